/*
 * Checks the support probes of AppEvent and FullAppEvent and what load and unload wire up, with
 * the plug-in already loaded by PluginTestBase.
 */
package com.iflytek.cmccplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cmcc.media.MediaRecorderEx;
import com.cmcc.media.Micphone;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The support probe, load and unload. */
public class PluginLoadTest extends PluginTestBase {

    @Test
    public void supportNeedsTheMicphoneServiceAndFullSupportTheBoxsMediaRecorder() {
        assertTrue(new AppEvent().isSupport(app));
        // a stock MediaRecorder, Robolectric's included, is no MediaRecorderEx
        assertFalse(plugin.isSupport(app));
    }

    @Test
    public void unsupportedWithoutTheServiceOrWhenItsProbeThrows() {
        // A missing Micphone service and a probe whose initial() throws both count as unsupported,
        // not as an error.
        box.setSystemService("Micphone", null);
        assertFalse(new AppEvent().isSupport(app));

        box.setSystemService("Micphone", new Micphone() {
            @Override
            public int initial() {
                throw new IllegalStateException("no device");
            }
        });
        assertFalse(new AppEvent().isSupport(app));
    }

    @Test
    public void hasInterfaceMatchesTheFullName() {
        String name = "com.cmcc.media.MediaRecorderEx";
        // hasInterface compares full class names, and an empty array gives false.
        assertFalse(AppEvent.hasInterface(new Class<?>[0], name));
        assertTrue(AppEvent.hasInterface(new Class<?>[] {Runnable.class, MediaRecorderEx.class}, name));
    }

    @Test
    public void loadWiresTheReceiverAndTheEffectAndUnloadUnregisters() {
        List<Boolean> heard = new ArrayList<>();
        MicphoneManager.getInstance().setMicrophoneChangeLisenter((plugged, message) -> heard.add(plugged));
        // The load gave RTSManager the effect, so mode 5 reaches it as 3.
        RTSManager.getInstance().setReverbMode(5);
        assertEquals(3, effects.getReverbMode());

        broadcast(MicphoneReceiver.ACTION_MICPHONE_PLUG_IN);
        // Only the plug-in broadcast before unload is heard. Unload unregistered the receiver, so
        // the unplug after it gives no callback.
        plugin.onPluginUnload();
        broadcast(MicphoneReceiver.ACTION_MICPHONE_UNPLUG);
        assertEquals(List.of(true), heard);
    }
}
