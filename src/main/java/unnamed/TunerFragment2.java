/*
 * Tuner screen that turns detected frequencies into a note readout, pointer positions, a colored
 * tuning state and accessibility announcements. Detector callbacks are posted to a handler, and
 * handleFrequency then finds the closest note and cents, moves both pointers, drives the immersive
 * container, restarts two timers and calls updateDisplay. tuneTimer deactivates the immersive
 * feedback one second after the last reading. interstitialTimer grays the display three seconds
 * after the last reading and may show a rate dialog or an interstitial. Instrument tunings still
 * pending are logged to analytics when the fragment pauses or is hidden.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.fennenex.afinadorlite.R;
import com.fennenex.afinadorlite.activities.main.MainActivity;
import com.fennenex.afinadorlite.customViews.HorizontalMarkPointer;
import com.fennenex.afinadorlite.customViews.ImmersiveContainerView;
import com.fennenex.afinadorlite.customViews.MicrophoneIntensityView;
import com.fennenex.afinadorlite.exceptions.TunerOutOfRangeException;

import java.util.ArrayList;
import java.util.List;

public class TunerFragment2 extends TunerBaseFragment {
    public TextView chordNameView;
    public TextView chordReferenceView;
    public PointerView pointerView;
    public TextView frequencyView;
    public List<InstrumentTuning> candidateNotes;
    public ImmersiveContainerView immersiveContainer;
    public int tunefulColor, loosenColor, tightenColor, grayColor;
    public Context context;
    public FragmentActivity activity;
    public ObjectAnimator nameColorAnimator;
    public ObjectAnimator referenceColorAnimator;
    public HorizontalMarkPointer horizontalPointer;
    public TuneState previousState;
    public double frequency;
    public CountDownTimer interstitialTimer;
    public Tuning noteDetector;
    public SettingsStore preferences;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; handleFrequency runs there.
     */
    public final Handler handler = new Handler();
    public String lastAccessibilityText;
    public MicrophoneIntensityView microphoneIntensityView;
    public CountDownTimer tuneTimer;
    public boolean feedbackShown = false;
    public boolean animating = false;
    public boolean interstitialPending = false;
    public int sameFrequencyCount = 0;

    /**
     * Callback passed to Tuning in onCreate; it logs the tuned instrument and returns null as its
     * UnitValue.
     */
    public static UnitValue logNote(InstrumentTuning instrument) {
        AnalyticsTracker.INSTANCE.logAllStringsTunedChromatic(instrument);
        return null;
    }

    @Override
    public void onFrequencyDetected(final double frequency){
        // Moves each reading off the detector's thread before any view is touched.
        handler.post(() -> handleFrequency(frequency));
    }

    @Override
    public void onAudioBuffer(short[] buffer, double maxAmplitude) {
        // The view exists only between onCreateView and the end of the fragment's view, and audio
        // buffers may arrive outside that time.
        if (microphoneIntensityView != null) {
            microphoneIntensityView.postIntensity(maxAmplitude);
        }
    }

    private void handleFrequency(double freq) {
        try {
            Activity activity = getActivity();
            // Readings that arrive after the fragment is detached or while its activity is
            // finishing are ignored.
            if (activity == null || activity.isFinishing()) return;

            ((MainActivity) activity).onTunerReading();

            // A value of -1 means this reading found no pitch. For readings 440, -1, -1,
            // sameFrequencyCount goes 0, 1, 2: the first -1 repaints 440 Hz and the second returns
            // early.
            if (freq != -1) {
                sameFrequencyCount = 0;
                this.frequency = freq;
            } else {
                sameFrequencyCount++;
            }

            // Without a new pitch the last reading is shown once more, then nothing.
            if (sameFrequencyCount > 1) return;

            TuningCalculator calculator = TuningCalculator.INSTANCE;

            // findClosestNote may throw TunerOutOfRangeException; the catch below prints it and
            // skips the rest of this update.
            TuneReading tuneReading = calculator.findClosestNote(frequency);
            double cents = tuneReading.getCents();

            pointerView.setCents(cents);
            horizontalPointer.setNote(tuneReading);

            TuneState state;
            // The sign of cents picks the state: -12.5 gives TIGHTEN, +3 gives LOOSEN, and only
            // exactly 0 gives TUNEFUL.
            if (cents < 0) {
                state = TuneState.TIGHTEN;
            } else if (cents > 0) {
                state = TuneState.LOOSEN;
            } else {
                state = TuneState.TUNEFUL;
            }

            // The first reading after feedback was hidden activates the container. Later readings
            // restart the one-second tuneTimer, so deactivation comes only after a second with no
            // readings; a change of state also switches the container state and runs its exit
            // animations.
            if (!feedbackShown) {
                immersiveContainer.activate(state);
                feedbackShown = true;
                tuneTimer.start();
            } else {
                if (state == previousState) {
                    tuneTimer.cancel();
                    tuneTimer.start();
                } else {
                    tuneTimer.cancel();
                    immersiveContainer.setState(state);
                    immersiveContainer.startExitAnimations();
                    tuneTimer.start();
                }
            }
            previousState = state;
            // Restarted on every reading, so the gray-out and interstitial check fire only after
            // three seconds without a reading.
            interstitialTimer.cancel();
            interstitialTimer.start();
            if (state == TuneState.TUNEFUL) {
                // On an in-tune reading, asks the detector which instruments use this note and
                // octave. updateDisplay later reads this list to decide on an interstitial.
                candidateNotes = noteDetector.getInstrumentsForNote(new PitchedNote(tuneReading.getNote(), tuneReading.getOctave(), -1));
                boolean onlyUkuleleBaritone = candidateNotes.contains(InstrumentTuning.UKULELE_BARITONE) && candidateNotes.size() == 1;
                if (!candidateNotes.isEmpty() && !onlyUkuleleBaritone) {
                    tunedNotified = true;
                }
            }

            updateDisplay(tuneReading, frequency);
        } catch (TunerOutOfRangeException tooe) {
            tooe.printStackTrace();
        }
    }

    /**
     * Starts at -1; the first announcement is allowed anyway because lastAccessibilityText is
     * still null.
     */
    public long lastAccessibilityTimeMs = -1L;

    /**
     * Colors use the same sign rule as handleFrequency. The note text, octave, colors and
     * announcements change only when the gate below passes, but the frequency text updates on
     * every call.
     */
    public final void updateDisplay(TuneReading tuneReading, double frequency) {
        int noteColor;
        if (tuneReading.getCents() < 0) {
            noteColor = tightenColor;
        } else if (tuneReading.getCents() > 0) {
            noteColor = loosenColor;
        } else {
            noteColor = tunefulColor;
        }

        // Updates go ahead when the name animator is not started, or while its listener reports it
        // animating.
        if (!nameColorAnimator.isStarted() || animating) {
            chordNameView.setText(tuneReading.getNote().getSymbol());

            // An in-tune reading arms the interstitial when at least one candidate instrument
            // matched. Once armed, it stays set until interstitialTimer finishes and clears it.
            if (noteColor == tunefulColor && !interstitialPending) {
                interstitialPending = !candidateNotes.isEmpty();
            }
            chordReferenceView.setText(Integer.toString(tuneReading.getOctave()));
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager.isEnabled()) {
                // Builds the announcement as the note name, a comma, then the tighten, loosen or
                // tuneful string. If the same text comes at 1.5 s it is not sent, and at 2.1 s it
                // is sent again.
                String baseAccessibilityText = getResources().getString(tuneReading.getNote().getNoteName()) + ", ";
                String accessibilityText = baseAccessibilityText + getResources().getString(
                        tuneReading.getCents() < 0 ? R.string.tighten :
                        tuneReading.getCents() > 0 ? R.string.loosen: R.string.tuneful);
                long nowAccessibilityTimeMs = System.currentTimeMillis();
                // Announce only when the text changes or at most every two seconds.
                if (lastAccessibilityText == null || !lastAccessibilityText.equals(accessibilityText) || (nowAccessibilityTimeMs - lastAccessibilityTimeMs > 2000)) {
                    lastAccessibilityText = accessibilityText;
                    chordNameView.setContentDescription(lastAccessibilityText);
                    lastAccessibilityTimeMs = nowAccessibilityTimeMs;
                    AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain();
                    accessibilityEvent.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    accessibilityEvent.getText().add(lastAccessibilityText);
                    accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
                }
            }

            // Fades from the current text color to the state color over 200 ms, using the ARGB
            // evaluator set in onCreateView.
            nameColorAnimator.setIntValues(chordNameView.getCurrentTextColor(), noteColor);
            nameColorAnimator.start();
            referenceColorAnimator.setIntValues(chordReferenceView.getCurrentTextColor(), noteColor);
            referenceColorAnimator.start();
        }

        // The frequency text is updated even when the gate above skipped the note update.
        frequencyView.setText(String.format(getResources().getString(R.string.string_by_string_hz), frequency));
        frequencyView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Set true by handleFrequency when an in-tune note matches an instrument other than the
     * baritone ukulele alone; nothing in this class sets it back to false.
     */
    public boolean tunedNotified = false;

    /**
     * Idle look used when interstitialTimer finishes: both texts fade to gray, the pointers reset,
     * the frequency is hidden from accessibility and the name gets the same description it has in
     * onCreateView.
     */
    public final void applyTunedColors() {
        nameColorAnimator.setIntValues(chordNameView.getCurrentTextColor(), grayColor);
        nameColorAnimator.start();
        frequencyView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        chordNameView.setContentDescription(getResources().getString(R.string.activated));
        referenceColorAnimator.setIntValues(chordReferenceView.getCurrentTextColor(), grayColor);
        referenceColorAnimator.start();
        horizontalPointer.resetPointer();
        pointerView.reset();
    }

    @Override
    public void onError(Exception e) {
        // Records the failure only while the base class reports the tuner as inactive.
        if (!isActive()) {
            failed = true;
        }
    }

    /**
     * The host activity, when it implements InterstitialHost; onDetach clears it, and
     * interstitialTimer checks it for null before use.
     */
    public InterstitialHost listener = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof InterstitialHost) {
            listener = (InterstitialHost)context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The detector covers every instrument preset; logNote is its callback for a tuned
        // instrument.
        noteDetector = new Tuning(InstrumentPresets.INSTANCE.all(), InterstitialPolicy.INSTANCE, note -> logNote(note));
        // Activity, context and preferences are captured here because onCreateView depends on
        // them.
        activity = requireActivity();
        context = requireContext();
        preferences = SettingsStore.getInstance();
        loosenColor = ResourceColors.getColor(context, R.color.tuning_loosen);
        tightenColor = ResourceColors.getColor(context, R.color.tuning_tighten);
        tunefulColor = ResourceColors.getColor(context, R.color.tuning_tuneful);
        grayColor = ResourceColors.getColor(context, R.color.tuning_base_gray);
        candidateNotes = new ArrayList<>();

        // One-shot one-second countdown whose tick does nothing. It is started only from
        // handleFrequency, after the views exist, so onFinish can use immersiveContainer.
        tuneTimer = new CountDownTimer(1000, 1000) {
            @Override public void onTick(long l) {}
            @Override
            public void onFinish() {
                immersiveContainer.deactivate();
                feedbackShown = false;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the activity's inflater and no parent, ignoring the inflater and container
        // passed in, so the root's layout params are not applied by a parent.
        View view = activity.getLayoutInflater().inflate(R.layout.pointer_fragment_implementation, null);
        pointerView = view.findViewById(R.id.pointer_tuner);
        chordNameView = view.findViewById(R.id.chord_name);
        chordReferenceView = view.findViewById(R.id.chord_reference);
        frequencyView = view.findViewById(R.id.frequency);
        horizontalPointer = view.findViewById(R.id.pointer_horizontal_tuner);
        microphoneIntensityView = view.findViewById(R.id.microphone_custom_progress);
        // The immersive container is looked up in the activity's layout, not in the inflated
        // fragment view.
        immersiveContainer = activity.findViewById(R.id.immersive_container);

        // Starts on the note A with the same description applyTunedColors sets in the idle state.
        chordNameView.setText(NoteName.A.getSymbol());
        chordNameView.setContentDescription(getResources().getString(R.string.activated));

        // Both end colors start equal; updateDisplay and applyTunedColors set the real end colors
        // before each start.
        nameColorAnimator = ObjectAnimator.ofInt(chordNameView, "textColor", chordNameView.getCurrentTextColor(), chordNameView.getCurrentTextColor());
        nameColorAnimator.setDuration(200);
        nameColorAnimator.setEvaluator(new ArgbEvaluator());
        // Keeps animating true from the start of a color fade until it ends or is cancelled;
        // updateDisplay reads the flag in its gate.
        nameColorAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        referenceColorAnimator = ObjectAnimator.ofInt(chordReferenceView, "textColor", chordReferenceView.getCurrentTextColor(), chordReferenceView.getCurrentTextColor());
        referenceColorAnimator.setDuration(200);
        referenceColorAnimator.setEvaluator(new ArgbEvaluator());

        // The pointer switches to its light look when the temperament preference value equals
        // ThemeMode.LIGHT.
        if (ThemeMode.LIGHT.equals(preferences.getTemperamentPref().getValue())) {
            pointerView.setLightTheme(true);
        }

        // Fires three seconds after the last reading and always grays the display first. If an
        // in-tune reading armed the interstitial and the fragment is still added, it disarms it
        // and tries the rate dialog; the host is asked for an interstitial only when no rate
        // dialog was shown.
        interstitialTimer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                applyTunedColors();
                if (interstitialPending && isAdded()) {
                    interstitialPending = false;
                    FragmentActivity activity = getActivity();
                    if (activity != null && !RateDialogManager.INSTANCE.checkAndShowRateDialog(activity)) {
                        if (listener != null) {
                            listener.showInterstitial();
                        }
                    }
                }
            }
        };

        return view;
    }

    @Override
    public void onDestroy() {
        // Stops the pending gray-out so its onFinish does not run against a destroyed fragment.
        interstitialTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the screen logs a screen view. Hiding it logs any pending tuned instrument and
        // resets the detector's strings, so tuning starts fresh next time.
        if (!hidden) {
            AnalyticsTracker.INSTANCE.logScreenView(requireActivity(), ScreenType.TUNER_POINTER.getFragmentName());
        } else {
            InstrumentTuning pending = noteDetector.takePendingTuning();
            if (pending != null) {
                AnalyticsTracker.INSTANCE.logAllStringsTunedChromatic(pending);
            }
            noteDetector.resetStrings();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        // Logs any pending tuned instrument on pause without resetting the detector's strings,
        // unlike hiding.
        InstrumentTuning pending = noteDetector.takePendingTuning();
        if (pending != null) {
            AnalyticsTracker.INSTANCE.logAllStringsTunedChromatic(pending);
        }
        super.onPause();
    }

}
