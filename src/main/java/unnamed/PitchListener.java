package unnamed;

/**
 * Receives what a recorder captures: each buffer of samples, its errors, and (from recorders that
 * choose their own format) the sample rate and buffer size they settled on.
 */
public interface PitchListener {
    void onBuffer(short[] samples);

    void onError(Exception e);

    void onConfig(int sampleRate, int minBufferSizeBytes);
}
