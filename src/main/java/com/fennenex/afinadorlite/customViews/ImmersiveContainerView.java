/*
 * Frames the view with four coloured edge panels that scale in from the outer edges to signal a
 * tuning state. activate colours the panels for a state and starts the four enter animations.
 * startExitAnimations shrinks the panels and, once the top exit ends, activates again with
 * whatever state is stored at that moment. deactivate shrinks them without re-entry. Only the top
 * exit animator carries a listener, and the animatingIn flag keeps deactivate from replaying
 * exits.
 */
package com.fennenex.afinadorlite.customViews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.fennenex.afinadorlite.R;

import unnamed.ResourceColors;
import unnamed.TuneState;

public class ImmersiveContainerView extends RelativeLayout {
    public AnimatorSet leftEnterAnimator, rightEnterAnimator, topEnterAnimator, bottomEnterAnimator;
    public AnimatorSet leftExitAnimator, rightExitAnimator, topExitAnimator, bottomExitAnimator;
    public View leftPanel, rightPanel, topPanel, bottomPanel;
    /**
     * The initial state is UNACTIVATED, which falls to the default branch of getColor and gives
     * transparent panels.
     */
    public TuneState state;
    /**
     * Set by activate and cleared only by deactivate. A second deactivate therefore just removes
     * the listener, and startExitAnimations leaves the flag as it is.
     */
    public boolean animatingIn = false;

    public ImmersiveContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private int getColor() {
        switch (state) {
            case ALERT:
                return ResourceColors.getColor(getContext(), R.color.tuning_alert);
            case TIGHTEN:
                return ResourceColors.getColor(getContext(), R.color.tuning_tighten);
            case LOOSEN:
                return ResourceColors.getColor(getContext(), R.color.tuning_loosen);
            case TUNEFUL:
                return ResourceColors.getColor(getContext(), R.color.tuning_tuneful);
            default:
                return ResourceColors.getColor(getContext(), R.color.transparent);
        }
    }

    private void setColor(int color) {
        leftPanel.setBackgroundColor(color);
        rightPanel.setBackgroundColor(color);
        topPanel.setBackgroundColor(color);
        bottomPanel.setBackgroundColor(color);
    }

    public void startExitAnimations() {
        // Each call replaces the end listener, which stays until deactivate() removes it.
        // The four exits run together, and the top one's end triggers re-entry.
        topExitAnimator.removeAllListeners();
        topExitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                activate(state);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        leftExitAnimator.start();
        bottomExitAnimator.start();
        rightExitAnimator.start();
        topExitAnimator.start();
    }

    public void activate(TuneState tuneState) {
        setState(tuneState);
        setColor(getColor());

        // Putting each pivot on the panel's outer edge makes the scale animations grow and shrink
        // the panel from the screen border inward.
        rightPanel.setPivotX(rightPanel.getWidth());
        leftPanel.setPivotX(0);
        bottomPanel.setPivotY(bottomPanel.getHeight());
        topPanel.setPivotY(0);

        leftEnterAnimator.start();
        bottomEnterAnimator.start();
        rightEnterAnimator.start();
        topEnterAnimator.start();

        animatingIn = true;
    }

    public void deactivate() {
        // Removing the listener first stops an exit already started by startExitAnimations from
        // reactivating the panels once it ends.
        topExitAnimator.removeAllListeners();
        if (animatingIn) {
            animatingIn = false;
            leftExitAnimator.start();
            bottomExitAnimator.start();
            rightExitAnimator.start();
            topExitAnimator.start();
        }
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.immersive_container, this, true);

        leftPanel = findViewById(R.id.container_left);
        rightPanel = findViewById(R.id.container_right);
        topPanel = findViewById(R.id.container_top);
        bottomPanel = findViewById(R.id.container_bottom);

        createAnimators();
        // The state must be set before setColor, because getColor switches on it.
        state = TuneState.UNACTIVATED;

        setColor(getColor());
    }

    public final AnimatorSet createEnterAnimator(View v, boolean horizontal) {
        // ObjectAnimator finds the setter from this property name, so the string must match a View
        // setter such as setScaleX.
        final String axis = horizontal ? "scaleX" : "scaleY";

        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(v, axis, 0, 1);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", 0.85f, 1);

        AnimatorSet set = new AnimatorSet();
        set.play(alphaAnimator).with(scaleAnimator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(200);

        return set;
    }

    public final AnimatorSet createExitAnimator(View v, boolean horizontal) {
        final String axis = horizontal ? "scaleX" : "scaleY";

        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(v, axis, 1, 0);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", 1f, 0.85f);

        AnimatorSet set = new AnimatorSet();
        set.play(alphaAnimator).with(scaleAnimator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(200);

        return set;
    }

    /**
     * Must run after the panels are found, because each animator set is bound to its target view
     * when it is created.
     */
    public final void createAnimators() {
        leftEnterAnimator = createEnterAnimator(leftPanel, true);
        rightEnterAnimator = createEnterAnimator(rightPanel, true);
        topEnterAnimator = createEnterAnimator(topPanel, false);
        bottomEnterAnimator = createEnterAnimator(bottomPanel, false);

        leftExitAnimator = createExitAnimator(leftPanel, true);
        rightExitAnimator = createExitAnimator(rightPanel, true);
        topExitAnimator = createExitAnimator(topPanel, false);
        bottomExitAnimator = createExitAnimator(bottomPanel, false);
    }

    /** Takes the panels away, as when the tuner stops. */
    public void reset() {
        deactivate();
    }

    /**
     * Only stores the state. The panel colours change on the next activate, including the re-entry
     * queued by startExitAnimations.
     */
    public void setState(TuneState state) {
        this.state = state;
    }

    public ImmersiveContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
