/*
 * Displays the tuner's central status text, choosing the string and its color from the current
 * tuning state and announcing the string to accessibility services. setState is the entry point:
 * it stores the state, cancels any pending message and posts the MessageUpdater to a Handler 500
 * ms later, optionally followed by HideTask 2000 ms after the call. MessageUpdater reads the state
 * field when it runs, not when it is posted, so a quick series of calls shows only the last state.
 * Both tasks extend Thread but are only handed to the handler as Runnables, so their run methods
 * execute on the handler's looper thread. showTuning maps a TuningAction onto setState with
 * auto-hide, and animateOut plays the exit animation.
 */
package com.fennenex.afinadorlite.CustomViews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fennenex.afinadorlite.R;

import unnamed.ColorResolver;
import unnamed.TuningAction;
import unnamed.TuningState;

public class CentralMessageTunerView extends CustomFontTextView {

    // members ---
    private int state;

    /**
     * Created once in init and reused on every post so that handler.removeCallbacks can find and
     * cancel the pending instance by identity.
     */
    private Thread messageTask;

    /**
     * Makes the view invisible; like messageTask it is a single reused instance, posted by
     * setState with a 2000 ms delay and by animateOut with 300 ms.
     */
    private Thread hideTask;

    /**
     * Bound to the looper of the thread that builds the view, which is where both tasks run.
     */
    private Handler handler;

    public CentralMessageTunerView(Context context) {
        super(context);

        init();
    }

    public CentralMessageTunerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CentralMessageTunerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @TargetApi(21)
    public CentralMessageTunerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {

        // The handler and both tasks must exist before the setState call below, because setState
        // removes and posts them.
        handler = new Handler();
        hideTask = new HideTask();
        messageTask = new MessageUpdater();

        setState(TuningState.UNACTIVATED, false);
    }

    final class MessageUpdater extends Thread {

        @Override
        public final void run() {
            super.run();

            // Resolved at run time from the theme; only the ACTIVATED and UNACTIVATED cases use
            // this color, while the other states take fixed color resources.
            TypedValue outlineColor = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.tuning_up_text, outlineColor, true);

            String message = "";
            // Every case follows the same pattern: set the text, then fade textColor over 300 ms
            // from 0, which ArgbEvaluator treats as fully transparent, to the state's color.
            switch (state) {
                case TuningState.ACTIVATED: {
                    message = getResources().getString(R.string.activated);
                    setText(message);

                    // color animation
                    AnimatorSet colorAnimation = new AnimatorSet();
                    Animator a = ObjectAnimator.ofObject(CentralMessageTunerView.this,
                            "textColor",
                            new ArgbEvaluator(),
                            0,
                            ColorResolver.resolve(getContext(), outlineColor.resourceId))
                            .setDuration(300);

                    colorAnimation.playTogether(a);
                    colorAnimation.start();
                    break;
                }
                case TuningState.UNACTIVATED: {
                    message = getResources().getString(R.string.unactivated);
                    setText(message);

                    // color animation
                    AnimatorSet colorAnimation = new AnimatorSet();
                    Animator a = ObjectAnimator.ofObject(CentralMessageTunerView.this,
                            "textColor",
                            new ArgbEvaluator(),
                            0,
                            ColorResolver.resolve(getContext(), outlineColor.resourceId))
                            .setDuration(300);

                    colorAnimation.playTogether(a);
                    colorAnimation.start();
                    break;
                }
                case TuningState.TIGHTEN: {
                    message = getResources().getString(R.string.tighten);
                    setText(message);

                    // color animation
                    AnimatorSet colorAnimation = new AnimatorSet();
                    Animator a = ObjectAnimator.ofObject(CentralMessageTunerView.this,
                            "textColor",
                            new ArgbEvaluator(),
                            0,
                            ColorResolver.resolve(getContext(), R.color.tuning_tighten))
                            .setDuration(300);

                    colorAnimation.playTogether(a);
                    colorAnimation.start();
                    break;
                }
                case TuningState.LOOSEN: {
                    message = getResources().getString(R.string.loosen);
                    setText(message);

                    // color animation
                    AnimatorSet colorAnimation = new AnimatorSet();
                    Animator a = ObjectAnimator.ofObject(CentralMessageTunerView.this,
                            "textColor",
                            new ArgbEvaluator(),
                            0,
                            ColorResolver.resolve(getContext(), R.color.tuning_loosen))
                            .setDuration(300);

                    colorAnimation.playTogether(a);
                    colorAnimation.start();
                    break;
                }
                case TuningState.TUNEFUL: {
                    message = getResources().getString(R.string.tuneful);
                    setText(message);

                    // color animation
                    AnimatorSet colorAnimation = new AnimatorSet();
                    Animator a = ObjectAnimator.ofObject(CentralMessageTunerView.this,
                            "textColor",
                            new ArgbEvaluator(),
                            0,
                            ColorResolver.resolve(getContext(), R.color.tuning_tuneful))
                            .setDuration(300);

                    colorAnimation.playTogether(a);
                    colorAnimation.start();
                    break;
                }
            }

