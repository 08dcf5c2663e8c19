/*
 * Holds a nearest note and its factor, the signed offset from that note in half-gaps to the
 * neighbouring note.
 */
package com.fennenex.wear.AudioManagement;

public class NoteDisplay
{
    private NoteSymbol note;
    private double factor;

    public NoteDisplay(NoteSymbol note, double factor)
    {
        this.note = note;
        this.factor = factor;
    }

    public NoteSymbol getNoteSymbol()
    {
        return note;
    }

    public double getFactor()
    {
        return factor;
    }

}
