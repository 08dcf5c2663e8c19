/*
 * Exercises the string-by-string tuner's model. InstrumentPresets and per-instrument tuning
 * objects supply InstrumentItems, and TuningCalculator scores a string's frequency.
 * SelectedInstrumentStore keeps the chosen tuning in the PREFERENCES_KEY file, and
 * InstrumentListAdapter holds back clicks on locked rows. ToneGenerator plays a reference tone
 * through SoundPool. Robolectric shadows stand in for the device: the SoundPool shadow is reached
 * by reflection on ToneGenerator's private soundPool field, and its load callback and the main
 * looper clock are driven by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.fennenex.afinadorlite.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Instruments, tunings, the stored choice, locked tunings and the reference tones. */
@RunWith(RobolectricTestRunner.class)
public class StringByStringModelTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Linear scan by tuning value; the first match wins, and a missing tuning fails the test with
     * that tuning's name.
     */
    private static InstrumentItem find(InstrumentGroup group, InstrumentTuning tuning) {
        for (InstrumentItem item : group.getItems()) if (item.getTuning() == tuning) return item;
        throw new AssertionError(tuning + " missing");
    }

    @Test
    public void bassStandardFourStringsReadInTuneAt41HzAndSharpAt43Hz() {
        // As the app's start sets it: A4 at 440 Hz, tolerance 0.1.
        TuningCalculator.INSTANCE.setReferenceFrequency(ErrorReporter.getInstance(), 440f, 0.1);
        // Item 0 of the electric bass group must be the four-string tuning, as the next line
        // checks.
        InstrumentItem bass = InstrumentPresets.INSTANCE.electricBass().getItems().get(0);
        assertEquals(InstrumentTuning.FOUR_STRING_BASS, bass.getTuning());
        assertEquals(4, bass.getStrings().size());
        PitchedNote e = bass.getStrings().get(0);
        assertEquals(NoteName.E, e.getNoteName());
        assertEquals(41.2, e.getFrequency(), 0.05);
        // Asserted with no delta, so the preset's E frequency must score exactly 0 against 41.2
        // Hz.
        assertEquals(0.0, TuningCalculator.INSTANCE.getDeviation(e.getFrequency(), 41.2), 0.0);
        // Sharp: a positive deviation, which the string-by-string tuner shows as "loosen".
        assertTrue(TuningCalculator.INSTANCE.getDeviation(e.getFrequency(), 43.0) > 0);
    }

    @Test
    public void dropDLowersOnlyTheLowestGuitarString() {
        InstrumentGroup guitar = InstrumentPresets.INSTANCE.guitar();
        List<PitchedNote> standard = find(guitar, InstrumentTuning.GUITAR_STANDARD).getStrings();
        List<PitchedNote> dropD = find(guitar, InstrumentTuning.GUITAR_DROP_D).getStrings();
        assertEquals(6, dropD.size());
        // Only string 0 changes, to D2. Strings 1 to 5 are compared with standard by note name
        // only; their octaves are not checked.
        assertEquals(NoteName.D, dropD.get(0).getNoteName());
        assertEquals(2, dropD.get(0).getOctave());
        for (int i = 1; i < 6; i++) assertEquals(standard.get(i).getNoteName(), dropD.get(i).getNoteName());
    }

    @Test
    public void chosenTuningIsKeptInTheSettingsFileAndGuitarStandardIsTheDefault() {
        // With nothing stored yet, init must fall back to guitar standard.
        SelectedInstrumentStore.INSTANCE.init(context);
        assertEquals(InstrumentTuning.GUITAR_STANDARD, SelectedInstrumentStore.INSTANCE.getSelected().getTuning());
        InstrumentItem bass = BassTunings.INSTANCE.createFourStringBass();
        SelectedInstrumentStore.INSTANCE.select(bass, false);
        // The selection is kept as the tuning's key string "fourStringBass" under SELECTED_TUNING.
        assertEquals("fourStringBass", context.getSharedPreferences("PREFERENCES_KEY", Context.MODE_PRIVATE)
                .getString("SELECTED_TUNING", null));
        assertEquals(InstrumentTuning.FOUR_STRING_BASS, SelectedInstrumentStore.INSTANCE.getSelected().getTuning());
        // selectedName turns the stored tuning into a display name through the app's resources.
        assertEquals("Bass, 4 strings", SelectedInstrumentStore.INSTANCE.selectedName(context.getResources()));
    }

    @Test
    public void aLockedTuningStaysLockedForAFreeUser() {
        // The dialog's adapter has its activity, from which a locked row's tap starts the paywall.
        InstrumentListAdapter adapter = new InstrumentListAdapter(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        adapter.setItems(InstrumentPresets.INSTANCE.all(), true);
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(clicked::add);
        FrameLayout parent = new FrameLayout(context);
        // Row 0 is guitar standard (free), row 1 guitar drop D (locked).
        assertFalse(adapter.isLocked(0));
        // With the second setItems argument true, drop D at row 1 is locked; passing false clears
        // that lock, as the last check shows.
        assertTrue(adapter.isLocked(1));
        // Row 1 is clicked first, but only row 0's click reaches the listener, so clicked ends up
        // holding just 0.
        adapter.getView(1, null, parent).performClick();
        adapter.getView(0, null, parent).performClick();
        assertEquals(List.of(0), clicked);
        adapter.setItems(InstrumentPresets.INSTANCE.all(), false);
        assertFalse(adapter.isLocked(1));
    }

    @Test
    public void aReferenceToneIsPlayedOnceLoadedAndReportsItsEnd() throws Exception {
        ToneGenerator player = new ToneGenerator(context);
        boolean[] done = {false};
        // From Java, a Kotlin lambda that returns Unit must return kotlin.Unit.INSTANCE.
        player.playNote(R.raw.bass_e1, () -> { done[0] = true; return kotlin.Unit.INSTANCE; });
        // soundPool is private, so the field is opened by reflection to reach its Robolectric
        // shadow.
        Field pool = ToneGenerator.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        org.robolectric.shadows.ShadowSoundPool shadow = shadowOf((SoundPool) pool.get(player));
        // Nothing plays before SoundPool reports the sample as loaded; the load notification is
        // what triggers playback.
        assertFalse(shadow.wasResourcePlayed(R.raw.bass_e1));
        shadow.notifyResourceLoaded(R.raw.bass_e1, true);
        assertTrue(shadow.wasResourcePlayed(R.raw.bass_e1));
        // The end callback is not called on play. It runs only once the main looper clock moves on
        // by 700 ms.
        assertFalse(done[0]);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        assertTrue(done[0]);
        player.release();
    }
}
