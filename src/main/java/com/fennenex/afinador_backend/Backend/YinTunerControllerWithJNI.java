/*
 * Drives pitch detection through a native audio recorder loaded from a library. init creates the
 * native engine on a worker thread and applies the device settings; the listener fires on that
 * thread when configuration is done. setConfigCallback stores the sample rate and threshold.
 * recordCallback runs YIN on each buffer, posts the frequency to the UI thread and asks for the
 * next buffer while recording stays true.
 */
package com.fennenex.afinador_backend.Backend;

import android.util.Log;

import com.fennenex.afinador_backend.Fragments.AfinadorUiFragment;
import com.fennenex.utillibrary.Miscellaneous.TypeConverter;

public class YinTunerControllerWithJNI {
    private AfinadorUiFragment uiHandler;
    private YinPitchDetector pitchDetector;
    private float yinThreshold;
    private int sampleRate;
    /**
     * Volatile because it is read on the UI thread and written from other threads.
     */
    private volatile boolean recording = false;
    private boolean initialized = false;
    private OnInitializationCompletedListener listener;
    private DeviceSpecificSettings deviceSettings;

    static {
        // Runs once when the class loads, before any native method is used.
        System.loadLibrary("audio_recorder");
    }

    public interface OnInitializationCompletedListener {
        void onInitializationCompletion();
    }

    public YinTunerControllerWithJNI(AfinadorUiFragment uiHandler) {
        this.uiHandler = uiHandler;
        deviceSettings = DeviceSpecificSettingsFactory.getDeviceSpecificSettings();
    }

    public void init(OnInitializationCompletedListener inputListener) {
        listener = inputListener;
        Thread workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                createEngine();
                // Unknown devices pass their -1 settings here.
                setNewConfiguration(deviceSettings.getSampleRate(), deviceSettings.getYinThreshold(), deviceSettings.getBufferSize());
            }
        });
        workerThread.start();
    }

    /**
     * Native recording starts only after configuration succeeds, and only once until stopRec.
     */
    public synchronized void startRec() {
        if(initialized) {
            if(!recording)
                startRecording();
            recording = true;
        }
    }

    public void setNewConfiguration(int newSampleRate, float newThreshold, int newBufferSize) {
        // Recording is stopped and the old recorder shut down before the new one is created.
        stopRec();
        shutdownAudioRecord();
        createAudioRecorder(newSampleRate, newThreshold, newBufferSize);
        // Uses the threshold last stored by setConfigCallback, not newThreshold.
        pitchDetector = new YinPitchDetector(yinThreshold);
        // Set only when setConfigCallback has stored a positive sample rate.
        if(sampleRate > 0)
            initialized = true;
        if(listener != null)
            listener.onInitializationCompletion();
    }

    public synchronized void stopRec() {
        recording = false;
    }

    public void cleanUp() {
        recording = false;
        shutdown();
    }

    /**
     * The only place sampleRate and yinThreshold are written.
     */
    public void setConfigCallback(int sampleRate, float yinThreshold) {
        this.sampleRate = sampleRate;
        this.yinThreshold = yinThreshold;
        Log.d("YinTunerControllerWithJNI", "config: SR = " + sampleRate + ", threshold = " + yinThreshold);
    }

    public void recordCallback(short recorderBufferIn[]) {
        final byte[] recordedData = TypeConverter.shortArrayToByteArray(recorderBufferIn);
        // The detector sizes its buffers from the first buffer it receives.
        final double frequency = pitchDetector.processSampleData(recordedData, sampleRate);
        try {
            uiHandler.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uiHandler.handleNewFrequencyInput(frequency);
                    // Each processed buffer requests the next one, so clearing recording ends the
                    // chain.
                    if (recording)
                        startRecording();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private native void startRecording();
    private native boolean createAudioRecorder(int sampleRateIn, float threshold, int bufftSize);
    private native void shutdownAudioRecord();
    private native void createEngine();
    private native void shutdown();
}
