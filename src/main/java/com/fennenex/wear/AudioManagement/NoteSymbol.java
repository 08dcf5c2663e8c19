/*
 * Lists the twelve pitch classes in semitone order from C; each sharp constant carries the letter
 * below it plus a sharp flag, so a display can show the letter and the sign separately.
 */
package com.fennenex.wear.AudioManagement;

public enum  NoteSymbol
{

    C("C",false),
    Csus("C",true),
    D("D",false),
    Dsus("D",true),
    E("E",false),
    F("F",false),
    Fsus("F",true),
    G("G",false),
    Gsus("G",true),
    A("A",false),
    Asus("A",true),
    B("B",false);

    private boolean sharp;
    private final String noteSymbol;

    NoteSymbol(String note,boolean sharp)
    {
        noteSymbol = note;
        this.sharp = sharp;
    }

    public String getSymbol()
    {
        return noteSymbol;
    }

    public boolean isSharp()
    {
        return sharp;
    }

    /**
     * Uses the remainder mod 12, so 14 gives D; a negative number keeps its sign in Java, e.g. -1
     * % 12 is -1, which matches no case and yields A.
     */
    public static NoteSymbol fromInteger(int aNumber)
    {
        switch (aNumber%12)
        {
            case 0:
                return C;
            case 2:
                return D;
            case 4:
                return E;
            case 5:
                return F;
            case 7:
                return G;
            case 9:
                return A;
            case 11:
                return B;
            case 1:
                return Csus;
            case 3:
                return Dsus;
            case 6:
                return Fsus;
            case 8:
                return Gsus;
            case 10:
                return Asus;
        }
        return A;
    }
}
