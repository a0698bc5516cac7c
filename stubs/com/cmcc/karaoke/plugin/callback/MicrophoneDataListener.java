/*
 * Stand-in for the host app's plug-in SDK: receives each block of microphone PCM.
 */
package com.cmcc.karaoke.plugin.callback;

public interface MicrophoneDataListener {

    void onRecordData(short[] data, int size);
}
