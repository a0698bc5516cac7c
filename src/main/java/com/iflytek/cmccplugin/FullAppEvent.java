/*
 * Extends the basic plugin so that support also requires a MediaRecorder extension interface, and
 * so that loading wires a system reverb effect into RTSManager for later reverb calls to reach.
 */
package com.iflytek.cmccplugin;

import android.content.Context;
import android.media.MediaRecorder;

public class FullAppEvent extends AppEvent {

    @Override
    public void onPluginLoad(Context context) {
        super.onPluginLoad(context);

        ISoundEffect soundEffect = new FullSoundEffect();
        soundEffect.init(context);

        RTSManager.getInstance().init(soundEffect);
    }

    @Override
    public boolean isSupport(Context context) {
        if (!super.isSupport(context)) {
            return false;
        }

        String interfaceName = "com.cmcc.media.MediaRecorderEx";
        return hasInterface(MediaRecorder.class.getInterfaces(), interfaceName);
    }

}
