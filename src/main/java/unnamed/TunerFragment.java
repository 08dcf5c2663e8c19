/*
 * Runs a string-by-string tuning screen: the user picks a string in a scrollable row, pitch
 * readings arrive through onFrequencyDetected, and each string's deviation is shown and tracked
 * until every string of the selected instrument has been hit. onCreate takes the SettingsStore and
 * registers with SelectedInstrumentStore; onCreateView builds the views, the StringsRowController
 * for the string row and the TunerController that drives the display, then subscribes to settings
 * events. Readings that pass the scrolling and stability checks are posted to handler, where
 * processFrequency updates currentCents, noDetectCount and matchedStrings; onStringTuned later
 * consumes allStringsTuned. Scroll shadows fade in and out at the ends of the row.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.afinadorlite.R;
import com.fennenex.afinadorlite.activities.main.MainActivity;
import com.fennenex.afinadorlite.customViews.CentralMessageTunerView;
import com.fennenex.afinadorlite.customViews.CustomHorizontalScrollView;
import com.fennenex.afinadorlite.customViews.HorizontalTunerBarsStringByString;
import com.fennenex.afinadorlite.customViews.ImmersiveContainerView;
import com.fennenex.afinadorlite.customViews.MicrophoneIntensityView;
import com.fennenex.afinadorlite.customViews.StringTunerView;

import java.util.HashSet;

public class TunerFragment extends BaseFragment implements InstrumentConfigDialogFragment.OnChangeListener, StringsRowController.StringActivationListener, TunerListener, StringTunerView.StringTunerListener, TunerController.Listener, SelectedInstrumentStore.Listener {

    public TextView instrumentText;
    public ConstraintLayout instrumentLayout;
    public CentralMessageTunerView centralMessage;
    public View rootView;

    /**
     * Set in onCreate; onCreateView hands it to StringsRowController and observeViewModel
     * subscribes to it, so both need onCreate to have run.
     */
    public SettingsStore tunerViewModel;

    /**
     * Whether a fade-in has already been started for each shadow, so onScrollChanged does not
     * restart it on every scroll event.
     */
    public boolean leftShadowVisible = false;
    public boolean rightShadowVisible = false;
    /**
     * Host activity when it implements InterstitialHost, set in onAttach and cleared in onDetach.
     */
    public InterstitialHost interstitialListener = null;

    // Tuner components
    public MicrophoneIntensityView intensityView;
    public HorizontalTunerBarsStringByString horizontalTuner;
    /**
     * tunerController holds the StringsRowController for the string row; tunerTracker holds the
     * TunerController built around it in onCreateView.
     */
    public StringsRowController tunerController;
    public ImmersiveContainerView immersiveContainer;
    public TunerController tunerTracker;

    // Tuning states
    public final Handler handler = new Handler();
    /**
     * After two consecutive readings with no pitch, processFrequency stops updating until a
     * new reading arrives. A single missed reading keeps the last value.
     */
    private static final int FRAMES_TO_WAIT_UNTIL_CLEAR = 2;
    public int noDetectCount = 0;
    /**
     * −1 means no deviation yet for the current string; processFrequency and onStringClicked set
     * it back, so readings are skipped until a fresh one is computed.
     */
    public double currentCents = -1;
    /**
     * Target frequency from the last processed reading; a different value means another string was
     * chosen.
     */
    public double lastFrequency = -1;
    /**
     * Indexes of strings that reached zero deviation since the last reset; repeated hits count
     * once, and the size is compared with the instrument's string count.
     */
    public HashSet<Integer> matchedStrings = new HashSet<>();
    public boolean allStringsTuned = false;

    /**
     * Kept so cancelPendingUpdates can remove the delayed task posted by onTuningStopped.
     */
    public Runnable pendingTask;
    public CustomHorizontalScrollView scrollView;
    public ImageView leftShadow;
    public ImageView rightShadow;
    /**
     * Recomputed on each layout pass by updateScrollShadows; onScrollChanged compares the offset
     * with it to find the right end.
     */
    public int scrollRange = 0;

    // Core tuning result processing
    private void processFrequency(double detectedFrequency) {
        Activity activity = getActivity();
        // Runs later from handler, so by then the fragment may have lost its activity or the
        // activity may be closing; the host is then cast unchecked, so it must be MainActivity.
        if (activity == null || activity.isFinishing()) return;

        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.onTunerActivity();

        double selectedFreq = tunerController.getFrequency();
        centralMessage.setStringSelected(selectedFreq);

        // Reset if tuning to new string
        if (selectedFreq != lastFrequency) {
            // With currentCents back at −1, an empty reading right after a string change is
            // dropped by the guard below instead of reusing the previous string's value.
            currentCents = -1;
            lastFrequency = selectedFreq;
            tunerTracker.onStringChanged();
        }

        // A target of −1 means no string is selected, and the reading is ignored.
        if (selectedFreq != -1) {
            // The engine reports -1 for a buffer with no pitch; getDeviation has no such value.
            if (detectedFrequency != -1) {
                currentCents = TuningCalculator.INSTANCE.getDeviation(
                        selectedFreq,
                        detectedFrequency
                );
                noDetectCount = 0;
            } else {
                // Counts consecutive empty readings and stops at FRAMES_TO_WAIT_UNTIL_CLEAR, so a
                // long silence cannot grow it; any valid reading sets it back to 0.
                if (noDetectCount < FRAMES_TO_WAIT_UNTIL_CLEAR) {
                    noDetectCount++;
                } else {
                    noDetectCount = FRAMES_TO_WAIT_UNTIL_CLEAR;
                }
            }

            // After one empty reading this check still passes, so the tracker receives the
            // previous cents with −1 as the frequency; from the second it returns early.
            if (currentCents == -1 || noDetectCount > (FRAMES_TO_WAIT_UNTIL_CLEAR - 1)) {
                return;
            }

            // Track tuned strings
            int selectedIndex = tunerTracker.getSelectedStringIndex();
            // Only a deviation equal to exactly 0 marks the string, and a negative index is never
            // recorded.
            if (selectedIndex >= 0 && currentCents == 0) {
                matchedStrings.add(selectedIndex);
            }

            // Recomputed on every processed reading, so it turns true once the count of distinct
            // matched indexes equals the instrument's string count.
            allStringsTuned = matchedStrings.size() == SelectedInstrumentStore.INSTANCE.getSelected().getStrings().size();
            tunerTracker.updateTuning(currentCents, detectedFrequency);
        }
    }

    /**
     * Clears progress, makes the row reset and reload its notes, and cancels the delayed
     * activation.
     */
    private void resetTuning(TuningState state) {
        matchedStrings.clear();
        tunerController.reset();
        tunerController.reloadNotes();
        cancelPendingUpdates();
    }

    /**
     * The name shown is re-read from SelectedInstrumentStore rather than taken from the event.
     */
    private void onInstrumentChanged(String changedInstrument) {
        updateInstrumentName();
    }

    private void showInstrumentDialog(View view) {
        AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

        // When accessibility is on, a string resource is announced before the dialog opens.
        if (am.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.getText().add(getResources().getString(com.fennenex.afinadorlite.R.string.patrocine_function));
            am.sendAccessibilityEvent(event);
        }

        InstrumentConfigDialogFragment dialog = new InstrumentConfigDialogFragment();
        dialog.show(getActivity().getSupportFragmentManager(), "InstrumentAndTuning");
        dialog.setOnChangeListener(this);
    }

    public void updateInstrumentName() {
        String instrumentName = SelectedInstrumentStore.INSTANCE.selectedName(getResources());
        instrumentText.setText(instrumentName);
    }

    public void cancelPendingUpdates() {
        // Also stops the tracker, which stays null until onCreateView has run.
        handler.removeCallbacks(pendingTask);
        if (tunerTracker != null) {
            tunerTracker.stop();
        }
    }

    private void showActivatedState() {
        centralMessage.setState(TunerState.ACTIVATED);
        centralMessage.animateIn();
    }

    public final void observeViewModel() {
        // Observers are bound to the view's lifecycle and stop with it; the callbacks use
        // tunerController, so this must run after it is created.
        tunerViewModel.tuningState().getEvents().observe(getViewLifecycleOwner(), this::resetTuning);
        tunerViewModel.instrumentName().getEvents().observe(getViewLifecycleOwner(), this::onInstrumentChanged);
        // A changed reference pitch (restore defaults too) moves the strings' targets.
        tunerViewModel.getInstrumentPref().getLiveData().observe(getViewLifecycleOwner(), a4 -> tunerController.resetNotes());
    }

    public final void bindScrollShadows() {
        leftShadow = (ImageView) rootView.findViewById(R.id.left_scroll_shadow_dark);
        rightShadow = (ImageView) rootView.findViewById(R.id.right_scroll_shadow_dark);
        // All three views must exist; otherwise the problem is reported and no listeners are
        // attached, leaving the shadows as inflated.
        if (leftShadow == null || rightShadow == null || scrollView == null) {
            ErrorReporter.getInstance().report(new IllegalStateException("Unexpected state at scroll shadow control"));
            return;
        }

        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        // Each layout pass recomputes scrollRange and sets the shadows directly, while scrolling
        // animates them through onScrollChanged.
        vto.addOnGlobalLayoutListener(this::updateScrollShadows);
        scrollView.setOnScrollingListener(this::onScrollChanged);
    }

    private void updateScrollShadows() {
        View scrollViewChild = scrollView.getChildAt(0);
        int scrollViewChildWidth = scrollViewChild.getMeasuredWidth();
        int scrollViewWidth = scrollView.getWidth();
        // Content 900 wide in a 600 view gives range 300; at scrollX 0 only the right shadow
        // shows, at 300 only the left, and in between both. Content no wider than the view gives 0
        // and hides both.
        scrollRange = Math.max(0, scrollViewChildWidth - scrollViewWidth);

        if (scrollRange == 0) {
            leftShadow.setAlpha(0f);
            rightShadow.setAlpha(0f);
        } else {
            if (scrollView.getScrollX() == 0) {
                leftShadow.setAlpha(0f);
                rightShadow.setAlpha(1f);
            } else if (scrollView.getScrollX() == scrollRange) {
                leftShadow.setAlpha(1f);
                rightShadow.setAlpha(0f);
            } else {
                leftShadow.setAlpha(1f);
                rightShadow.setAlpha(1f);
            }
        }
    }

    private void onScrollChanged(View who, int left, int top, int oldLeft, int oldTop) {
        // left is the new horizontal offset; each shadow fades over 300 ms, hiding at its own end
        // of the row and fading in once when the offset leaves that end.
        if (left == 0) {
            leftShadow.animate().alpha(0f).setDuration(300);
            leftShadowVisible = false;
        } else if (!leftShadowVisible) {
            leftShadowVisible = true;
            leftShadow.animate().alpha(1f).setDuration(300);
        }

        if (left == scrollRange) {
            rightShadow.animate().alpha(0f).setDuration(300);
            rightShadowVisible = false;
        } else if (!rightShadowVisible) {
            rightShadowVisible = true;
            rightShadow.animate().alpha(1f).setDuration(300);
        }
    }

    @Override
    public void onStringTuned(int index) {
        // Acts only after processFrequency has seen every string matched; clearing the flag and
        // the set starts a new round, so logging and the interstitial happen once per full tuning.
        if (allStringsTuned) {
            String indexNew = index + "";

            InstrumentItem instrument = SelectedInstrumentStore.INSTANCE.getSelected();
            AnalyticsTracker.INSTANCE.logAllStringsTunedStringByString(
                    instrument.getTuning()
            );

            allStringsTuned = false;
            matchedStrings.clear();

            if (interstitialListener != null) {
                interstitialListener.showInterstitial();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Initialised here, before onCreate registers this fragment with the store.
        SelectedInstrumentStore.INSTANCE.init(context);
        if (context instanceof InterstitialHost) {
            interstitialListener = (InterstitialHost) context;
        }
    }
    @Override
    public void onDetach() {
        interstitialListener = null;
        super.onDetach();
    }

    @Override
    public void onChanged() {
        // A changed selection restarts tracking: matched strings are dropped, name and notes are
        // refreshed, pending activation is cancelled and Analytics2 is reset.
        matchedStrings.clear();
        updateInstrumentName();
        tunerController.reloadNotes();
        // Its notes may have been computed for an earlier reference pitch.
        tunerController.resetNotes();
        cancelPendingUpdates();
        Analytics2.INSTANCE.reset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tunerViewModel = SettingsStore.getInstance();
        SelectedInstrumentStore.INSTANCE.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean isDeviceVerySlow = DevicePerformance.INSTANCE.getLevel() == DevicePerformance.Level.VERY_SLOW;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        boolean isDpiVerySmall = metrics.density < 1f;

        // Very slow devices and densities below 1 get the other layout, with the horizontal tuner
        // hidden and no scroll shadows bound.
        if (isDeviceVerySlow || isDpiVerySmall) {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.tuner_string_by_string_no_shadow, container, false);
            rootView.findViewById(R.id.horizontal_tuner).setVisibility(View.GONE);
        } else {
            rootView = getActivity().getLayoutInflater().inflate(R.layout.tuner_string_by_string, container, false);
        }
        scrollView = (CustomHorizontalScrollView)rootView.findViewById(R.id.instrument_strings_scroll_view);
        if (!(isDeviceVerySlow || isDpiVerySmall)) bindScrollShadows();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Initialize visualization components
        intensityView = rootView.findViewById(R.id.microphone_custom_progress_string);
        horizontalTuner = rootView.findViewById(R.id.horizontal_tuner);

        // Initialize tuner controller
        tunerController = new StringsRowController(getActivity(), tunerViewModel);
        tunerController.initViews(scrollView, displayMetrics);

        // Initialize immersive container
        centralMessage = rootView.findViewById(R.id.central_message);
        immersiveContainer = getActivity().findViewById(R.id.immersive_container);

        instrumentText = (TextView) rootView.findViewById(R.id.instrument_text);
        instrumentText.setText(SelectedInstrumentStore.INSTANCE.selectedName(getResources()));

        ImageView dropdownImg = (ImageView) rootView.findViewById(R.id.dropdown_img);

        // Dropdown img need to be half in landscape mode
        if (!getResources().getBoolean(R.bool.is_portrait)) {
            dropdownImg.setScaleX(0.5f);
            dropdownImg.setScaleY(0.5f);
        }

        instrumentLayout = (ConstraintLayout) rootView.findViewById(R.id.instrument);
        instrumentLayout.setClickable(true);
        instrumentLayout.setOnClickListener((view) -> showInstrumentDialog(view));
        tunerController.setListener(this);
        tunerController.addListener(this);

        // Initialize tuner tracker
        tunerTracker = new TunerController(
                horizontalTuner,
                immersiveContainer,
                tunerController,
                centralMessage,
                this
        );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (getActivity() != null) {
                getActivity().isInMultiWindowMode();
            }
        }

        observeViewModel();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            AnalyticsTracker.INSTANCE.logScreenView(getActivity(), ScreenType.TUNER_STRING_BY_STRING.getFragmentName());
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivated() {
        // The first string was chosen: the message asks for its note.
        showActivatedState();
    }

    @Override
    public void onDeactivated() {
        // The chosen string's tone is over; readings for it arrive through onFrequencyDetected.
    }

    @Override
    public void onStringClicked(int position) {
        // Clearing the deviation makes processFrequency skip the clicked string until one reading
        // yields a deviation for it.
        currentCents = -1;
    }

    @Override
    public void onDestroyView() {
        // Released with the view, because onCreateView built it on this view's scroll view.
        tunerController.release();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        SelectedInstrumentStore.INSTANCE.removeListener(this);
        tunerController.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onError(Exception e) {
        // Only the errorPending flag is set; nothing else handles the error here.
        if (!isErrorPending()) {
            errorPending = true;
        }
    }

    @Override
    public void onTuningStarted() {
        horizontalTuner.setStringSelected(true);
    }

    @Override
    public void onFrequencyDetected(double frequency) {
        // Get the current selected frequency from string controller
        final double freq = tunerController.getFrequency();

        // Readings are dropped while the row is scrolling or when PitchStabilizer does not find
        // them stable against the target; the rest go through handler so processFrequency runs on
        // its thread.
        if (tunerController != null && !tunerController.isScrolling() && PitchStabilizer.INSTANCE.isStablePitch(frequency, freq)) {
            handler.post(() -> processFrequency(frequency));
        }
    }

    @Override
    public void onTuningStopped() {
        centralMessage.animateOut();
        // Stored in pendingTask so a reset or a change within those 800 ms cancels the return to
        // the activated state.
        this.pendingTask = this::showActivatedState;
        handler.postDelayed(pendingTask, 800);
    }

    @Override
    public void onAudioBuffer(short[] audioBuffer, double totalIntensity) {
        // Only the intensity is used; the guard covers buffers that arrive before onCreateView has
        // found the view.
        if (intensityView == null) return;
        intensityView.postIntensity(totalIntensity);
    }

    @Override
    public void onStateChanged(int newState) {}

    @Override
    public void onFrequencyChanged(int frequency) {

    }

}
