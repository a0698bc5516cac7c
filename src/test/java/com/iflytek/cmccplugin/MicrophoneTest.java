package com.iflytek.cmccplugin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cmcc.karaoke.plugin.IMicrophone;
import com.cmcc.media.Micphone;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The microphones, their volume, plug broadcasts and reverb. */
public class MicrophoneTest extends PluginTestBase {

    private final IMicrophone microphone = new MicrophoneController();

    @Test
    public void controllerCountsVolumeListenerAndReverb() {
        // getMicCount reads the live number from the Micphone service, so the 2 set here is what
        // comes back.
        micphone.setMicNumber(2);
        assertEquals(2, microphone.getMicCount());

        // 0.257 becomes 25: it is scaled to 0..100 and truncated, not rounded.
        microphone.setMicVolume(0.257f);
        assertEquals(25, MicphoneManager.getInstance().getMicVolume());

        List<String> changes = new ArrayList<>();
        microphone.setMicrophoneChangeListener((plugged, message) -> changes.add(plugged + " " + message));
        broadcast(MicphoneReceiver.ACTION_MICPHONE_PLUG_IN);
        broadcast(MicphoneReceiver.ACTION_MICPHONE_UNPLUG);
        assertEquals(List.of("true 麦克风已插入", "false 麦克风已拔出"), changes);

        microphone.setReverbMode(3);
        assertEquals(2, effects.getReverbMode());
        assertEquals(3, RTSManager.getInstance().getReverbMode());
    }

    @Test
    public void reverbModesMapBothWaysAndUnknownOnesFallToTheMiddle() {
        // Host modes 1, 3 and 5 map to effect modes 1, 2 and 3. Any other host mode, here 7, falls
        // to 2.
        int[][] setToEffect = {{1, 1}, {3, 2}, {5, 3}, {7, 2}};
        for (int[] pair : setToEffect) {
            RTSManager.getInstance().setReverbMode(pair[0]);
            assertEquals(pair[1], effects.getReverbMode());
        }
        // Reading back inverts the mapping: effect modes 1, 2 and 3 give 1, 3 and 5. An unknown
        // effect mode, here 9, reads back as 2.
        int[][] effectToGet = {{1, 1}, {2, 3}, {3, 5}, {9, 2}};
        for (int[] pair : effectToGet) {
            effects.setReverbMode(pair[0]);
            assertEquals(pair[1], RTSManager.getInstance().getReverbMode());
        }
    }

    @Test
    public void reverbIsIgnoredBeforeAnEffectIsSet() {
        // The RTSManager singleton is cleared and the plug-in is not loaded again, so the new
        // instance has no effect set. The set is dropped, the effect keeps 1, and get returns 2,
        // as it does for an unknown mode.
        RTSManager.sRtsManager = null;
        effects.setReverbMode(1);
        RTSManager.getInstance().setReverbMode(5);
        assertEquals(1, effects.getReverbMode());
        assertEquals(2, RTSManager.getInstance().getReverbMode());
    }

    @Test
    public void volumeIsStoredAndReachesTheDeviceOnlyWhileItIsInitialised() {
        MicphoneManager manager = MicphoneManager.getInstance();
        // A fresh manager starts at 30.
        assertEquals(30, manager.getMicVolume());

        manager.setMicVolume(40);
        // prepare does not push the stored 40 to the device, which stays at 0. Only a set made
        // after prepare reaches it.
        manager.prepare();
        assertEquals(0, micphone.getVolume());
        assertEquals(40, manager.getMicVolume());

        manager.setMicVolume(50);
        assertEquals(50, micphone.getVolume());
        manager.release();
    }

    @Test
    public void countIsZeroWhenTheDeviceFailsToInitialise() {
        // A device whose initial() fails makes getMicCount return 0, even with two microphones
        // set.
        Micphone failing = new Micphone() {
            @Override
            public int initial() {
                return -1;
            }
        };
        failing.setMicNumber(2);
        box.setSystemService("Micphone", failing);
        assertEquals(0, microphone.getMicCount());
    }

    @Test
    public void receiverIgnoresOtherActionsAndHearsNothingWithoutAListener() {
        MicphoneReceiver receiver = MicphoneReceiver.getInstance();
        // A plug-in broadcast before any listener is set must not throw.
        receiver.onReceive(app, new Intent(MicphoneReceiver.ACTION_MICPHONE_PLUG_IN));

        List<Boolean> heard = new ArrayList<>();
        microphone.setMicrophoneChangeListener((plugged, message) -> heard.add(plugged));
        // An action other than plug-in or unplug is ignored.
        receiver.onReceive(app, new Intent("com.cmcc.intent.action.OTHER"));
        assertEquals(List.of(), heard);
    }
}
