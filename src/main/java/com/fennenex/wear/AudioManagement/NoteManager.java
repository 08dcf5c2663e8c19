/*
 * Finds the equal-tempered note nearest a frequency and how far off it lies. It builds fourteen
 * frequencies once, from a semitone below 16.352 Hz up to the C an octave higher, halves the input
 * into that octave, and measures the offset against half the gap to the neighbouring note.
 */
package com.fennenex.wear.AudioManagement;

public class NoteManager
{
    private static final int AVAILABLE_NOTES = 14;
    private static final double FUNDAMENTAL_FREQUENCY_C = 16.352;
    public static final double NOTE_INTERVAL = Math.pow(2,1.0/12.0);
    private double[] noteFrequencyList;
    private double maxValue;
    private boolean initiated = false;
    private static double tolerance = 0.1;
    private static NoteManager instance;

    private NoteManager()
    {
        initNotes();
    }

    public static NoteManager getInstance()
    {
        if(instance == null)
            instance = new NoteManager();
        return instance;
    }

    private void initNotes()
    {
        if(!initiated)
        {
            noteFrequencyList = new double[AVAILABLE_NOTES];
            noteFrequencyList[0] = FUNDAMENTAL_FREQUENCY_C/NOTE_INTERVAL;
            noteFrequencyList[1] = FUNDAMENTAL_FREQUENCY_C;

            for (int i=2;i<AVAILABLE_NOTES;i++)
                noteFrequencyList[i] = noteFrequencyList[i-1]*NOTE_INTERVAL;

            // Upper fold limit: B raised by half the semitone ratio step, about 30.87 × 1.0297 ≈
            // 31.79 Hz; e.g. 440 Hz halves four times to 27.5 Hz, which matches A.
            maxValue = noteFrequencyList[12]*(1+((NOTE_INTERVAL-1)/2));

            initiated = true;
        }
    }

    public NoteDisplay closestNote(double frequency)
    {
        //readjust frequency below the upper limit
        while(frequency>(maxValue))
            frequency = frequency * .5;

        double closestValue;
        double minDifference = Double.MAX_VALUE;

        int noteIndex = 0;
        double value = 0;
        // Only entries 1 to 12 are candidates, so noteIndex-1 and noteIndex+1 are always valid
        // indexes below.
        for (int i=1;i< AVAILABLE_NOTES-1;i++)
        {
            closestValue = Math.abs(noteFrequencyList[i]-frequency);
            if(closestValue < minDifference)
            {
                value = noteFrequencyList[i];
                minDifference = closestValue;
                noteIndex = i;
            }
        }

        double differenceLowerColetion = frequency-value;

        double factor;
        // Scaled so the midpoint to the neighbour on that side is ±1; e.g. 28.32 Hz sits halfway
        // from A (27.50) to the next note (29.14), giving about +1.
        if(differenceLowerColetion<0)
            factor = differenceLowerColetion/((value-noteFrequencyList[noteIndex-1])/2);
        else
            factor = differenceLowerColetion/((noteFrequencyList[noteIndex+1]-value)/2);


        // Offsets within a tenth of that half-gap count as in tune.
        if(factor<tolerance && factor > -tolerance)
            factor = 0;

        NoteDisplay ret =  new NoteDisplay(NoteSymbol.fromInteger(noteIndex-1),factor);
        return ret;
    }
}
