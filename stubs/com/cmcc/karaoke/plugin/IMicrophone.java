/*
 * Stand-in for the host app's plug-in SDK: the microphone controls that the host calls.
 */
package com.cmcc.karaoke.plugin;

import com.cmcc.karaoke.plugin.callback.MicrophoneChangeListener;

public interface IMicrophone {

    int getMicCount();

    /** volume from 0 to 1 */
    void setMicVolume(float volume);

    void setMicrophoneChangeListener(MicrophoneChangeListener listener);

    void setReverbMode(int mode);
}
