/*
 * Base for recorders: subclasses implement the start, pause, resume and stop lifecycle and report
 * buffers, configuration and errors to the listener set here.
 */
package com.fennenex.wear.AudioManagement;

public abstract class AudioRecorder
{
    protected AudioRecorderListener audioRecorderListener;

    public abstract void initAudioRecord();

    public abstract void startRecord();

    public abstract void pauseRecord();

    public abstract void resumeRecord();

    public abstract void stopRecord();

    public void setAudioRecorderListener(AudioRecorderListener audioRecorderListener)
    {
        this.audioRecorderListener = audioRecorderListener;
    }
}
