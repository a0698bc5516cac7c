package com.iflytek.cmccplugin;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cmcc.media.Micphone;
import com.cmcc.media.RTSoundEffects;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** The box's stand-in services in place (one microphone plugged), then FullAppEvent loaded, as the host does. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {

    protected Application app;
    protected ShadowContextImpl box;
    protected Micphone micphone;
    protected RTSoundEffects effects;
    protected final FullAppEvent plugin = new FullAppEvent();

    @Before
    public void loadPlugin() {
        // the plug-in's singletons outlive a test in Robolectric's sandbox
        ReflectionHelpers.setStaticField(MicphoneManager.class, "sMicphoneManager", null);
        // Each singleton is cleared before the services are registered, so getInstance builds it
        // again against this test's Micphone and RTSoundEffects. The static audio listener is
        // cleared as well.
        ReflectionHelpers.setStaticField(MicphoneReceiver.class, "instance", null);
        RTSManager.sRtsManager = null;
        SystemVolumeSetter.sSystemVolumeSetter = null;
        AudioTracker.setAudioListener(null);

        app = RuntimeEnvironment.getApplication();
        micphone = new Micphone();
        micphone.setMicNumber(1);
        effects = new RTSoundEffects();
        box = Shadow.extract(app.getBaseContext());
        box.setSystemService("Micphone", micphone);
        box.setSystemService("RTSoundEffects", effects);
        // Loading comes last, after the services are in place, matching the host's order.
        plugin.onPluginLoad(app);
    }

    protected void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling the main looper runs the queued receivers before this returns.
        ShadowLooper.idleMainLooper();
    }

    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 5 s and fails with "timed out" after that. A condition that
        // is already true returns at once.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
