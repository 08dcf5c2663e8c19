/*
 * Horizontal tuner display: a FrameLayout that inflates a pointer view over a HorizontalTunerBars
 * scale, then moves and recolors the pointer to show how far a string is from pitch. setup sizes
 * the pointer from a styled attribute and hands the same width and a stroke to the bars, so
 * pointer and gap stay matched. setOffset turns an offset into a pixel translation from the center
 * plus a direction color, while setPointerSelected recenters the pointer and switches it between
 * the theme's selected and unselected colors. Both choose between an API 12 animator path and an
 * ObjectAnimator2 path, and both start the color fade from the pointer's current background.
 */
package com.fennenex.afinadorlite.CustomViews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.fennenex.afinadorlite.R;

import java.lang.reflect.Field;

import unnamed.AnimationListener;
import unnamed.ColorAnimator;
import unnamed.ColorResolver;
import unnamed.ObjectAnimator2;
import unnamed.StyleableAttrs;
import unnamed.TuningMath;

public class HorizontalTunerStringByString extends FrameLayout {

    // members
    private boolean selected;
    private int selectedColor;
    private int unselectedColor;
    private View pointerView;
    private Handler handler;
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * view's context here.
     */
    private final int looseColor = ColorResolver.resolve(getContext(), R.color.tuning_loosen);
    private final int tightenColor = ColorResolver.resolve(getContext(), R.color.tuning_tighten);
    private final int tunefulColor = ColorResolver.resolve(getContext(), R.color.tuning_tuneful);
    // ---

    private final int moveDuration = 800;
    private final int colorDuration = 600;
    private final int animDelay = 200;

    // UI elements
    private int pointerWidth;
    private int width;
    private HorizontalTunerBars bars;
    // -----------

    public HorizontalTunerStringByString(Context context) {
        // This constructor does not call setup, so pointerView, bars and handler remain unset;
        // setOffset and setPointerSelected need a view built through a constructor that takes
        // attributes.
        super(context);
    }

