/*
 * Stand-in for the host app's plug-in SDK: the playback track that the host writes PCM to.
 */
package com.cmcc.karaoke.plugin;

public interface IAudioTrack {

    void init(int streamType, int sampleRateInHz, int channelConfig, int audioFormat,
              int bufferSizeInBytes, int mode, int sessionId);

    void release();

    void play() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void flush();

    int write(byte[] audioData, int offsetInBytes, int sizeInBytes);

    int setStereoVolume(float leftGain, float rightGain);
}
