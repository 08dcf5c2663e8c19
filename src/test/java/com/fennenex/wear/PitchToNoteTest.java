package com.fennenex.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennenex.wear.AudioManagement.NoteDisplay;
import com.fennenex.wear.AudioManagement.NoteManager;
import com.fennenex.wear.AudioManagement.YinAudioPitchDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watch tuner's chain below the screen: YIN pitch of a sine, then the nearest note. */
@RunWith(RobolectricTestRunner.class)
public class PitchToNoteTest {
    private static short[] sine(double hz, int rate, int n) {
        short[] s = new short[n];
        for (int i = 0; i < n; i++) s[i] = (short) (12000 * Math.sin(2 * Math.PI * hz * i / rate));
        return s;
    }

    @Test
    public void sineIsDetectedAndNamed() {
        int rate = 44100, size = 8192;
        double pitch = new YinAudioPitchDetector(size, rate).processSampleData(sine(440, rate, size));
        assertEquals(440, pitch, 2);
        NoteDisplay a = NoteManager.getInstance().closestNote(pitch);
        assertEquals("A", a.getNoteSymbol().getSymbol());
        assertTrue(Math.abs(a.getFactor()) < 0.1);
        NoteDisplay e = NoteManager.getInstance().closestNote(329.6);
        assertEquals("E", e.getNoteSymbol().getSymbol());
    }
}
