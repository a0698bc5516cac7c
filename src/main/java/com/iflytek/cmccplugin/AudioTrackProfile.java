/*
 * Exposes the platform AudioTrack's static volume range, minimum buffer size and native output
 * rate through the plugin's profile interface, each method a direct pass-through with no state or
 * caching.
 */
package com.iflytek.cmccplugin;

import android.media.AudioTrack;

import com.cmcc.karaoke.plugin.IAudioTrackProfile;

/**
 * <p>属性：该类静态类型必须与 {@code {@link IAudioTrackProfile}} 中保持一致</p>
 */
public class AudioTrackProfile implements IAudioTrackProfile {

    /**
     * 参照{@link AudioTrack#getMaxVolume()}实现
     */
    @Override
    public float getMaxVolume() {
        return AudioTrack.getMaxVolume();
    }

    /**
     * 参照{@link AudioTrack#getMinVolume()}实现
     */
    @Override
    public float getMinVolume() {
        return AudioTrack.getMinVolume();
    }

    /**
     * 参照{@link AudioTrack#getMinBufferSize(int, int, int)}实现
     */
    @Override
    public int getMinBufferSize(int sampleRateInHz, int channelConfig, int audioFormat) {
        // AudioTrack returns negative error codes for unsupported rate, channel or format
        // combinations, and they are passed on unchanged, so callers must check the sign.
        return AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
    }

    /**
     * 参照{@link AudioTrack#getNativeOutputSampleRate(int)}实现
     */
    @Override
    public int getNativeOutputSampleRate(int streamType) {
        return AudioTrack.getNativeOutputSampleRate(streamType);
    }

}
