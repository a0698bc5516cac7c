/*
 * Maps a 0–100 volume scale onto the platform music stream's own range through one lazily created
 * shared instance; init must run before setVolume, getVolume or mute, which use the AudioManager
 * and maximum it stores.
 */
package com.iflytek.cmccplugin;

import android.content.Context;
import android.media.AudioManager;

/**
 * 配置系统音量的类<br/>
 * 对外的音量取值为0~100，按比例映射到系统Stream_Music的音量范围。
 */
public class SystemVolumeSetter {

    private AudioManager audioManager;
    /**
     * Highest music-stream index, read once in init and used as the scale factor both ways.
     */
    private int Max_Volume;

    static SystemVolumeSetter sSystemVolumeSetter = null;

    /**
     * 单例的Instance
     */
    public static SystemVolumeSetter getInstance() {
        if(null == sSystemVolumeSetter) {
            sSystemVolumeSetter = new SystemVolumeSetter();
        }
        return sSystemVolumeSetter;
    }

    /**
     * 初始化System Volume Setter
     */
    public void init(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Max_Volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * volume取值范围:0~100
     */
    public void setVolume(int volume) {
        // The scaled value is truncated: with a maximum of 15, volume 50 gives 7.5, set as index
        // 7.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (volume / 100f * Max_Volume),
            0);
    }

    /**
     * 获取系统音量，取值范围:0~100
     */
    public int getVolume() {

        // Truncation also applies here, so index 7 of 15 reads back as 46, not the 50 that was
        // set.
        return (int) ((float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / Max_Volume * 100);

    }

    public void mute(boolean mute) {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
    }

}
