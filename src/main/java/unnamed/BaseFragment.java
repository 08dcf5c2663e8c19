package unnamed;

/**
 * A tuner tab that keeps an engine error until it can be shown.
 */
public abstract class BaseFragment extends TunerBaseFragment {
    /** Set when the engine failed and no error is on screen yet. */
    public boolean errorPending = false;

    /** Fragments that do not tune (the game's screens) ignore the engine's output. */
    @Override
    public void onFrequencyDetected(double frequency) {
    }

    @Override
    public void onAudioBuffer(short[] audioBuffer, double maxAmplitude) {
    }

    @Override
    public void onError(Exception e) {
    }

    public boolean isErrorPending() {
        return errorPending;
    }
}
