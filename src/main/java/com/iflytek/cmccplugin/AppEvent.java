/*
 * Plugin entry point: it reports support only when the microphone service probe succeeds. On load
 * it initialises the volume setter and the microphone manager, which registers the plug/unplug
 * receiver, and on unload it unregisters that receiver.
 */
package com.iflytek.cmccplugin;

import android.content.Context;

import com.cmcc.karaoke.plugin.IPlugin;

public class AppEvent implements IPlugin {

    @Override
    public boolean isSupport(Context context) {
        return MicphoneManager.hasMicrophoneService(context);
    }

    @Override
    public void onPluginLoad(Context context) {
        SystemVolumeSetter.getInstance().init(context);
        MicphoneManager.getInstance().init(context);
    }

    @Override
    public void onPluginUnload() {
        MicphoneManager.getInstance().uninit();
    }

    /**
     * Linear scan comparing fully qualified names; an empty array gives false.
     */
    public static boolean hasInterface(Class<?>[] interfaces, String interfaceName) {
        boolean has = false;
        for (Class<?> anInterface : interfaces) {
            if (anInterface.getName().equals(interfaceName)) {
                has = true;
                break;
            }
        }
        return has;
    }
}
