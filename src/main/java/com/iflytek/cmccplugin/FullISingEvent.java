/*
 * Supplies the 48 kHz recorders for a karaoke session: one mix recorder reused across calls, and a
 * new microphone recorder each time prepare asks for one.
 */
package com.iflytek.cmccplugin;

public class FullISingEvent extends ISingEvent {

    SystemMixRecorder mSystemMixRecorder;

    @Override
    public IMixRecorder initMixRecorder() {
        if (mSystemMixRecorder == null) {
            mSystemMixRecorder = new SystemMixRecorder();
        }
        return mSystemMixRecorder;
    }

    @Override
    public SystemAudioRecorder initMICRecorder() {
        return new FullMicrophoneRecorder();
    }

    @Override
    public int getMicrophoneSampleRate() {
        return 48000;
    }

    @Override
    public int getMixSampleRate() {
        return 48000;
    }
}
