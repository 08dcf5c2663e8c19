package unnamed;

/**
 * Receives the tuner engine's output: each buffer with its loudest sample (0..1 of full scale),
 * each detected frequency (-1 when the buffer has no pitch), and errors.
 */
public interface TunerListener {
    void onFrequencyDetected(double frequency);

    void onAudioBuffer(short[] audioBuffer, double maxAmplitude);

    void onError(Exception e);
}
