/*
 * Stand-in for the host app's plug-in SDK: one karaoke recording session that the host drives.
 */
package com.cmcc.karaoke.plugin;

import com.cmcc.karaoke.plugin.callback.MicrophoneDataListener;

public interface IKaraoke {

    void prepare();

    void setMicrophoneDataListener(MicrophoneDataListener listener);

    void setMixOutputFile(String destPath);

    void start();

    void pause();

    void resume();

    void stop();

    void release();

    int getMicrophoneSampleRate();

    int getMixSampleRate();
}
