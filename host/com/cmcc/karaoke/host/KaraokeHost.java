/*
 * The host app's part, and no more: under Robolectric it puts the box's stand-in services in place,
 * loads the plug-in as the karaoke host app does, drives each of its jobs through the plug-in's own
 * classes and prints one line per job with what came back. Run: mvn -q test -Dtest=KaraokeHost
 */
package com.cmcc.karaoke.host;

import android.app.Application;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.cmcc.karaoke.plugin.IAudioTrack;
import com.cmcc.karaoke.plugin.IAudioTrackProfile;
import com.cmcc.karaoke.plugin.IKaraoke;
import com.cmcc.karaoke.plugin.IMicrophone;
import com.cmcc.karaoke.plugin.IPlugin;
import com.cmcc.media.Micphone;
import com.cmcc.media.RTSoundEffects;
import com.iflytek.cmccplugin.AppEvent;
import com.iflytek.cmccplugin.AudioTrackProfile;
import com.iflytek.cmccplugin.AudioTracker;
import com.iflytek.cmccplugin.FullAppEvent;
import com.iflytek.cmccplugin.FullISingEvent;
import com.iflytek.cmccplugin.MicphoneManager;
import com.iflytek.cmccplugin.MicphoneReceiver;
import com.iflytek.cmccplugin.MicrophoneController;
import com.iflytek.cmccplugin.RTSManager;
import com.iflytek.cmccplugin.SystemVolumeSetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Robolectric supplies the Application, the shadow of its base context and the main looper that
 * the steps below rely on. The run prints what came back instead of asserting it.
 */
@RunWith(RobolectricTestRunner.class)
public class KaraokeHost {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Micphone micphone = new Micphone();
        micphone.setMicNumber(1);
        ShadowContextImpl box = Shadow.extract(app.getBaseContext());
        box.setSystemService("Micphone", micphone);
        box.setSystemService("RTSoundEffects", new RTSoundEffects());

        // Both probes run against the same context. The plug-in is loaded below whatever they
        // print, because FullAppEvent's probe also wants the box's MediaRecorderEx, which
        // Robolectric's MediaRecorder lacks.
        System.out.println("1 support: AppEvent " + new AppEvent().isSupport(app)
                + ", FullAppEvent " + new FullAppEvent().isSupport(app));
        IPlugin plugin = new FullAppEvent();
        plugin.onPluginLoad(app);
        System.out.println("2 load: FullAppEvent loaded");

        IMicrophone microphone = new MicrophoneController();
        microphone.setMicVolume(0.8f);
        List<String> changes = new ArrayList<>();
        // A plain list is enough here because the broadcasts are delivered on the main looper, in
        // this thread.
        microphone.setMicrophoneChangeListener((plugged, message) -> changes.add(plugged + " " + message));
        app.sendBroadcast(new Intent(MicphoneReceiver.ACTION_MICPHONE_PLUG_IN));
        app.sendBroadcast(new Intent(MicphoneReceiver.ACTION_MICPHONE_UNPLUG));
        // sendBroadcast only queues the intents. Idling the main looper delivers both, so changes
        // holds the plug-in and unplug entries before it is printed.
        ShadowLooper.idleMainLooper();
        // Mode 5 reaches the effect as 3, and getReverbMode maps 3 back to 5, so the printed
        // read-back shows the round trip through RTSManager.
        microphone.setReverbMode(5);
        System.out.println("3 microphones: count " + microphone.getMicCount() + ", volume "
                + MicphoneManager.getInstance().getMicVolume() + ", changes " + changes
                + ", reverb 5 read back " + RTSManager.getInstance().getReverbMode());

        IKaraoke karaoke = new FullISingEvent();
        // The data listener runs on the recorder's own thread, so the sample count is atomic.
        AtomicInteger samples = new AtomicInteger();
        File dest = new File(app.getFilesDir(), "song.aac");
        karaoke.prepare();
        karaoke.setMicrophoneDataListener((data, size) -> samples.addAndGet(size));
        karaoke.setMixOutputFile(dest.getPath());
        karaoke.start();
        Thread.sleep(300);
        karaoke.pause();
        // The 50 ms wait after pause lets a block that is already being read land before the
        // baseline is taken, so it is not counted as heard during the pause.
        Thread.sleep(50);
        int beforePause = samples.get();
        Thread.sleep(300);
        int duringPause = samples.get() - beforePause;
        karaoke.resume();
        Thread.sleep(300);
        // Each figure is a difference of running totals. With 9600 samples at the baseline, still
        // 9600 after the paused wait and 19200 at the end, the line prints 9600, 0 and 9600.
        int afterResume = samples.get() - beforePause - duringPause;
        karaoke.stop();
        karaoke.release();
        System.out.println("4 karaoke: " + karaoke.getMicrophoneSampleRate() + "/" + karaoke.getMixSampleRate()
                + " Hz, samples before pause " + beforePause + ", during pause " + duringPause
                + ", after resume " + afterResume + ", mix to " + dest.getName());

        IAudioTrack track = new AudioTracker();
        AtomicInteger heard = new AtomicInteger();
        // The listener is static on AudioTracker, so it is set before init and sees each block
        // written. With one 4096-byte write, the printed count is expected to equal written.
        AudioTracker.setAudioListener((data, offset, size) -> heard.addAndGet(size));
        track.init(AudioManager.STREAM_MUSIC, 48000, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM, 0);
        track.play();
        // A 4096-byte block of silence exactly fills the buffer size given to init.
        int written = track.write(new byte[4096], 0, 4096);
        track.setStereoVolume(0.5f, 0.5f);
        // Teardown runs pause, flush, stop, release, the same order PlaybackTest uses.
        track.pause();
        track.flush();
        track.stop();
        track.release();
        System.out.println("5 playback: bytes written " + written + ", listener saw " + heard.get());

        IAudioTrackProfile profile = new AudioTrackProfile();
        System.out.println("6 profile: volume " + profile.getMinVolume() + ".." + profile.getMaxVolume()
                + ", min buffer " + profile.getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT) + ", native rate "
                + profile.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC));

        SystemVolumeSetter volume = SystemVolumeSetter.getInstance();
        // 60 on the 0..100 scale is 9 of the music stream's 15 steps, and 9 maps back to 60, so
        // the read-back equals the value set. A set of 50 would read back 46.
        volume.setVolume(60);
        int readBack = volume.getVolume();
        volume.mute(true);
        // Mute is read from the platform AudioManager, not from the setter, to show that it
        // reached the music stream.
        AudioManager audioManager = (AudioManager) app.getSystemService(AudioManager.class);
        System.out.println("7 system volume: set 60, read back " + readBack + ", muted "
                + audioManager.isStreamMute(AudioManager.STREAM_MUSIC));

        // Unloading unregisters the plug-in's receiver, so later plug broadcasts are no longer
        // heard.
        plugin.onPluginUnload();
        System.out.println("unloaded");
    }
}
