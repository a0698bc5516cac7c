/*
 * Stand-in for the host app's plug-in SDK: told when a microphone is plugged in or unplugged.
 */
package com.cmcc.karaoke.plugin.callback;

public interface MicrophoneChangeListener {

    void onMicrophoneChanged(boolean plugged, String message);
}
