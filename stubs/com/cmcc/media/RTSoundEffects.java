/*
 * Stand-in for the box's "RTSoundEffects" system service, the real-time reverb applied to the
 * microphones. It keeps the reverb mode set on it.
 */
package com.cmcc.media;

public class RTSoundEffects {

    private volatile int reverbMode;

    public void setReverbMode(int mode) {
        reverbMode = mode;
    }

    public int getReverbMode() {
        return reverbMode;
    }
}
