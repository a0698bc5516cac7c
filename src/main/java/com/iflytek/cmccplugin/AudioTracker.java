/*
 * Wraps one platform AudioTrack behind the plugin's playback interface. init creates the track and
 * must run first, since every other method calls through mAudioTrack. write also hands each PCM
 * block to one process-wide listener before playing it, so other code can observe what is played.
 */
package com.iflytek.cmccplugin;

import android.media.AudioTrack;

import com.cmcc.karaoke.plugin.IAudioTrack;

/**
 * 播放实现类
 */
public class AudioTracker implements IAudioTrack {

    private AudioTrack mAudioTrack;

    public interface IAudioListener {
        void onPcmWrite(byte[] audioData, int offsetInBytes, int sizeInBytes);
    }

    /**
     * Static, so one listener set through setAudioListener sees writes from every AudioTracker
     * instance; null turns the callback off.
     */
    private static IAudioListener sAudioListener = null;

    // 参照{@link AudioTrack#AudioTrack(int, int, int, int, int, int, int)}实现
    @Override
    public void init(int streamType, int sampleRateInHz, int channelConfig, int audioFormat,
                     int bufferSizeInBytes, int mode, int sessionId) {
        mAudioTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode, sessionId);
    }

    // 参照{@link AudioTrack#release()}实现
    @Override
    public void release() {
        mAudioTrack.release();
    }

    // 参照{@link AudioTrack#play()}实现
    @Override
    public void play() throws IllegalStateException {
        mAudioTrack.play();
    }

    // 参照{@link AudioTrack#stop()}实现
    @Override
    public void stop() throws IllegalStateException {
        mAudioTrack.stop();
    }

    // 参照{@link AudioTrack#pause()}实现
    @Override
    public void pause() throws IllegalStateException {
        mAudioTrack.pause();
    }

    // 参照{@link AudioTrack#flush()}实现
    @Override
    public void flush() {
        mAudioTrack.flush();
    }


    public static void setAudioListener(IAudioListener audioListener) {
        sAudioListener = audioListener;
    }

    // 参照{@link AudioTrack#write(byte[], int, int)}实现
    @Override
    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        if (sAudioListener != null) {
            // The listener runs on the writing thread with the caller's own array and bounds,
            // before the data reaches the track. A slow listener therefore delays playback, and
            // any change it makes to the array is what gets played.
            sAudioListener.onPcmWrite(audioData, offsetInBytes, sizeInBytes);
        }
        return mAudioTrack.write(audioData, offsetInBytes, sizeInBytes);
    }


    // 参照{@link AudioTrack#setStereoVolume(float, float)}实现
    @Override
    public int setStereoVolume(float leftGain, float rightGain) {
        return mAudioTrack.setStereoVolume(leftGain, rightGain);
    }

}
