/*
 * A 48 kHz microphone recorder that reads from audio source 1000 and passes samples on untouched.
 */
package com.iflytek.cmccplugin;

public class FullMicrophoneRecorder extends SystemAudioRecorder {

    private final static int SAMPLE_RATE = 48000;

    public FullMicrophoneRecorder() {
        super(SAMPLE_RATE);
    }

    @Override
    public int getAudioSource() {
        return 1000;
    }

    @Override
    public int getSleepTime(int dataBufferSize, int sampleRate) {
        // With a 2048-sample buffer at 48000 Hz, 2048*250/48000 gives 10 ms of sleep per read.
        return dataBufferSize * 250 / sampleRate;
    }

    @Override
    public void preProcessData(short[] buffer, int readSize) {

    }
}
