package com.iflytek.cmccplugin;

import android.annotation.TargetApi;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.cmcc.media.MediaRecorderEx;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SystemMixRecorder implements IMixRecorder {
    private static final String TAG = "SystemMixRecorder";
    private static final boolean DEBUG = true;

    private static final int STATE_INITIAL = 0;
    private static final int STATE_PREPARED = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_RELEASED = 3;
    private static final int STATE_PAUSED = 4;

    private MediaRecorder mediaRecorder;
    private MediaRecorderEx mediaRecorderEx;

    private int state = STATE_INITIAL;

    public SystemMixRecorder() {
        mediaRecorder = new MediaRecorder();

        // Only a MediaRecorderEx gets configured here; on any other MediaRecorder the constructor
        // sets nothing, and pause and resume do nothing.
        if (mediaRecorder instanceof MediaRecorderEx) {
            mediaRecorderEx = (MediaRecorderEx) mediaRecorder;
            configure();
        } else {
            mediaRecorderEx = null;
        }
    }

    private void configure() {
        // 1001: vendor-specific audio source for the system mix
        mediaRecorder.setAudioSource(1001);
        // MediaRecorder requires this order: audio source, then output format, then encoder
        // and its parameters.
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioEncodingBitRate(64000);
        mediaRecorder.setAudioChannels(2);
    }

    @Override
    public void prepare() {
        if (DEBUG) Log.d(TAG, "MediaRecorder.prepare");
        if (state != STATE_INITIAL) {
            Log.e(TAG, "Illegal State! state = " + state);
            return;
        }

        // The state moves to prepared only once the platform prepare() returns; when that call
        // throws, the exception is printed and the state stays initial.
        try {
            mediaRecorder.prepare();
            state = STATE_PREPARED;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (DEBUG) Log.d(TAG, "MediaRecorder.start");
        if (state != STATE_PREPARED) {
            Log.e(TAG, "Illegal State! state = " + state);
            return;
        }

        // The state changes only after start() returns, so if start() throws, the recorder stays
        // in the prepared state.
        mediaRecorder.start();
        state = STATE_RECORDING;
    }

    @Override
    public void stop() throws IllegalStateException {
        if (DEBUG) Log.d(TAG, "MediaRecorder.stop");
        if (state != STATE_RECORDING) {
            Log.e(TAG, "Illegal State! state = " + state);
            return;
        }

        mediaRecorder.stop();
        // A stopped platform recorder has lost its settings; once they are set again, prepare()
        // is accepted again.
        if (mediaRecorderEx != null) {
            configure();
        }
        state = STATE_INITIAL;
    }
    
    @Override
    public void release() {
        if (DEBUG) Log.d(TAG, "MediaRecorder.release");
        // Release is accepted in any state but released.
        if (state == STATE_RELEASED) {
            Log.e(TAG, "Illegal State! state = " + state);
            return;
        }

        mediaRecorder.release();
        state = STATE_RELEASED;
    }

    /**
     * 重置录音器状态
     */
    public void reset() {
        if (DEBUG) Log.d(TAG, "MediaRecorder.reset");
        // This runs in any state, including released, and always sets the state back to initial,
        // with the settings that the platform recorder has lost set again.
        mediaRecorder.reset();
        if (mediaRecorderEx != null) {
            configure();
        }
        state = STATE_INITIAL;
    }

    @Override
    public void pause() {
        // Without MediaRecorderEx this method returns silently and the state does not change.
        if (mediaRecorderEx != null) {
            if (DEBUG) Log.d(TAG, "MediaRecorder.pauseRecording");
            if (state != STATE_RECORDING) {
                Log.e(TAG, "Illegal State! state = " + state);
                return;
            }

            mediaRecorderEx.pause();
            state = STATE_PAUSED;
        }
    }

    @Override
    public void resume() {
        if (mediaRecorderEx != null) {
            if (DEBUG) Log.d(TAG, "MediaRecorder.resumeRecording");
            if (state != STATE_PAUSED) {
                Log.e(TAG, "Illegal State! state = " + state);
                return;
            }

            mediaRecorderEx.resume();
            state = STATE_RECORDING;
        }
    }

    @Override
    public void setMixOutputFile(String tempPath, String destPath) {
        try {
            // MediaRecorder accepts the output path only before prepare(). Only destPath is passed
            // to it.
            mediaRecorder.setOutputFile(destPath);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
