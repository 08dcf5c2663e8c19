package unnamed;

import androidx.fragment.app.Fragment;

/**
 * A tab that tunes by microphone: it listens to the tuner engine while it is resumed and shown.
 */
public abstract class TunerBaseFragment extends Fragment implements TunerListener {
    /** Set when the engine failed while the tab was not active. */
    public boolean failed = false;

    /** The tab was opened: an engine that failed while the tab was away is started again. */
    public void onTabOpened() {
        if (failed) {
            failed = false;
            Analytics2.INSTANCE.stop();
            Analytics2.INSTANCE.start();
        }
    }

    public boolean isActive() {
        return isResumed() && !isHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) Analytics2.INSTANCE.addListener(this);
    }

    @Override
    public void onPause() {
        Analytics2.INSTANCE.removeListener(this);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Analytics2.INSTANCE.removeListener(this);
        } else if (isResumed()) {
            Analytics2.INSTANCE.addListener(this);
        }
    }
}
