/*
 * Captures 16-bit mono PCM from an AudioRecord on a worker thread and passes each block to a
 * MicrophoneDataListener. Construction sizes the buffer, creates the AudioRecord and prepares the
 * shared microphone manager. start spawns the thread that executes run, and stop ends it through
 * mIsRecording and an interrupt. pause and resume stop and restart the AudioRecord and park or
 * wake the thread on lock, while repeated empty reads make the thread rebuild both devices.
 */
package com.iflytek.cmccplugin;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.cmcc.karaoke.plugin.callback.MicrophoneDataListener;

public abstract class SystemAudioRecorder implements Runnable {

    private static final boolean DEBUG_DUMP_RAW = false;

    public abstract int getAudioSource();

    public abstract int getSleepTime(int dataBufferSize, int sampleRate);

    public abstract void preProcessData(short[] readBuffer, int readSize);

    /**
     * 缺省的录制的数据块的大小
     */
    private static final int DEFAULT_RECORD_BUFFER_SIZE = 2048;

    /**
     * 录制器音频采样率
     */
    private int mSampleRate = 0;

    /**
     * 录制器
     */
    private AudioRecord mAudioRecord = null;
    /**
     * 录制数据缓冲区
     */
    private int mDataBufferSize = 0;

    /**
     * 缺省的录制器音频采样率
     */
    private static final int DEFAULT_SAMPLE_RATE = 44100;

    private MicrophoneDataListener mRecordListener = null;
    private short[] mReadBuffer = null;

    private boolean mIsRecording = false;
    private Thread mRecordThread = null;

    private final Object lock = new Object();

    private boolean pauseRecord = false;

    /**
     * 构造函数，使用缺省的采样率
     */
    public SystemAudioRecorder() {
        this(DEFAULT_SAMPLE_RATE);
    }

    /**
     * 构造函数，指定采样率构造录音器类
     *
     * @param sampleRate
     *            采样率
     */
    public SystemAudioRecorder(int sampleRate) {
        mSampleRate = sampleRate;
        int minBufferSize = AudioRecord.getMinBufferSize(mSampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        // getMinBufferSize returns a negative error code for unsupported parameters, which is also
        // below 2048, so the default size is used in that case too.
        if (minBufferSize < DEFAULT_RECORD_BUFFER_SIZE)
            mDataBufferSize = DEFAULT_RECORD_BUFFER_SIZE;
        else
            mDataBufferSize = minBufferSize;
        mReadBuffer = new short[mDataBufferSize];

        // init calls the abstract getAudioSource before any subclass constructor body has run, so
        // overrides must not depend on subclass instance fields.
        init();
    }

    private void init() {
        mAudioRecord = new AudioRecord(getAudioSource(),
                mSampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, mDataBufferSize);
        // Leaves the microphone service initialised, so the first isMicrophonePlugin check in run
        // can query it directly.
        MicphoneManager.getInstance().prepare();
    }

    /**
     * @return
     *          录音器的采样率
     */
    public int getSampleRate() {
        return mSampleRate;
    }

    /**
     * 开始录音
     *
     * @return
     *          成功、失败
     */
    public synchronized boolean start() {
        if (!mIsRecording) {
            mIsRecording = true;
            mRecordThread = new Thread(this);
            mRecordThread.start();
        }
        return true;
    }

    /**
     * 停止录音
     *
     * @return
     *          成功、失败
     */
    public synchronized boolean stop() {
        mIsRecording = false;
        if (mRecordThread != null) {
            // The interrupt wakes the thread from lock.wait or Thread.sleep, so it notices that
            // mIsRecording is false.
            mRecordThread.interrupt();
        }
        return true;
    }


    /**
     * 暂停录音
     *
     * @return
     *          成功、失败
     */

    public boolean pause() {
        pauseRecord = true;
        // The worker sees pauseRecord at the start of its next loop pass and waits on lock until
        // resume notifies it.
        if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.stop();
        }
        return true;
    }

    /**
     * 继续录音
     *
     * @return
     *          成功、失败
     */

