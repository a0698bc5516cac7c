/*
 * Drives one karaoke recording session by passing each lifecycle call to a microphone recorder and
 * an optional mix recorder. prepare creates the microphone recorder and must come before start,
 * stop, pause, resume, release and setMicrophoneDataListener, all of which use it without a check.
 * The mix recorder exists only after setMixOutputFile, so every call skips it while it is null.
 */
package com.iflytek.cmccplugin;

import com.cmcc.karaoke.plugin.IKaraoke;
import com.cmcc.karaoke.plugin.callback.MicrophoneDataListener;
import com.cmcc.karaoke.utils.PathUtils;

public abstract class ISingEvent implements IKaraoke {

    protected IMixRecorder mMixRecorder;
    protected SystemAudioRecorder mMICRecorder;

    @Override
    public void start() {
        if (mMixRecorder != null) {
            mMixRecorder.start();
        }
        mMICRecorder.start();
    }

    @Override
    public void stop() {
        if (mMixRecorder != null) {
            mMixRecorder.stop();
        }
        mMICRecorder.stop();
    }

    @Override
    public void resume() {
        if (mMixRecorder != null) {
            mMixRecorder.resume();
        }
        mMICRecorder.resume();
    }

    @Override
    public void pause() {
        if (mMixRecorder != null) {
            mMixRecorder.pause();
        }
        mMICRecorder.pause();
    }

    @Override
    public void prepare() {
        mMICRecorder = initMICRecorder();
    }

    @Override
    public void release() {
        if (mMixRecorder != null) {
            mMixRecorder.release();
        }
        mMICRecorder.release();
    }

    @Override
    public void setMicrophoneDataListener(MicrophoneDataListener listener) {
        mMICRecorder.init(listener);
    }

    @Override
    public void setMixOutputFile(String destPath) {
        // The mix recorder gets a temporary path derived from destPath along with destPath itself,
        // and it is prepared right away so that start can follow.
        String tempPath = PathUtils.getTempPath(destPath);
        mMixRecorder = initMixRecorder();
        mMixRecorder.setMixOutputFile(tempPath, destPath);
        mMixRecorder.prepare();
    }

    public abstract IMixRecorder initMixRecorder();

    public abstract SystemAudioRecorder initMICRecorder();
}
