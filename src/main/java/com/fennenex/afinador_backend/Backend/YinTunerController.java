/*
 * Runs microphone capture and YIN pitch detection on a background thread and posts each detected
 * frequency to a UI fragment through a Handler. start creates a fresh engine and thread. stop
 * interrupts the thread, joins it and then releases the recorder, so the release never races the
 * capture loop. The engine's static fields (sample rate, buffer and chunk size) are written during
 * recorder setup and then read by the capture loop.
 */
package com.fennenex.afinador_backend.Backend;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Process;

import com.fennenex.afinador_backend.Fragments.AfinadorUiFragment;

/**
 * Implements the YIN tuner controller.
 */
public class YinTunerController {

    /** Implements the YIN tuner engine. */
    private static class YinTunerEngine implements Runnable {

        /* Sample rate and buffer size. */
        private static int SAMPLE_RATE;
        private static int BUFFER_SIZE_IN_BYTES;
        /**
         * The sample rates, thresholds and chunk sizes are parallel arrays read with the same
         * index.
         */
        private static final int[] OPT_SAMPLE_RATES = new int[] {8000, 11025, 22050, 44100};
        private static final float[] SAMPLE_RATES_THRESHOLDS = new float[] {0.1f, 0.1f, 0.2f, 0.2f};
        private static final int[] OPT_CHUNK_SIZE = new int[] {4096, 4096, 8192, 16384};
        private static int CHUNK_SIZE = 4096;

        private boolean keepRunning = true;
        private float threshold;
        private Handler handler;
        private AfinadorUiFragment uiHandler;
        public AudioRecord recorder;

        public YinTunerEngine(final AfinadorUiFragment uiHandler, Handler handler) {
            this.uiHandler = uiHandler;
            this.handler = handler;
        }

        /** Interrupts the tuner engine. */
        public void interrupt() {
            keepRunning = false;
        }

        /** Initializes the audio recorder. */
        private AudioRecord initAudioRecord() {
            AudioRecord targetDataLine = null;
            // The counter is incremented twice per pass, so only indices 0 and 2 (8000 and 22050
            // Hz) are tried. If neither initializes, the last attempted recorder is returned
            // already released.
            for (int counter = 0; counter < OPT_SAMPLE_RATES.length; ++counter, ++counter) {
                targetDataLine = initAudioRecord(OPT_SAMPLE_RATES[counter], counter);
                if (targetDataLine.getState() == AudioRecord.STATE_INITIALIZED) {
                    SAMPLE_RATE = OPT_SAMPLE_RATES[counter];
                    threshold = SAMPLE_RATES_THRESHOLDS[counter];
                    break;
                }
                targetDataLine.release();
            }
            return targetDataLine;
        }

        /**
         * Also sets CHUNK_SIZE for the chosen rate. It doubles the chunk until it covers the
         * platform minimum, so the buffer is always a whole number of chunks: a minimum of 6000
         * with chunk 4096 gives 8192. A negative error result from getMinBufferSize leaves the
         * single chunk.
         */
        private int getBufferSizeInChunks(int minValue, int sampleRateIndex) {
            CHUNK_SIZE = OPT_CHUNK_SIZE[sampleRateIndex];
            int bufferInChunks = CHUNK_SIZE;
            while (bufferInChunks < minValue)
                bufferInChunks *= 2;
            return bufferInChunks;
        }

        private AudioRecord initAudioRecord(int sampleRate, int sampleRateIndex) {
            int minValue = AudioRecord.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

            // The last attempt that initialized leaves its size here for run to use.
            BUFFER_SIZE_IN_BYTES = getBufferSizeInChunks(minValue, sampleRateIndex);

            AudioRecord targetDataLine = new AudioRecord(
                    MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    BUFFER_SIZE_IN_BYTES);

            return targetDataLine;
        }

        /** Tuner engine thread, runs until told otherwise. */
        @Override
        public void run() {
            try {
                // Audio priority keeps reads from lagging behind the recorder.
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

                // An existing recorder is reused if it is still initialized; otherwise it is
                // released and rebuilt.
                if (recorder != null) {
                    if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                        recorder.release();
                        recorder = null;
                        recorder = initAudioRecord();
                    }
                } else {
                    recorder = initAudioRecord();
                }

                if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                    byte audio_data[] = new byte[BUFFER_SIZE_IN_BYTES];
                    // The detector is sized by CHUNK_SIZE, so each chunk passed below fills its
                    // sample buffer exactly.
                    YinPitchDetector fft = new YinPitchDetector(CHUNK_SIZE, threshold);
                    int i;
                    double frequency;

                    recorder.startRecording();
                    while (!Thread.interrupted() && keepRunning) {
                        recorder.read(audio_data, 0, BUFFER_SIZE_IN_BYTES);
                        final int BUFFER_MINUS_CHUNK = BUFFER_SIZE_IN_BYTES - CHUNK_SIZE;
                        // Walks the buffer in CHUNK_SIZE steps; for example, 8192 bytes gives
                        // chunks at 0 and 4096.
                        for (i = 0; i <= BUFFER_MINUS_CHUNK; i += CHUNK_SIZE) {
                            frequency = fft.processSampleData(audio_data, i, i + CHUNK_SIZE, SAMPLE_RATE);
                            PostToUI(frequency);
                            // Checked between chunks so a stop takes effect within one chunk.
                            if (!keepRunning)
                                break;
                        }
                    }
                    // Only stops capture; the controller releases the recorder after join.
                    recorder.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /** Posts a message to the UI thread. */
        private void PostToUI(final double frequency) {
            // The Handler belongs to the thread that called start, so the fragment is updated on
            // that thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    uiHandler.handleNewFrequencyInput(frequency);
                }
            });
        }
    }

    /* References. */
    private AfinadorUiFragment uiHandler;
    private Thread tuner;
    private YinTunerEngine tEngine;

    /**
     * Class constructor.
     *
     * @param uiHandler  Initializes 'uiHandler'.
     */
    public YinTunerController(AfinadorUiFragment uiHandler) { this.uiHandler = uiHandler; }

    /** Starts the tuner. */
    public void start() { toggleTunerState(true); }

    /** Stops the tuner. */
    public void stop() { toggleTunerState(false); }

    /** Toggles the tuner state. */
    public void toggleTunerState(boolean state) {
        if (state) {
            // The Handler binds to the calling thread's looper. A previous engine is not stopped
            // here.
            tEngine = new YinTunerEngine(uiHandler, new Handler());
            tuner = new Thread(tEngine);
            tuner.start();
        } else {
            // Both the thread interrupt and the keepRunning flag are set, so the loop exits by
            // either check.
            if (tuner != null)
                tuner.interrupt();
            if (tEngine != null) {
                tEngine.interrupt();
                try {
                    // Waiting for the loop to finish ensures stop() has run before release.
                    tuner.join();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and skips the release, leaving the recorder for
                    // a later stop.
                    Thread.currentThread().interrupt();
                    return;
                }
                if (tEngine.recorder != null) {
                    tEngine.recorder.release();
                    tEngine.recorder = null;
                }
            }
        }
    }
}
