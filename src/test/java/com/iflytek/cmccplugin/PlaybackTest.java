/*
 * Checks AudioTracker and AudioTrackProfile against Robolectric's AudioTrack shadow, which reports
 * each block a track plays to a static data listener. The plug-in's own static AudioListener is
 * called with the caller's block before that block is written, so whatever it leaves there is what
 * plays.
 */
package com.iflytek.cmccplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.cmcc.karaoke.plugin.IAudioTrack;
import com.cmcc.karaoke.plugin.IAudioTrackProfile;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Playback and its profile. */
public class PlaybackTest extends PluginTestBase {

    @Test
    public void trackerPlaysBlocksThatTheListenerSeesFirst() {
        List<byte[]> played = new ArrayList<>();
        // Cloning keeps each played block as it was at that write.
        ShadowAudioTrack.OnAudioDataWrittenListener track = (audioTrack, data, format) -> played.add(data.clone());
        ShadowAudioTrack.addAudioDataListener(track);
        IAudioTrack tracker = new AudioTracker();
        tracker.init(AudioManager.STREAM_MUSIC, 48000, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM, 0);
        tracker.play();
        byte[] marked = new byte[8];
        Arrays.fill(marked, (byte) 7);
        // the listener changes the caller's block, so the track plays what it left there
        AudioTracker.setAudioListener((data, offset, size) -> Arrays.fill(data, offset, offset + size, (byte) 7));

        // write returns the byte count, 8 here, as the track reports it.
        assertEquals(8, tracker.write(new byte[8], 0, 8));
        // With the listener cleared, the same write plays the zeros it was given.
        AudioTracker.setAudioListener(null);
        assertEquals(8, tracker.write(new byte[8], 0, 8));
        assertEquals(AudioTrack.SUCCESS, tracker.setStereoVolume(0.5f, 0.5f));
        tracker.pause();
        tracker.flush();
        tracker.stop();
        tracker.release();
        // The shadow's listener list is static, so this one is removed to keep it from hearing
        // other tests.
        ShadowAudioTrack.removeAudioDataListener(track);

        assertEquals(2, played.size());
        assertArrayEquals(marked, played.get(0));
        assertArrayEquals(new byte[8], played.get(1));
    }

    @Test
    public void profilePassesTheTracksAnswersOnErrorsIncluded() {
        IAudioTrackProfile profile = new AudioTrackProfile();
        assertEquals(0f, profile.getMinVolume(), 0f);
        assertEquals(1f, profile.getMaxVolume(), 0f);
        // A valid format gives a positive size. For the unknown encoding 12345, the track's
        // ERROR_BAD_VALUE is returned as is, not replaced.
        assertTrue(profile.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT) > 0);
        assertEquals(AudioTrack.ERROR_BAD_VALUE,
                profile.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_STEREO, 12345));
    }
}
