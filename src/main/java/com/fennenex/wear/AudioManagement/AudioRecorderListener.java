/*
 * Callbacks a recorder uses to deliver sample buffers, its chosen configuration and errors.
 */
package com.fennenex.wear.AudioManagement;

public interface AudioRecorderListener
{
    void onRecord(short[] rawbytes);
    void onStopRecord();
    void onPauseRecord();
    void onError(Exception ex);
    void onConfigRecord(int sampleRate,int bufferSize);
}
