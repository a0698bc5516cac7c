/*
 * Stand-in for the host app's plug-in SDK: the entry point that the karaoke host app loads from the
 * plug-in, asks for support and then loads and unloads.
 */
package com.cmcc.karaoke.plugin;

import android.content.Context;

public interface IPlugin {

    boolean isSupport(Context context);

    void onPluginLoad(Context context);

    void onPluginUnload();
}
