package unnamed;

/**
 * A tuner tab that keeps an engine error until it can be shown.
 */
public abstract class BaseFragment extends TunerBaseFragment {
    /** Set when the engine failed and no error is on screen yet. */
    public boolean errorPending = false;

    public boolean isErrorShown() {
        return errorPending;
    }
}
