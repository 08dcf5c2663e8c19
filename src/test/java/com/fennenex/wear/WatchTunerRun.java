package com.fennenex.wear;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioRecord;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * Starts the watch tuner from its launcher entry, feeds the microphone from the WAV file named by
 * -Dwav (16-bit mono PCM, 44100 Hz, played over and over) and prints what the screen shows every
 * half second for the file's length:
 * mvn -B -q test -Dtest=WatchTunerRun -Dwav=/tmp/a440.wav
 * Surefire's normal run does not pick this class by its name; WatchTunerTest uses its helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchTunerRun {
    /** Samples for ShadowAudioRecord, repeated, handed out at the pace a real microphone records them. */
    static class Microphone implements ShadowAudioRecord.AudioRecordSourceProvider, ShadowAudioRecord.AudioRecordSource {
        final short[] samples;
        final int rate;
        int position;
        volatile int reads;

        Microphone(short[] samples, int rate) {
            this.samples = samples;
            this.rate = rate;
        }

        static Microphone sine(double hz, int seconds) {
            short[] s = new short[44100 * seconds];
            for (int i = 0; i < s.length; i++) s[i] = (short) (12000 * Math.sin(2 * Math.PI * hz * i / 44100));
            return new Microphone(s, 44100);
        }

        @Override
        public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
            if (record.getSampleRate() != rate)
                throw new IllegalStateException("samples at " + rate + " Hz, recorder at " + record.getSampleRate() + " Hz");
            return this;
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            reads++;
            ByteBuffer out = ByteBuffer.wrap(data, offset, size).order(ByteOrder.LITTLE_ENDIAN);
            while (out.remaining() >= 2) out.putShort(samples[position++ % samples.length]);
            try {
                Thread.sleep(1000L * size / 2 / rate);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return size;
        }
    }

    /** Sets RECORD_AUDIO, then starts the activity that the manifest's launcher entry of com.fennenex.wear names. */
    static ActivityController<? extends Activity> start(Microphone microphone, boolean granted) throws Exception {
        ShadowAudioRecord.setSourceProvider(microphone);
        Application app = RuntimeEnvironment.getApplication();
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        else shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.startsWith("com.fennenex.wear.")) {
                launcher.setClassName(app, info.activityInfo.name);
                return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup();
            }
        }
        throw new AssertionError("no launcher entry for com.fennenex.wear");
    }

    /** Lets the main looper's clock run along with real time, in which the microphone records. */
    static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Note (# while the sharp sign shows), frequency text and the state that the note's colour tells. */
    static String screen(Activity activity) {
        TextView note = activity.findViewById(R.id.note_label);
        ImageView sharp = activity.findViewById(R.id.sharp_image);
        TextView frequency = activity.findViewById(R.id.frequency);
        int color = note.getCurrentTextColor();
        String state = color == activity.getColor(R.color.tuning_tuneful) ? "in tune"
                : color == activity.getColor(R.color.tuning_tighten) ? "tighten"
                : color == activity.getColor(R.color.tuning_loosen) ? "loosen"
                : color == activity.getColor(R.color.gray_3) ? "idle" : "changing";
        String symbol = note.getText() + (note.length() > 0 && sharp.getImageAlpha() == 255 ? "#" : "");
        return symbol + " | " + frequency.getText() + " | " + state;
    }

    @Test
    public void run() throws Exception {
        String wav = System.getProperty("wav");
        assertNotNull("name a WAV file with -Dwav=", wav);
        AudioInputStream in = AudioSystem.getAudioInputStream(new File(wav));
        AudioFormat format = in.getFormat();
        if (format.getSampleSizeInBits() != 16 || format.getChannels() != 1 || format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED)
            throw new IllegalArgumentException("want 16-bit mono PCM, got " + format);
        ByteBuffer bytes = ByteBuffer.wrap(in.readAllBytes()).order(format.isBigEndian() ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        short[] samples = new short[bytes.remaining() / 2];
        bytes.asShortBuffer().get(samples);
        Microphone microphone = new Microphone(samples, (int) format.getSampleRate());
        ActivityController<? extends Activity> controller = start(microphone, true);
        for (long t = 500; t <= 1000L * samples.length / microphone.rate; t += 500) {
            run(500);
            System.out.println(t + " ms: " + screen(controller.get()));
        }
        controller.pause().stop().destroy();
    }
}