    public boolean resume() {
        synchronized (lock) {
            pauseRecord = false;
            if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                mAudioRecord.startRecording();
            }
            lock.notify();
            return true;
        }
    }


    /*
     * （非 Javadoc）
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // A thread that ended before released the AudioRecord, so a new start rebuilds it.
        boolean reinit = mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED;
        // Each pass first checks that a microphone is still plugged in; once none is, the thread
        // ends.
        while (MicphoneManager.getInstance().isMicrophonePlugin()) {
            if (reinit) {
                // Rebuilds the AudioRecord and prepares the microphone again after the previous
                // pass released them because reads kept failing, or an ended thread did.
                init();
                reinit = false;
            }
            try {
                MicphoneManager.getInstance().start();
                Log.d("SystemAudioRecorder", "Micphone.start");
                mAudioRecord.startRecording();
                Log.d("SystemAudioRecorder", "AudioRecord.startRecording");
                int invalidReadTime = 0;
                // Pause between reads, taken from the subclass once per pass; for example, 10 ms
                // for 2048 samples at 48000 Hz in FullMicrophoneRecorder.
                int sleepTime = getSleepTime(mDataBufferSize, mSampleRate);
                while (mIsRecording) {
                    synchronized (lock) {
                        try {
                            if (pauseRecord) {
                                lock.wait();
                            }
                        } catch (InterruptedException e) {
                            // An interrupt while paused leaves the loop only if recording is still
                            // on. After stop, the thread falls through to one more read, and the
                            // loop condition then ends it.
                            if (mIsRecording) {
                                break;
                            }
                        }
                    }

                    int readSize = mAudioRecord.read(mReadBuffer, 0,
                            mReadBuffer.length);
                    // A read counts as a failure when it returns zero or an error code, or when no
                    // listener is set; 20 failures in a row break out with reinit set.
                    if (readSize > 0 && mRecordListener != null) {
                        invalidReadTime = 0;
                        try {
                            // Exceptions from the subclass or the listener are printed and do not
                            // stop recording.
                            preProcessData(mReadBuffer, readSize);
                            mRecordListener.onRecordData(mReadBuffer, readSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (++invalidReadTime >= 20) {
                        Log.w("SystemAudioRecorder", "AudioRecord can NOT read data. Reinit.");
                        reinit = true;
                        break;
                    }

                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                }
            } catch (Throwable e) {
                // Any other failure releases the AudioRecord and the microphone, then rethrows,
                // which ends the thread.
                if (mAudioRecord != null) {
                    mAudioRecord.release();
                    Log.d("SystemAudioRecorder", "AudioRecord.release");
                }
                MicphoneManager.getInstance().stop();
                MicphoneManager.getInstance().release();
                Log.d("SystemAudioRecorder", "Micphone.release");
                throw e;
            }
            // Still recording here means the inner loop broke early. Both devices are released and
            // the loop goes round again, rechecking the microphone and rebuilding if reinit is
            // set.
            if (mIsRecording) {
                // 重新初始化
                if (mAudioRecord != null) {
                    mAudioRecord.release();
                    Log.d("SystemAudioRecorder", "AudioRecord.release");
                }
                MicphoneManager.getInstance().stop();
                MicphoneManager.getInstance().release();
                Log.d("SystemAudioRecorder", "Micphone.release");
                continue;
            }
            if (mAudioRecord != null) {
                mAudioRecord.release();
                Log.d("SystemAudioRecorder", "AudioRecord.release");
            }
            MicphoneManager.getInstance().stop();
            MicphoneManager.getInstance().release();
            Log.d("SystemAudioRecorder", "Micphone.release");
            break;
        }
        // The thread ends here, also when no microphone is plugged; a later start runs again.
        synchronized (this) {
            if (mRecordThread == Thread.currentThread()) {
                mIsRecording = false;
            }
        }
    }

    /**
     * 设置录音回调监听器
     *
     * @param listener
     *          回调监听器
     * @return
     *          成功、失败
     */
    public boolean init(MicrophoneDataListener listener) {
        mRecordListener = listener;
        return true;
    }

    /**
     * 释放录音器资源
     */
    public void release() {
        stop();
        // A running thread releases the AudioRecord itself when it ends.
        if (mRecordThread == null || !mRecordThread.isAlive()) {
            mAudioRecord.release();
        }
        mRecordListener = null;
    }

    /**
     * @return
     *          录音器当前是否正在录音
     */
    public synchronized boolean isRecording() {
        // Reports false while paused, even though the worker thread is still alive.
        return pauseRecord ? false : mIsRecording;
    }

}
