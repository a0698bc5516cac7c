/*
 * Checks SystemVolumeSetter against the platform AudioManager's music stream, reading mute and the
 * raw level straight from it.
 */
package com.iflytek.cmccplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;

import org.junit.Test;

/** The system volume on a 0..100 scale over the music stream's 0..15. */
public class SystemVolumeTest extends PluginTestBase {

    private AudioManager audioManager() {
        return app.getSystemService(AudioManager.class);
    }

    @Test
    public void setGetAndMute() {
        SystemVolumeSetter volume = SystemVolumeSetter.getInstance();
        volume.setVolume(60);
        assertEquals(60, volume.getVolume());
        volume.mute(true);
        assertTrue(audioManager().isStreamMute(AudioManager.STREAM_MUSIC));
        volume.mute(false);
        assertFalse(audioManager().isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void scalingTruncatesBothWays() {
        SystemVolumeSetter volume = SystemVolumeSetter.getInstance();
        volume.setVolume(50);
        // 50 of 100 is 7.5 of 15, truncated to 7. 7 maps back to 46.67, truncated to 46, so a
        // value set is not always read back unchanged.
        assertEquals(7, audioManager().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(46, volume.getVolume());
    }
}
