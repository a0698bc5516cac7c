/*
 * Broadcast receiver that turns the microphone plug-in and unplug actions into calls on one
 * listener. A single shared instance is registered with a filter for both actions and removed
 * through unregister. The listener can be set or replaced at any time.
 */
package com.iflytek.cmccplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cmcc.karaoke.plugin.callback.MicrophoneChangeListener;

public class MicphoneReceiver extends BroadcastReceiver {
    public final static String ACTION_MICPHONE_PLUG_IN = "com.cmcc.intent.action.MICPHONE_PLUG_IN";
    public final static String ACTION_MICPHONE_UNPLUG = "com.cmcc.intent.action.MICPHONE_UNPLUG";
    private static MicphoneReceiver instance = null;
    private MicrophoneChangeListener mDeviceChangeLisenter = null;

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_MICPHONE_PLUG_IN);
        filter.addAction(ACTION_MICPHONE_UNPLUG);
        return filter;
    }

    public void register(Context context) {
        try {
            // Registration failures are swallowed, so a failed register leaves the listener silent
            // with no error raised.
            context.registerReceiver(instance, getIntentFilter());
        } catch (Throwable e) {
        }
    }

    public void unregister(Context context) {
        try {
            // Android throws IllegalArgumentException when unregistering a receiver that is not
            // registered; it is ignored here, so repeated unregister calls are harmless.
            context.unregisterReceiver(instance);
        } catch (Exception e) {

        }
    }


    public static MicphoneReceiver getInstance() {
        if (instance == null) {
            instance = new MicphoneReceiver();
        }
        return instance;
    }

    public void setDeviceChangeLisenter(MicrophoneChangeListener lisenter) {
        this.mDeviceChangeLisenter = lisenter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // With no listener, or for any other action, the broadcast is ignored; a plug-in reports
        // true and an unplug reports false.
        if (mDeviceChangeLisenter != null) {
            if (ACTION_MICPHONE_PLUG_IN.equals(action)) {
                mDeviceChangeLisenter.onMicrophoneChanged(true, "麦克风已插入");
            } else if (ACTION_MICPHONE_UNPLUG.equals(action)) {
                mDeviceChangeLisenter.onMicrophoneChanged(false, "麦克风已拔出");
            }

        }
    }
}
