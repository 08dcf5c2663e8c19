/*
 * Captures mono 16-bit PCM from the default audio source on a background thread and hands each
 * buffer, decoded to shorts, to the listener. initAudioRecord tries the AudioRecordConfig values
 * in enum order, keeps the first AudioRecord that initializes and reports its rate and its buffer
 * length in samples through onConfigRecord. It must run before startRecord, since the worker sizes
 * its arrays from bufferSizeInBytes and returns at once without an initialized AudioRecord. Pause,
 * stop and errors end the read loop by clearing the shared keepRunning flag; stopRecord also
 * interrupts and joins the worker before releasing the AudioRecord.
 */
package com.fennenex.wear.AudioManagement;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.util.Log;

import com.fennenex.wear.Enums.AudioRecordConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class JavaAudioRecorder extends AudioRecorder
{
    private final String TAG = getClass().getName();
    private Thread processContainer;
    private AudioRecord audioRecord;

    /**
     * Written by caller threads and read by the worker on every pass; volatile so a cleared flag
     * is seen and the loop ends after its current read.
     */
    private volatile boolean keepRunning = true;
    private int bufferSizeInBytes;

    @Override
    public void initAudioRecord()
    {
        for(AudioRecordConfig item: AudioRecordConfig.values())
        {
            int minBufferSizeBytes = AudioRecord.getMinBufferSize(item.getSampleRate(),AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT);
            Log.d(TAG,"initAudioRecord: sampleRate - "+item.getSampleRate()+", ideal bufferSize - "+item.getBufferSize()+", minBufferSizeBytes - "+minBufferSizeBytes);
            // getMinBufferSize returns an error code for a rate or format the device rejects, so
            // that config is skipped.
            if(minBufferSizeBytes==AudioRecord.ERROR_BAD_VALUE || minBufferSizeBytes==AudioRecord.ERROR)
                continue;
            // The config's size is treated as a sample count, doubled into 16-bit bytes and raised
            // to the platform minimum if smaller; e.g. 2048 samples with a 3584-byte minimum gives
            // 4096 bytes, while 1024 samples gives 3584.
            if(item.getBufferSize()<minBufferSizeBytes/2)
                bufferSizeInBytes = minBufferSizeBytes;
            else
                bufferSizeInBytes = item.getBufferSize()*2;
            audioRecord =  new AudioRecord(AudioSource.DEFAULT,
                                                item.getSampleRate(),
                                                AudioFormat.CHANNEL_IN_MONO,
                                                AudioFormat.ENCODING_PCM_16BIT,
                                                bufferSizeInBytes);
            if(audioRecord.getState()==AudioRecord.STATE_INITIALIZED)
            {
                audioRecorderListener.onConfigRecord(item.getSampleRate(),bufferSizeInBytes/2);
                break;
            }
            // A rejected instance is released before trying the next config; a released
            // AudioRecord reports STATE_UNINITIALIZED, so the check after the loop still fails if
            // no config worked.
            audioRecord.release();
        }
        Log.d(TAG," initAudioRecord: bufferSizeInBytes - "+bufferSizeInBytes);

        if (audioRecord!=null && audioRecord.getState()==AudioRecord.STATE_INITIALIZED)
            return;

        reportError(new Exception("Java InitAudioRecord Fail - AudioRecord not initialized"));
    }

    private void callRecordThread()
    {
        // Set before any thread starts, otherwise a worker created after a pause would see false
        // and exit at once.
        keepRunning = true;
        // A new worker is made only when there is none or the last one has ended; while one is
        // still alive, setting the flag is all this call does.
        if(processContainer==null || (!processContainer.isAlive() && !processContainer.isInterrupted()))
        {
            JavaAudioRecorderProcess r = new JavaAudioRecorderProcess();
            processContainer = new Thread(r);
            processContainer.start();
        }
    }
    @Override
    public void startRecord()
    {
        callRecordThread();
    }

    @Override
    public void pauseRecord()
    {
        // Only the flag is cleared: the worker finishes its read, stops the AudioRecord and ends,
        // while the AudioRecord itself is kept for resume.
        keepRunning = false;
    }

    @Override
    public void resumeRecord()
    {
        callRecordThread();
    }
    @Override
    public void stopRecord()
    {
        keepRunning = false;
        if(processContainer!=null && processContainer.isAlive())
        {
            processContainer.interrupt();
            try
            {
                // Joining makes sure the worker has stopped reading before the release below.
                processContainer.join();
            }catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
        if(audioRecord!=null)
            audioRecord.release();
    }

    public void reportError(Exception ex)
    {
        ex.printStackTrace();
        keepRunning = false;
        if(audioRecorderListener!=null)
            audioRecorderListener.onError(ex);
    }
    private class JavaAudioRecorderProcess implements Runnable
    {

        @Override
        public void run()
        {
            android.os.Process.setThreadPriority(-3);
            byte[] buffer = new byte[bufferSizeInBytes];
            // The same samples array is refilled and passed to onRecord on every pass, so a
            // listener that keeps it sees the next read's data.
            short[] samples = new short[bufferSizeInBytes/2];

            try
            {
                if(audioRecord == null || audioRecord.getState()!=AudioRecord.STATE_INITIALIZED)
                {
                    Log.e(TAG,"run: Error Java Not Initialized");
                    return;
                }
                audioRecord.startRecording();
                while(!Thread.interrupted() && keepRunning)
                {
                    audioRecord.read(buffer,0,bufferSizeInBytes);
                    // Each sample is two bytes, low byte first: bytes 0x34, 0x12 become 0x1234,
                    // i.e. 4660.
                    ByteBuffer reader = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
                    for(int i=0;i<samples.length;i++)
                        samples[i] = reader.getShort();
                    if(audioRecorderListener!=null)
                        audioRecorderListener.onRecord(samples);
                }
                audioRecord.stop();
            }catch (Exception ex)
            {
                reportError(ex);
            }
        }
    }
}
