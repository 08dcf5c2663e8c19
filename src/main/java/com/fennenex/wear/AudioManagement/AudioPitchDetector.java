/*
 * Turns one buffer of 16-bit samples into a single pitch value.
 */
package com.fennenex.wear.AudioManagement;

public interface AudioPitchDetector
{
    double processSampleData(short[] rawSampleData);
}
