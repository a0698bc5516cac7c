/*
 * Stand-in for the box's framework under Robolectric: the box keeps its own capture presets (1000,
 * the microphones) where stock Android turns an unknown preset into -1.
 */
package com.cmcc.media;

import android.media.AudioAttributes;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

@Implements(AudioAttributes.Builder.class)
public class ShadowBoxAudioAttributesBuilder {

    static final int BOX_MICROPHONE_SOURCE = 1000;

    @RealObject
    private AudioAttributes.Builder realBuilder;

    @Implementation
    protected AudioAttributes.Builder setInternalCapturePreset(int preset) {
        if (preset == BOX_MICROPHONE_SOURCE) {
            ReflectionHelpers.setField(realBuilder, "mSource", preset);
            return realBuilder;
        }
        return Shadow.directlyOn(realBuilder, AudioAttributes.Builder.class,
                "setInternalCapturePreset", ReflectionHelpers.ClassParameter.from(int.class, preset));
    }
}
