/*
 * Stand-in for the box's framework under Robolectric: the box's MediaRecorder admits its own audio
 * sources up to 1001 (1000 the microphones, 1001 the system mix), which AudioRecord checks against,
 * and its prepare fails, as the platform's does, when no output file was set (the platform throws
 * IOException there, which a shadow can't declare).
 */
package com.cmcc.media;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class ShadowBoxMediaRecorder extends ShadowMediaRecorder {

    @Implementation
    protected static int getAudioSourceMax() {
        return 1001;
    }

    @Implementation
    protected void prepare() {
        if (getOutputPath() == null) {
            throw new IllegalStateException("No valid output file");
        }
        super.prepare();
    }
}
