/*
 * Holds the current sound effect and translates reverb modes between the plugin's numbering and
 * the effect's. All calls are ignored until init supplies an effect.
 */
package com.iflytek.cmccplugin;

public class RTSManager {

    static RTSManager sRtsManager = null;

    public static RTSManager getInstance() {
        if (sRtsManager == null) {
            sRtsManager = new RTSManager();
        }
        return sRtsManager;
    }

    ISoundEffect soundEffect;

    public void init(ISoundEffect soundEffect) {
        this.soundEffect = soundEffect;
    }

    public void setReverbMode(int mode) {
        if (soundEffect != null) {
            int setMode;
            // Plugin mode 1 stays 1, 5 becomes 3, and 3 or any other value becomes 2.
            switch (mode) {
                case 1:
                    setMode = 1;
                    break;

                case 5:
                    setMode = 3;
                    break;

                case 3:
                default:
                    setMode = 2;
                    break;
            }
            soundEffect.setReverbMode(setMode);
        }
    }

    public int getReverbMode() {
        if (soundEffect != null) {
            int getMode = soundEffect.getReverbMode();
            // Inverse mapping: 1 to 1, 2 to 3, 3 to 5. An unknown effect mode, or no effect at
            // all, falls through to 2. Setting 7 stores 2, which reads back as 3.
            switch (getMode) {
                case 1:
                    return 1;
                case 2:
                    return 3;
                case 3:
                    return 5;
                default:
                    break;
            }
        }
        return 2;
    }

}
