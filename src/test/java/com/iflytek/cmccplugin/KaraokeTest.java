/*
 * Drives the karaoke session and its two recorders on real threads. The microphone recorder reads
 * Robolectric's AudioRecord on a worker thread and feeds the data listener. The mix recorder wraps
 * a MediaRecorder whose shadow reports its state and output path. Private fields are read by
 * reflection to watch that MediaRecorder and the worker thread, and waitUntil polls the atomic
 * sample count because the worker writes it. Tests that start a worker stop or release it and then
 * join it.
 */
package com.iflytek.cmccplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The karaoke session, its microphone recorder and its mix recorder. */
public class KaraokeTest extends PluginTestBase {

    /**
     * Written by the listener on the worker thread and read by the test thread, hence atomic.
     */
    private final AtomicInteger samples = new AtomicInteger();

    /**
     * Reads SystemMixRecorder's private MediaRecorder and returns its shadow, whose getState and
     * getOutputPath the assertions check.
     */
    private static ShadowMediaRecorder mediaRecorderOf(SystemMixRecorder recorder) {
        MediaRecorder mediaRecorder = ReflectionHelpers.getField(recorder, "mediaRecorder");
        return Shadow.extract(mediaRecorder);
    }

    /**
     * Reads the recorder's current worker thread. It is read again after each restart instead of
     * being kept.
     */
    private static Thread workerOf(SystemAudioRecorder recorder) {
        return ReflectionHelpers.getField(recorder, "mRecordThread");
    }

    @Test
    public void sessionRecordsMicrophoneAndMixAndPausesTheMicrophone() throws Exception {
        // Both rates are expected to be 48000 even before prepare, so they do not depend on the
        // session's state.
        FullISingEvent karaoke = new FullISingEvent();
        assertEquals(48000, karaoke.getMicrophoneSampleRate());
        assertEquals(48000, karaoke.getMixSampleRate());
        String dest = new File(app.getFilesDir(), "song.aac").getPath();

        karaoke.prepare();
        karaoke.setMicrophoneDataListener((data, size) -> samples.addAndGet(size));
        karaoke.setMixOutputFile(dest);
        // The session hands the MediaRecorder the destination path exactly as given.
        ShadowMediaRecorder mix = mediaRecorderOf(karaoke.mSystemMixRecorder);
        assertEquals(dest, mix.getOutputPath());
        karaoke.start();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mix.getState());
        waitUntil(() -> samples.get() > 0);
        assertTrue(micphone.isStarted());

        karaoke.pause();
        Thread worker = workerOf(karaoke.mMICRecorder);
        // The pause is confirmed by the worker parking in WAITING, not by timing. Only then is the
        // count taken, and 100 ms without growth shows that no block is delivered while paused.
        waitUntil(() -> worker.getState() == Thread.State.WAITING);
        int paused = samples.get();
        Thread.sleep(100);
        assertEquals(paused, samples.get());
        karaoke.resume();
        // Any growth past the paused count shows that resume restarted delivery.
        waitUntil(() -> samples.get() > paused);

        karaoke.stop();
        karaoke.release();
        // After stop and release, the worker must end within 5 s, the device must be stopped and
        // the MediaRecorder released.
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertFalse(micphone.isStarted());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mix.getState());
    }

    @Test
    public void mixRecorderRefusesStartUntilAPrepareSucceedsAndReleasesWhileRecording() {
        SystemMixRecorder recorder = new SystemMixRecorder();
        ShadowMediaRecorder mediaRecorder = mediaRecorderOf(recorder);
        // A start before any prepare leaves the MediaRecorder in its initial state.
        recorder.start();
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, mediaRecorder.getState());
        // no output file, so the platform prepare fails
        recorder.prepare();
        // A prepare that threw does not count, so this start is refused too.
        recorder.start();
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, mediaRecorder.getState());

        // setMixOutputFile takes the temporary path first and the destination second.
        recorder.setMixOutputFile("song.aac.tmp", new File(app.getFilesDir(), "song.aac").getPath());
        recorder.prepare();
        recorder.start();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, mediaRecorder.getState());
        // A release while recording goes straight to released, with no stop first.
        recorder.release();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mediaRecorder.getState());
    }

    @Test
    public void sessionWithoutMixOutputFileRunsTheMicrophoneAlone() throws Exception {
        FullISingEvent karaoke = new FullISingEvent();
        karaoke.prepare();
        karaoke.setMicrophoneDataListener((data, size) -> samples.addAndGet(size));
        karaoke.start();
        waitUntil(() -> samples.get() > 0);
        karaoke.stop();
        karaoke.release();
        workerOf(karaoke.mMICRecorder).join(5000);
        // Without setMixOutputFile, no mix recorder is created at all.
        assertNull(karaoke.mMixRecorder);
    }

    @Test
    public void recorderEndsWithoutReadingWhenNoMicrophoneIsPluggedAndStartsAgainLater() throws Exception {
        AtomicInteger reads = new AtomicInteger();
        // This source counts every read, so zero reads proves the worker never read.
        ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                reads.incrementAndGet();
                return size;
            }
        });
        // With no microphone plugged, the worker is expected to end on its own, before any read.
        micphone.setMicNumber(0);
        SystemAudioRecorder recorder = new FullMicrophoneRecorder();
        recorder.init((data, size) -> samples.addAndGet(size));
        recorder.start();
        Thread worker = workerOf(recorder);
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertEquals(0, reads.get());
        assertEquals(0, samples.get());

        micphone.setMicNumber(1);
        // Setting the count to 1 and starting the same recorder again works, so the ended first
        // run left it restartable.
        recorder.start();
        waitUntil(() -> samples.get() > 0);
        recorder.stop();
        workerOf(recorder).join(5000);
        int first = samples.get();
        // the ended thread released its AudioRecord
        recorder.start();
        waitUntil(() -> samples.get() > first);
        recorder.release();
        workerOf(recorder).join(5000);
    }

    @Test
    public void recorderRebuildsItsDevicesAfterTwentyFailedReads() throws Exception {
        AtomicInteger failedReads = new AtomicInteger();
        AtomicInteger readsWhenRebuilt = new AtomicInteger(-1);
        Set<AudioRecord> records = ConcurrentHashMap.newKeySet();
        ShadowAudioRecord.AudioRecordSource failing = new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                failedReads.incrementAndGet();
                return 0;
            }
        };
        // the provider is asked on every read, with the AudioRecord that reads
        ShadowAudioRecord.setSourceProvider(audioRecord -> {
            // add returns true only for an AudioRecord not seen before, so the second distinct one
            // marks the rebuild, and the failed-read count is captured at that moment. The
            // provider runs before the source's read, so twenty reads of 0 from the first device
            // give exactly 20.
            if (records.add(audioRecord) && records.size() == 2) {
                readsWhenRebuilt.set(failedReads.get());
            }
            return failing;
        });
        SystemAudioRecorder recorder = new FullMicrophoneRecorder();
        recorder.init((data, size) -> samples.addAndGet(size));
        recorder.start();
        waitUntil(() -> records.size() >= 2);
        recorder.stop();
        workerOf(recorder).join(5000);
        assertEquals(20, readsWhenRebuilt.get());
        // A read that returns 0 never reaches the listener.
        assertEquals(0, samples.get());
    }
}
