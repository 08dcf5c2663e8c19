/*
 * Captures mono 16-bit PCM from the microphone on a worker thread and passes each buffer to the
 * listener. initAudioRecord must run first, because startRecord and resumeRecord do nothing while
 * audioRecord is null. The isRecording flag is shared by the callers and the worker, and
 * stopRecord waits for the worker before it releases the recorder.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.fennenex.afinadorlite.exceptions.TooManyZerosException;
import com.fennenex.afinadorlite.exceptions.UndefinedAfinadorExcepction;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioRecorder extends BaseRecorder {
    private final String tag = this.getClass().getName();
    private Thread recordingThread;
    private AudioRecord audioRecord;
    private int bufferSizeBytes;
    /**
     * Cleared by pause, stop and reportError, and checked by the worker before each read;
     * startRecordingThread sets it again.
     */
    private boolean isRecording = true;
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    @Override
    public void pauseRecord() {
        // This only ends the loop: the worker stops the AudioRecord without releasing it, so
        // resumeRecord can start a new worker on the same instance.
        isRecording = false;
    }

    @Override
    public void resumeRecord() {
        if (audioRecord != null) {
            startRecordingThread();
        }
    }

    @Override
    public void startRecord() {
        if (audioRecord != null) {
            startRecordingThread();
        }
    }

    @Override
    public void stopRecord() {
        isRecording = false;
        if (recordingThread != null && recordingThread.isAlive()) {
            recordingThread.interrupt();
            try {
                // The worker stops the recorder after its last read; releasing it before that
                // would make that read and stop fail.
                recordingThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (audioRecord != null) {
            audioRecord.release();
        }
    }

    private void startRecordingThread() {
        isRecording = true;

        // If a paused worker is still inside its last read, no thread is created; setting the flag
        // above keeps that same loop running instead.
        if (recordingThread == null || (!recordingThread.isAlive() && !recordingThread.isInterrupted())) {
            Runnable loop = new RecordingLoop();
            recordingThread = new Thread(loop);
            recordingThread.start();
        }
    }

    private class RecordingLoop implements Runnable {
        @Override
        public void run() {

            android.os.Process.setThreadPriority(-3);
            byte audioData[] = new byte[bufferSizeBytes];
            short shortAudioData[] = new short[bufferSizeBytes / 2];

            try {
                // Only record with an initialized AudioRecord
                if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.startRecording();
                } else {
                    return;
                }

                while (!Thread.interrupted() && isRecording) {
                    audioRecord.read(audioData, 0, bufferSizeBytes);
                    // The whole array is converted whatever read returned, so the listener
                    // receives bufferSizeBytes / 2 samples each time.
                    ByteBuffer.wrap(audioData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortAudioData);

                    if (hasValidData(shortAudioData)) {
                        if (listener != null) {
                            listener.onBuffer(shortAudioData);
                        }
                    } else {
                        // reportError clears isRecording, so one rejected buffer ends the loop and
                        // the recorder is stopped below.
                        reportError(new TooManyZerosException("Too many zeros on Java code"));
                    }
                }

                audioRecord.stop();
            } catch (Exception e) {
                reportError(e);
            }
        }
    }

    /**
     * Runs on the worker for read errors and on the caller's thread when initialization fails.
     */
    private void reportError(Exception e) {
        e.printStackTrace();
        isRecording = false;

        if (listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public void initAudioRecord() {
        for (SampleRateConfig sampleRateConfig : SampleRateConfig.values()) {
            int minBufferSizeBytes = AudioRecord.getMinBufferSize(sampleRateConfig.getSampleRate(), AudioFormat.CHANNEL_IN_MONO, AUDIO_ENCODING);

            if (minBufferSizeBytes != AudioRecord.ERROR && minBufferSizeBytes != AudioRecord.ERROR_BAD_VALUE) {
                // getBufferSize counts samples. With 1024 samples and a minimum of 4096 bytes,
                // 1024 < 2048, so 4096 bytes are used. With a minimum of 1024 bytes, 2048 bytes
                // are used.
                if (sampleRateConfig.getBufferSize() < minBufferSizeBytes / 2) {
                    bufferSizeBytes = minBufferSizeBytes;
                } else {
                    bufferSizeBytes = sampleRateConfig.getBufferSize() * 2;
                }

                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateConfig.getSampleRate(), AudioFormat.CHANNEL_IN_MONO, AUDIO_ENCODING, bufferSizeBytes);

                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    // The buffer length is published in samples, matching the size of
                    // shortAudioData.
                    Companion.setAudioParameters(sampleRateConfig.getSampleRate(), bufferSizeBytes / 2);
                    break;
                }
            }
        }

        // audioRecord is still null here if every rate gave a minimum-size error.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            reportError(new UndefinedAfinadorExcepction("Java InitAudioRecord Fail - AudioRecord not initialized"));
        }
    }
}
