/*
 * Drives a native audio capture loop that works one buffer at a time and passes each buffer to a
 * PitchListener. startRecord and resumeRecord set the recording flag and ask the native side for a
 * buffer. recordCallback receives the samples, hands them to the listener and asks for the next
 * buffer, so capture continues only while recording stays true. capturePending stops a second
 * request from going out while one is still outstanding. Failures go through reportError, which
 * stops recording and sets the static libraryLoadFailed flag, after which start and capture
 * requests return early.
 */
package com.fennenex.afinadorlite.Backend.AudioManagement;

import android.os.Build;

import com.fennenex.afinadorlite.exceptions.NativeAfinadorExceptionManager;
import com.fennenex.afinadorlite.exceptions.TooManyZerosException;
import com.fennenex.afinadorlite.exceptions.UndefinedAfinadorExcepction;

import unnamed.BaseRecorder;
import unnamed.ErrorReporter;
import unnamed.PitchListener;

/**
 * JNIAudioRecorder records audio through the native audio_recorder library.
 */
public class JNIAudioRecorder extends BaseRecorder {
    static {
        // A failed load is recorded in libraryLoadFailed instead of being rethrown, so the class
        // still loads and the recording entry points do nothing.
        try {
            System.loadLibrary("audio_recorder");
        } catch (UnsatisfiedLinkError exc) {
            libraryLoadFailed = true;
            UndefinedAfinadorExcepction e = new UndefinedAfinadorExcepction("Load Library Error - " + "Device " + Build.MODEL);
            e.printStackTrace();
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * This class only ever sets it to true, and reportError sets it as well, so once set, no
     * instance can start capturing again.
     */
    public static boolean libraryLoadFailed;

    public boolean recording = false;
    public final String className = getClass().getName();
    // True while a requested native buffer has not yet been delivered.
    private boolean capturePending = false;

    /**
     * Returns early when already recording, so repeated start or resume calls do not stack
     * requests. If a request from before a pause is still pending, none is issued here, and that
     * request's callback continues the loop.
     */
    public final void ensureRecording() {
        if (libraryLoadFailed || recording) {
            return;
        }
        recording = true;
        if (!capturePending) {
            callRecorder();
        }
    }

    public void callRecorder() {
        if (libraryLoadFailed || !recording) {
            return;
        }

        try {
            // The flag is set before the native call and reset in the catch, so a failed request
            // does not block later ensureRecording calls.
            capturePending = true;
            startRecording();
        } catch (Exception e) {
            capturePending = false;
            UndefinedAfinadorExcepction exc = new UndefinedAfinadorExcepction("Call Native Start Recording - " + "Device " + Build.MODEL);
            exc.printStackTrace();
            reportError(e);
            ErrorReporter.getInstance().report(exc);
        }
    }

    /**
     * Both flags are cleared before the native shutdown, so a later ensureRecording issues a fresh
     * request.
     */
    public void cleanUp() {
        recording = false;
        capturePending = false;
        try {
            shutdown();
        } catch (Exception e) {
            UndefinedAfinadorExcepction exc = new UndefinedAfinadorExcepction("Call Native Shutdown - " + "Device " + Build.MODEL);
            exc.printStackTrace();
            reportError(e);
            ErrorReporter.getInstance().report(exc);
        }
    }

    @Override
    public void initAudioRecord() {
        try {
            // Any earlier native recorder is shut down first. If that fails, the error is reported
            // but creation is still attempted.
            shutdownAudioRecord();
        } catch (Exception e) {
            UndefinedAfinadorExcepction exc = new UndefinedAfinadorExcepction("Call Native Shutdown Audio Record - " + "Device " + Build.MODEL);
            exc.printStackTrace();
            reportError(e);
            ErrorReporter.getInstance().report(exc);
        }

        try {
            createEngine();
            createAudioRecorder(-1, -1);
        } catch (Exception e) {
            UndefinedAfinadorExcepction exc = new UndefinedAfinadorExcepction("Call Native Create Audio Recorder - " +
                "Device " + Build.MODEL);
            exc.printStackTrace();
            reportError(e);
            ErrorReporter.getInstance().report(exc);
        }
    }

    /**
     * Native error callback
     */
    public void nativeExceptionCallBack(int exType) {
        // The numeric exType and the device model are turned into an exception by
        // NativeAfinadorExceptionManager, and reportError then stops capture.
        String exMessage = "Device: " + Build.MODEL;

        NativeAfinadorExceptionManager manager = new NativeAfinadorExceptionManager();
        manager.createException(exType, exMessage);

        reportError(manager.createException(exType, exMessage));
    }

    /**
     * Native error callback with the recorder configuration
     */
    public void nativeExceptionCallBack(int exType, int sampleRate, int bufferSizeInFrames) {
        // Works like the single-argument version, but also puts the sample rate and the buffer
        // size in frames into the message.
        String exMessage = "SampleRate: " + sampleRate + " - BufferSize: " + bufferSizeInFrames + " - Device: " + Build.MODEL;

        NativeAfinadorExceptionManager manager = new NativeAfinadorExceptionManager();
        manager.createException(exType, exMessage);

        reportError(manager.createException(exType, exMessage));
    }

    @Override
    public void pauseRecord() {
        // Only clears the flag and leaves the native recorder alive. The next delivered buffer
        // does not request another one, because callRecorder checks recording.
        recording = false;
    }

    public void recordCallback(short[] audioData) {
        capturePending = false;
        // A buffer that fails hasValidData is reported as a TooManyZerosException, which stops
        // recording through reportError.
        if (hasValidData(audioData)) {
            PitchListener listener = this.listener;
            if (listener != null) {
                listener.onBuffer(audioData);
                // The next buffer is requested only after a listener has handled this one. With no
                // listener set, the loop stops here even though recording stays true.
                callRecorder();
            }
        } else {
            reportError(new TooManyZerosException("Too many zeros on JNI code"));
        }
    }

    public void reportError(Exception exc) {
        exc.printStackTrace();
        recording = false;
        // This flag is static, so setting it disables later start and capture requests on every
        // instance, not only this one.
        libraryLoadFailed = true;
        PitchListener listener = this.listener;
        if (listener != null) {
            listener.onError(exc);
        }
    }

    @Override
    public void resumeRecord() {
        ensureRecording();
    }

    public void setConfigCallback(int sampleRate, int minBufferSizeBytes) {
        // A non-positive rate or size is treated as a failed configuration. The libraryLoadFailed
        // check means such a failure is reported only once.
        if (sampleRate > 0 && minBufferSizeBytes > 0) {
            listener.onConfig(sampleRate, minBufferSizeBytes);
            new StringBuilder().append("initAudioRecord: sampleRate - ").append(sampleRate).append(", minBufferSizeBytes - ")
                    .append(minBufferSizeBytes);
        } else if (!libraryLoadFailed) {
            libraryLoadFailed = true;
            UndefinedAfinadorExcepction exc = new UndefinedAfinadorExcepction("Set Config Callback - " + "Device " + Build.MODEL);
            reportError(exc);
        }
    }

    @Override
    public void startRecord() {
        ensureRecording();
    }

    @Override
    public void stopRecord() {
        // Unlike pauseRecord, this also shuts down the native engine.
        cleanUp();
    }

    private native boolean createEngine();
    private native boolean createAudioRecorder(int sampleRate, int inputSource);
    private native boolean startRecording();
    private native void shutdown();
    private native void shutdownAudioRecord();
}