            // Accessibility services (for vocal message)
            AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // The announcement lets a screen reader speak the same string that was just set as the
            // text.
            if (am.isEnabled() && (Build.VERSION.SDK_INT >= 16)) {
                AccessibilityEvent event = AccessibilityEvent.obtain();
                event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                event.getText().add(message);
                am.sendAccessibilityEvent(event);
            }

            // text animation
            final Animation textUp = AnimationUtils.loadAnimation(getContext(), R.anim.text_up);
            // Entry counterpart of the text_down animation in animateOut; setState calls
            // clearAnimation to stop whichever of the two is running before a new message.
            startAnimation(textUp);

            setVisibility(View.VISIBLE);
        }
    }

    final class HideTask extends Thread {

        @Override
        public final void run() {
            super.run();
            setVisibility(View.INVISIBLE);
        }
    }
    // -----------

    /**
     * Set the tuning state. The states are defined on the TuningState class.
     *
     * @param state state of the tuning machine
     * @param toActivate true to hide the view again two seconds later, false means the
     *                   view stays visible.
     */
    public final void setState(int state, boolean toActivate) {

        // while not unactivated, requests to activate are ignored
        if (this.state != TuningState.UNACTIVATED && state == TuningState.ACTIVATED)
            return;

        // if the view was activated, but now will
        // deactivate before change the text, we
        // stop all the animation
        if (this.state != TuningState.UNACTIVATED) {

            // Stops any running text_up or text_down so the old message does not keep animating
            // while the state changes.
            clearAnimation();
            setVisibility(INVISIBLE);

            if (this.state == TuningState.ACTIVATED) {

                // Leaving ACTIVATED also plays the text_down exit animation; passing false means
                // animateOut schedules no extra hide.
                animateOut(false);
            }
        }

        // set the new state
        this.state = state;

        // Cancelling here means several calls within 500 ms produce a single message, for the last
        // state stored above.
        handler.removeCallbacks(messageTask);

        // the hidden state shows nothing
        if (state == TuningState.HIDDEN) {

            // HIDDEN returns before posting, so no text, color or announcement is produced; a
            // HideTask that is already posted stays queued.
            setVisibility(View.INVISIBLE);
            return;
        }

        // the message is shown with a delay
        handler.postDelayed(messageTask, 500);
        // Example: showTuning(TIGHTEN) from UNACTIVATED skips the clearing block, posts the
        // message for 500 ms and the hide for 2000 ms, so the text is visible for about 1.5 s.
        if (toActivate) {

            // Removing first keeps a single hide pending, so each new tuning message restarts the
            // two-second countdown rather than being cut short by an earlier one.
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, 2000);
        }
    }

    public final void reset() {

        // Both pending tasks are dropped so neither a queued message nor a queued hide fires after
        // the reset.
        handler.removeCallbacks(messageTask);
        handler.removeCallbacks(hideTask);

        // Visibility is restored before the state change; setState then hides the view again when
        // leaving a state other than UNACTIVATED, until the posted message makes it visible.
        setVisibility(View.VISIBLE);
        setState(TuningState.UNACTIVATED, false);
    }

    /**
     * Show the message matching the tuning action; the view hides itself
     * again after two seconds.
     *
     * @param string the tuning action to show on the view.
     */
    public final void showTuning(TuningAction string) {
        // Only the three listed actions change the state, and any other TuningAction value leaves
        // the view as it is; each passes true so the message hides itself after two seconds.
        switch (string) {
            case TIGHTEN: {
                setState(TuningState.TIGHTEN, true);
                break;

            } case LOOSEN: {
                setState(TuningState.LOOSEN, true);
                break;

            } case TUNEFUL: {
                setState(TuningState.TUNEFUL, true);
                break;

            }
        }
    }

    /**
     * Out-animation used when we have another text to show in
     * central_message_tuner_view
     *
     * @param toDisable true if we want the view to become <code>INVISIBLE</code>.
     */
    public final void animateOut(boolean toDisable) {

        // The animation is reloaded on each call and replaces any animation currently running on
        // the view.
        Animation textDown = AnimationUtils.loadAnimation(getContext(), R.anim.text_down);
        startAnimation(textDown);

        if (toDisable) {
            // Posts the shared hideTask without removing an earlier pending copy.
            handler.postDelayed(hideTask, 300);
        }
    }
}
