/*
 * Reverb back end that RTSManager forwards mode changes to once init has run.
 */
package com.iflytek.cmccplugin;

import android.content.Context;

public interface ISoundEffect {

    void init(Context context);

    void setReverbMode(int mode);

    int getReverbMode();

}
