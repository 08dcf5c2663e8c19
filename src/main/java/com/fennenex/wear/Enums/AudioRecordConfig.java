package com.fennenex.wear.Enums;

/**
 * Recording configurations JavaAudioRecorder tries in declaration order: sample rate in Hz and the
 * ideal buffer size in 16-bit samples.
 */
public enum AudioRecordConfig {
    RATE_44100(44100, 4096),
    RATE_22050(22050, 2048),
    RATE_16000(16000, 2048),
    RATE_11025(11025, 1024),
    RATE_8000(8000, 1024);

    private final int sampleRate;
    private final int bufferSize;

    AudioRecordConfig(int sampleRate, int bufferSize) {
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
    }
    public int getSampleRate() {
        return sampleRate;
    }
    public int getBufferSize() {
        return bufferSize;
    }
}
