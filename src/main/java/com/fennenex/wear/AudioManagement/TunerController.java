/*
 * Singleton between the recorder and the listeners: it owns one AudioRecorder, acts as its
 * listener, forwards every sample buffer to all registered TunerListeners, and while at least one
 * of them counts for detection runs the pitch detector and broadcasts each pitch found.
 * initAudioRecord calls back onConfigRecord, which builds the detector from the chosen sample rate
 * and buffer length, so init must precede startProcess. onRecord arrives on the recorder's worker
 * thread, so listeners are called there; the listener list is guarded by this object's lock and
 * broadcasts walk a copy.
 */
package com.fennenex.wear.AudioManagement;

import java.util.ArrayList;

public class TunerController implements AudioRecorderListener
{
    private ArrayList<TunerListener> mTunerListenerPool = new ArrayList<>();

    private AudioRecorder mAudioRecorder;
    private AudioPitchDetector mAudioPitchDetector;
    private final String TAG = this.getClass().getName();
    /**
     * Number of registered listeners that asked for pitch detection; at zero only raw buffers are
     * broadcast.
     */
    private int pitchDetectionSignatures = 0;

    /**
     * While false, init builds nothing, so the start, pause and resume calls find no recorder and
     * do nothing.
     */
    public static boolean audioRecordPermissionEnable = true;

    private static TunerController singleton= new TunerController();

    public static TunerController getInstance(){
        return singleton;
    }

    private TunerController()
    {
    }

    public void init()
    {
        if(!audioRecordPermissionEnable)
            return;
        // Built when none is held; onError and stopProcess clear it so a later init builds a new one.
        if(mAudioRecorder == null)
        {
            mAudioRecorder = new JavaAudioRecorder();
            mAudioRecorder.setAudioRecorderListener(singleton);
            // Runs synchronously: on success it calls onConfigRecord, and on failure onError sets
            // mAudioRecorder back to null, so init leaves no recorder.
            mAudioRecorder.initAudioRecord();
        }
    }

    /**
     * A null or already present listener changes nothing; unregister must pass the same
     * countsForDetection flag, or the detection count drifts.
     */
    public synchronized void registerTunerListener(TunerListener tunerListener,boolean countsForDetection)
    {
        if(tunerListener!=null && !mTunerListenerPool.contains(tunerListener))
        {
            mTunerListenerPool.add(tunerListener);
            if(countsForDetection)
                pitchDetectionSignatures++;
        }
    }

    public synchronized void unregisterTunerListener(TunerListener tunerListener,boolean countsForDetection)
    {
        if(mTunerListenerPool.remove(tunerListener) && countsForDetection)
            pitchDetectionSignatures--;
    }

    public void startProcess()
    {
        if(mAudioRecorder!=null)
            mAudioRecorder.startRecord();
    }

    public void resumeProcess()
    {
        if(mAudioRecorder!=null)
            mAudioRecorder.resumeRecord();
    }

    public void pauseProcess()
    {
        if(mAudioRecorder!=null)
            mAudioRecorder.pauseRecord();
    }

    public void stopProcess()
    {
        // stopRecord releases the recorder, so it is dropped and the next init builds another.
        if(mAudioRecorder!=null)
            mAudioRecorder.stopRecord();
        mAudioRecorder = null;
    }

    @Override
    public void onRecord(short[] rawbytes)
    {
         processRecordData(rawbytes);
    }

    @Override
    public void onStopRecord() {

    }

    @Override
    public void onPauseRecord() {

    }

    @Override
    public void onError(Exception ex)
    {
        mAudioRecorder = null;
        broadcastErrorToListeners();
    }

    @Override
    public void onConfigRecord(int sampleRate, int bufferSize)
    {
        // bufferSize is in samples; each successful configuration replaces the detector.
        mAudioPitchDetector = new YinAudioPitchDetector(bufferSize,sampleRate);
    }

    private void processRecordData(short[] rawSampleData)
    {
        broadcastBufferToListeners(rawSampleData);

        if(pitchDetectionSignatures>0 && mAudioPitchDetector !=null)
        {
            double pitch;
            pitch = mAudioPitchDetector.processSampleData(rawSampleData);
            // A result of -1 marks a buffer with no pitch found, which is not broadcast.
            if(pitch !=-1)
                broadcastPitchToListeners(pitch);
        }
    }

    private void broadcastErrorToListeners()
    {
        for(TunerListener listener:snapshotListeners())
        {
            if(listener!=null)
                listener.onError();
        }
    }

    private void broadcastPitchToListeners(final double pitch)
    {
        for (TunerListener tunerListener : snapshotListeners())
            tunerListener.onPitchReady(pitch);
    }

    private void broadcastBufferToListeners(short[] buffer)
    {
        for(TunerListener tunerListener:snapshotListeners())
            tunerListener.onBufferReady(buffer);
    }

    /**
     * Copied under the lock so broadcasts can iterate while listeners register or unregister from
     * other threads.
     */
    private synchronized ArrayList<TunerListener> snapshotListeners()
    {
        return new ArrayList<>(mTunerListenerPool);
    }
}
