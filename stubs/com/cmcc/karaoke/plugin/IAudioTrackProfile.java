/*
 * Stand-in for the host app's plug-in SDK: what the host asks about playback before it opens a track.
 */
package com.cmcc.karaoke.plugin;

public interface IAudioTrackProfile {

    float getMaxVolume();

    float getMinVolume();

    int getMinBufferSize(int sampleRateInHz, int channelConfig, int audioFormat);

    int getNativeOutputSampleRate(int streamType);
}
