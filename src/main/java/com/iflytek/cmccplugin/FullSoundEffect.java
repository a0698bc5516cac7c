/*
 * Binds to the system reverb service on init and forwards reverb mode reads and writes to it
 * unchanged.
 */
package com.iflytek.cmccplugin;

import android.content.Context;
import android.util.Log;

import com.cmcc.media.RTSoundEffects;

public class FullSoundEffect implements ISoundEffect {

    RTSoundEffects mRTSoundEffects;

    @Override
    public void init(Context context) {
        Object rts = context.getSystemService("RTSoundEffects");
        // If the service is absent or of another type, mRTSoundEffects stays null and only an
        // error is logged, so init must succeed before setReverbMode or getReverbMode is used.
        if (rts instanceof RTSoundEffects) {
            mRTSoundEffects = (RTSoundEffects) rts;
            Log.d("RTSManager", "get RTSoundEffects success.");
        } else {
            Log.e("RTSManager", "the object is not RTSoundEffects.");
        }
    }

    @Override
    public void setReverbMode(int mode) {
        mRTSoundEffects.setReverbMode(mode);
    }

    @Override
    public int getReverbMode() {
        return mRTSoundEffects.getReverbMode();
    }

}
