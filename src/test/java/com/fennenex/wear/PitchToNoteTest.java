/*
 * Checks the watch tuner's pitch path with no screen involved. YinAudioPitchDetector must find 440
 * Hz to within 2 Hz in one 2048-sample frame of a synthetic sine. NoteManager.closestNote must
 * name the nearest note, report a sharp through its symbol, and carry the side of the note in the
 * sign of its factor.
 */
package com.fennenex.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennenex.wear.AudioManagement.NoteDisplay;
import com.fennenex.wear.AudioManagement.NoteManager;
import com.fennenex.wear.AudioManagement.YinAudioPitchDetector;

import org.junit.Test;

/** The watch tuner's chain below the screen: YIN pitch of a sine, then the nearest note. */
public class PitchToNoteTest {
    @Test
    public void frameShorterThanATenthOfASecondIsDetected() {
        int rate = 44100, size = 2048;
        short[] s = new short[size];
        // 2048 samples at 44100 Hz last about 46 ms, so the frame holds roughly 20 cycles of 440
        // Hz; an amplitude of 12000 keeps every sample inside the short range.
        for (int i = 0; i < size; i++) s[i] = (short) (12000 * Math.sin(2 * Math.PI * 440 * i / rate));
        assertEquals(440, new YinAudioPitchDetector(size, rate).processSampleData(s), 2);
    }

    @Test
    public void sideOfTheNearestNoteAndSharps() {
        NoteDisplay high = NoteManager.getInstance().closestNote(448);
        NoteDisplay low = NoteManager.getInstance().closestNote(432);
        // 466.2 Hz is expected to land exactly on A sharp: symbol "A" with the sharp flag set and
        // a factor of 0. For 448 and 432 only the factor's sign is checked, positive above A and
        // negative below.
        NoteDisplay aSharp = NoteManager.getInstance().closestNote(466.2);
        assertEquals("A", high.getNoteSymbol().getSymbol());
        assertTrue(high.getFactor() > 0);
        assertEquals("A", low.getNoteSymbol().getSymbol());
        assertTrue(low.getFactor() < 0);
        assertEquals("A", aSharp.getNoteSymbol().getSymbol());
        assertTrue(aSharp.getNoteSymbol().isSharp());
        assertEquals(0, aSharp.getFactor(), 0);
    }
}
