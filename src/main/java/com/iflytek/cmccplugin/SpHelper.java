/*
 * Reads and writes integer settings, so far only the microphone volume, in one shared preferences
 * file that is opened on every call.
 */
package com.iflytek.cmccplugin;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {

    private static final String MIC_VOLUME_VALUE_KEY = "MicVolumeValue";

    private static final String SP_TMALL_SINK_SETTINGS = "TmallSinkSettings";


    public static void setMicVolume(Context context, int micVolume) {
        putInt(context, MIC_VOLUME_VALUE_KEY, micVolume);
    }

    public static int getMicVolume(Context context, int defaultValue) {
        return getInt(context, MIC_VOLUME_VALUE_KEY, defaultValue);
    }


    public static void putInt(Context context, String key, int value) {
        // MODE_MULTI_PROCESS makes the file be rechecked on disk each time it is opened, so values
        // written by another process are seen; commit writes synchronously before returning.
        SharedPreferences sp = context.getSharedPreferences(SP_TMALL_SINK_SETTINGS, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key, int def) {
        SharedPreferences sp = context.getSharedPreferences(SP_TMALL_SINK_SETTINGS, Context.MODE_MULTI_PROCESS);
        return sp.getInt(key, def);
    }

}
