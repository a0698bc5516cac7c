/*
 * Maps the plugin microphone interface onto the shared MicphoneManager and RTSManager singletons;
 * each call just forwards, and the class keeps no state of its own.
 */
package com.iflytek.cmccplugin;

import com.cmcc.karaoke.plugin.IMicrophone;
import com.cmcc.karaoke.plugin.callback.MicrophoneChangeListener;

public class MicrophoneController implements IMicrophone {
    @Override
    public int getMicCount() {
        return MicphoneManager.getInstance().getMicCount();
    }

    @Override
    public void setMicVolume(float volume) {
        // Scales by 100 and truncates: 0.5 gives 50 and 0.257 gives 25.
        int micVolume = (int) (volume * 100);
        MicphoneManager.getInstance().setMicVolume(micVolume);
    }

    @Override
    public void setMicrophoneChangeListener(MicrophoneChangeListener listener) {
        MicphoneManager.getInstance().setMicrophoneChangeLisenter(listener);
    }

    @Override
    public void setReverbMode(int mode) {
        RTSManager.getInstance().setReverbMode(mode);
    }
}
