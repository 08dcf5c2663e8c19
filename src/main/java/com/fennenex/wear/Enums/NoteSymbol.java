/*
 * Maps each of the twelve chromatic pitch classes, starting at C, to a display symbol and a string
 * resource id, and turns a semitone index into its pitch class.
 */
package com.fennenex.wear.Enums;

import com.fennenex.wear.R;

/**
 * List of symbols usage for music notes.
 */
public enum NoteSymbol {
    /**
     * Declaration order matches the indices used by fromInteger, with C as 0 and B as 11.
     */
    C ("C", R.string.c_note),
    Csus ("C♯", R.string.c_sus_note),
    D ("D", R.string.d_note),
    Dsus ("D♯", R.string.d_sus_note),
    E ("E", R.string.e_note),
    F ("F", R.string.f_note),
    Fsus ("F♯", R.string.f_sus_note),
    G ("G", R.string.g_note),
    Gsus ("G♯", R.string.g_sus_note),
    A ("A", R.string.a_note),
    Asus ("A♯", R.string.a_sus_note),
    B ("B", R.string.b_note);

    private final String noteSymbol;
    /**
     * Holds a string resource id, not the note's text.
     */
    private int noteName;

    private NoteSymbol(final String aNoteSymbol, final int aNoteName) {
        this.noteSymbol = aNoteSymbol;
        this.noteName = aNoteName;
    }

    /**
     * Gets the note symbol
     * @return note symbol
     */
    public String getSymbol() {
        return noteSymbol;
    }
    /**
     * Gets the note name
     * @return note name
     */
    public int getNoteName() {
        return noteName;
    }

    /**
     * Reduces x modulo 12, so 14 gives D and 21 gives A. Java's remainder keeps the sign, so -12
     * gives C but -3 gives -3, which matches no case and returns A.
     */
    public static NoteSymbol fromInteger(int x) {

        switch(x % 12) {
            case 0:
                return C;
            case 1:
                return Csus;
            case 2:
                return D;
            case 3:
                return Dsus;
            case 4:
                return E;
            case 5:
                return F;
            case 6:
                return Fsus;
            case 7:
                return G;
            case 8:
                return Gsus;
            case 9:
                return A;
            case 10:
                return Asus;
            case 11:
                return B;
        }
        return A;
    }

}
