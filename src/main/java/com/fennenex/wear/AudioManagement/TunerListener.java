/*
 * Receives each raw buffer, each detected pitch and error notices from TunerController.
 */
package com.fennenex.wear.AudioManagement;

public interface TunerListener
{
    void onPitchReady(double pitch);
    void onBufferReady(short[] buffer);
    void onError();
}