    public HorizontalTunerStringByString(Context context, AttributeSet attrs) {
        super(context, attrs);

        // get any custom parameter
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.HorizontalTuning);
        setup(context, a);
        a.recycle();
    }

    public HorizontalTunerStringByString(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // get any custom parameter
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.HorizontalTuning);
        setup(context, a);
        a.recycle();
    }

    @TargetApi(21)
    public HorizontalTunerStringByString(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // get any custom parameter
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.HorizontalTuning);
        setup(context, a);
        a.recycle();
    }

    private void setup(Context context, TypedArray attrs) {

        // set color references
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.horizontal_tuner_unselected, typedValue, true);
        unselectedColor = ColorResolver.resolve(getContext(), typedValue.resourceId);
        context.getTheme().resolveAttribute(R.attr.horizontal_tuner_selected, typedValue, true);
        selectedColor = ColorResolver.resolve(getContext(), typedValue.resourceId);

        // inflate xml
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.horizontal_tuner_string_by_string, this, true);
        pointerView = findViewById(R.id.horizontalTunerStringByString);

        // set required dimensions
        ViewGroup.LayoutParams params = pointerView.getLayoutParams();
        // Attribute index 0 is the pointer width; without it the width from the inflated layout is
        // kept.
        params.width = attrs.getDimensionPixelSize(0, params.width);
        pointerView.setLayoutParams(params);

        bars = (HorizontalTunerBars) findViewById(R.id.horizontalTunerBars);
        // Index 1 sets the bar line stroke, defaulting to 5 px; the bars also get the pointer
        // width so their center gap fits around the pointer.
        bars.setStroke(attrs.getDimensionPixelSize(1, 5));
        bars.setPointerStroke(params.width);

        handler = new Handler();
        selected = false;
        // pointerWidth feeds the min and max bounds in setOffset.
        pointerWidth = params.width;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        this.width = width;

        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @TargetApi(12)
    private void animatePointer(float pos, int destColor) {

        // translation animation
        pointerView.animate()
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(moveDuration)
                .translationX(pos);

        // color animation
        // get the original color of the pointer, it may be selected or unselected
        ColorDrawable currentColorDrawable = (ColorDrawable) pointerView.getBackground();
        // Reading the current color makes the fade start from whatever the pointer shows now; the
        // background must be a ColorDrawable or this cast fails.
        int originColor = currentColorDrawable.getColor();

        AnimatorSet colorAnimation = new AnimatorSet();
        // The backgroundColor property is animated through setBackgroundColor on the pointer view,
        // alongside the 800 ms translation.
        Animator a = ObjectAnimator.ofObject(pointerView,
                "backgroundColor",
                new ArgbEvaluator(),
                originColor,
                destColor)
                .setDuration(colorDuration);
        colorAnimation.playTogether(a);
        colorAnimation.start();
    }

    public final void setOffset(double offset) {

        // An offset magnitude equal to scaleSize maps to the outer bound max.
        final int scaleSize = 1;

        // translation value
        int translation = 0;

        // if the string is out of tune...
        if (offset != 0) {

            // min keeps the pointer clear of the bars' center gap and max keeps it within half the
            // width; pointerWidth / 2 and width / 2 are integer divisions done before widening to
            // double.
            double min = bars.getCenterFreeSpace() + bars.getStroke() + pointerWidth / 2;
            double max = width / 2 - bars.getStroke() - pointerWidth / 2;
            // Example with width 400, centerFreeSpace 6, stroke 5, pointerWidth 10 and a tolerance
            // of 0.1: min 16, max 190, and offset 0.525 gives 16 + 174 × (0.475 / 0.95) = 103 px,
            // while -0.525 gives -103. Nothing clamps the result, so a magnitude above 1 goes
            // beyond max.
            translation = (int) (min + (max - min) *
                    ((Math.abs(offset) - TuningMath.getTolerance() / 2.0) / (scaleSize - TuningMath.getTolerance() / 2.0)));
            if (!(offset >= 0))
                translation = -translation;
        }

        // color
        int destColor;
        // The sign of the translation picks the color: left is tighten, right is loosen, and an
        // offset of exactly 0 leaves translation 0 and gives the tuneful color.
        if (translation < 0)
            destColor = tightenColor;
        else {

            if (translation > 0)
                destColor = looseColor;
            else
                destColor = tunefulColor;
        }

        // if the API version is 12 or higher then animate directly
        if (Build.VERSION.SDK_INT >= 12)
            animatePointer(translation, destColor);
        else
            animatePointerLegacy(translation, destColor);

        // The bars switch to their selected color whenever an offset is shown, and back in
        // setPointerSelected.
        bars.setSelectedColor(true);
    }

    public final void setPointerSelected(boolean selected) {

        this.selected = selected;
        int destColor;

        if (this.selected)
            destColor = selectedColor;
        else
            destColor = unselectedColor;

        // if the API version is 12 or higher then animate directly
        if (Build.VERSION.SDK_INT >= 12)
            animatePointer(0, destColor);
        else
            animatePointerLegacy(0, destColor);

        // Selecting or deselecting returns the pointer to the center and un-highlights the bars;
        // bringToFront keeps the pointer drawn above the bars in the FrameLayout.
        bars.setSelectedColor(false);
        pointerView.bringToFront();
    }

    /**
     * Animate the pointer on API versions below 12.
     *
     * @param pos the horizontal translation of the pointer
     * @param destColor the final background color of the pointer
     */
    private void animatePointerLegacy(float pos, int destColor) {

        // translation animation
        ObjectAnimator2 animLeftRight = ObjectAnimator2.create(pointerView,
                "translationX", new float[]{pos});
        // Same 800 ms decelerating move as the API 12 path.
        animLeftRight.setDuration(moveDuration);
        animLeftRight.setInterpolator(new DecelerateInterpolator());
        animLeftRight.start();

        // color
        int originColor = 0;
        // Same cast precondition as animatePointer: the background must be a ColorDrawable.
        ColorDrawable pointerColorDrawable = (ColorDrawable) pointerView.getBackground();
        // The color is read from the drawable's private state object by field name; if either
        // field is missing or inaccessible, the stack trace is printed and originColor stays 0, so
        // the fade starts from transparent.
        try {

            // read the current color of the drawable through reflection
            Field stateField = pointerColorDrawable.getClass().getDeclaredField("mState");
            stateField.setAccessible(true);
            Object mState = stateField.get(pointerColorDrawable);
            Field useColorField = mState.getClass().getDeclaredField("mUseColor");
            useColorField.setAccessible(true);
            originColor = useColorField.getInt(mState);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        ColorAnimator animColor = ObjectAnimator2.create(pointerView,
                "backgroundColor", new int[]{originColor, destColor});
        animColor.setDuration(colorDuration);
        animColor.addListener(new AnimationListener());
        animColor.start();
    }
}
