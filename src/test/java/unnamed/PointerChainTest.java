/*
 * Tests the pointer tab's pitch path without its UI. feed installs a Robolectric AudioRecord
 * source that synthesizes a sine at the recorder's own sample rate. listen runs AudioRecorder
 * until three buffers have gone through YinPitchDetector, then has TuningCalculator turn the last
 * pitch into a TuneReading. setUp loads the stored reference pitch into TuningCalculator before
 * each test; the last test changes the stored value after that and expects readings to follow it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The microphone chain the pointer tab shows: the Java recorder reads Robolectric's AudioRecord
 * (fed with a tone), YIN finds the pitch and TuningCalculator names the note, with the reference
 * pitch from the stored setting.
 */
@RunWith(RobolectricTestRunner.class)
public class PointerChainTest {
    /**
     * Written from the listener callbacks and read by the test thread after the latch;
     * copy-on-write lists let both do so without a lock.
     */
    private final CopyOnWriteArrayList<Double> pitches = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Exception> errors = new CopyOnWriteArrayList<>();
    private InstrumentPreference referencePitch;
    private AudioRecorder recorder;

    private static void feed(double hz) {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across reads, so the sine's phase carries on from one buffer into the
            // next instead of restarting at 0 on each read.
            long n = 0;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // i + 1 < size stops before a trailing odd byte. With hz 0 every sample is 0,
                // which is the silence the silenceGivesNoNote test relies on.
                for (int i = 0; i + 1 < size; i += 2, n++) {
                    short s = (short) (12000 * Math.sin(2 * Math.PI * hz * n / record.getSampleRate()));
                    // Low byte first, then high byte: 16-bit little-endian PCM.
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                return size;
            }
        });
    }

    /** Records a tone; returns the reading of the last buffer, or null when none had a pitch. */
    private TuneReading listen(double hz) throws InterruptedException {
        feed(hz);
        pitches.clear();
        // Waits for three buffers. onError counts the latch down to zero, so an error ends the
        // wait at once instead of after 20 s.
        CountDownLatch latch = new CountDownLatch(3);
        recorder = new AudioRecorder();
        recorder.listener = new PitchListener() {
            YinPitchDetector detector;

            @Override public void onBuffer(short[] samples) {
                // Created on the first buffer and reused after that, sized from BaseRecorder's
                // buffer sample count and sample rate.
                if (detector == null) {
                    detector = new YinPitchDetector(BaseRecorder.Companion.getBufferSamples(), BaseRecorder.Companion.getSampleRate());
                }
                pitches.add(detector.detectPitch(samples));
                latch.countDown();
            }
            @Override public void onError(Exception e) {
                errors.add(e);
                while (latch.getCount() > 0) latch.countDown();
            }
            @Override public void onConfig(int sampleRate, int minBufferSizeBytes) {}
        };
        recorder.initAudioRecord();
        recorder.startRecord();
        // If three buffers do not arrive within 20 s, the test fails instead of hanging.
        assertTrue(latch.await(20, TimeUnit.SECONDS));
        recorder.stopRecord();
        // Only the last buffer's pitch counts. -1 covers both a detector result of -1 and no
        // buffer at all, and in either case listen returns null.
        double f = pitches.isEmpty() ? -1 : pitches.get(pitches.size() - 1);
        return f == -1 ? null : TuningCalculator.INSTANCE.findClosestNote(f);
    }

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        // Uses the same PREFERENCES_KEY file the app stores its settings in; the stored A4
        // frequency and the default tolerance become TuningCalculator's reference.
        referencePitch = new InstrumentPreference(context.getSharedPreferences("PREFERENCES_KEY", Context.MODE_PRIVATE));
        TuningCalculator.INSTANCE.setReferenceFrequency(ErrorReporter.getInstance(),
                referencePitch.getValue().getFrequency(), Precision.DEFAULT.getToleranceValue());
    }

    @After
    public void tearDown() {
        // Removes the tone source installed by feed, so it does not carry over into the next test.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void a440IsAInTune() throws InterruptedException {
        TuneReading reading = listen(440);
        assertEquals(NoteName.A, reading.getNote());
        assertEquals(4, reading.getOctave());
        // Zero delta: a 440 Hz tone must read exactly 0 cents.
        assertEquals(0.0, reading.getCents(), 0.0);
    }

    @Test
    public void offPitchTonesShowTheNearestNoteAndDirection() throws InterruptedException {
        TuneReading sharp = listen(448);
        assertEquals(NoteName.A, sharp.getNote());
        assertTrue(sharp.getCents() > 0);
        TuneReading flat = listen(432);
        assertEquals(NoteName.A, flat.getNote());
        assertTrue(flat.getCents() < 0);
        // 82.4 Hz is E2, which checks a low note's octave as well as its letter.
        TuneReading lowE = listen(82.4);
        assertEquals(NoteName.E, lowE.getNote());
        assertEquals(2, lowE.getOctave());
    }

    @Test
    public void silenceGivesNoNote() throws InterruptedException {
        // Silence gives all-zero samples and a null reading, and the test also requires at least
        // one onError call.
        assertNull(listen(0));
        assertTrue(!errors.isEmpty());
    }

    @Test
    public void storedReferencePitchMovesWhatIsInTune() throws InterruptedException {
        // With A4 stored as 432 Hz, a 432 Hz tone reads 0 cents. 440 Hz then reads sharp, by
        // 1200·log2(440/432), about 31.8 cents.
        referencePitch.setValue(new A4Frequency(432f));
        TuneReading at432 = listen(432);
        assertEquals(NoteName.A, at432.getNote());
        assertEquals(0.0, at432.getCents(), 0.0);
        assertTrue(listen(440).getCents() > 0);
    }
}
