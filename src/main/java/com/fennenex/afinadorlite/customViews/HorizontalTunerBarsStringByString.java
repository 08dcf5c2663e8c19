/*
 * Shows tuning feedback for one string as an indicator that slides left or right over a set of
 * bars. showCents turns a deviation into a horizontal offset and a colour, then animates the
 * indicator there; the indicator glows when the deviation is beyond the alert tolerance.
 * setStringSelected recentres the indicator in the selected or unselected colour. Widths from the
 * styled attribute and onSizeChanged feed the offset and clamping math, so results depend on the
 * view having been laid out.
 */
package com.fennenex.afinadorlite.customViews;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.fennenex.afinadorlite.R;

import unnamed.ResourceColors;
import unnamed.TuningCalculator;

public class HorizontalTunerBarsStringByString extends FrameLayout {
    /**
     * Positive deviations above this value get the alert colour and a glow. Negative deviations
     * always get the tighten colour, whatever their size.
     */
    public final double tolerance = 0.9;
    public final int animationDuration = 800;
    public final int alertColor = ResourceColors.getColor(getContext(), R.color.tuning_alert);
    public final int loosenColor = ResourceColors.getColor(getContext(), R.color.tuning_loosen);
    public final int tightenColor = ResourceColors.getColor(getContext(), R.color.tuning_tighten);
    public final int tunefulColor = ResourceColors.getColor(getContext(), R.color.tuning_tuneful);

    public HorizontalTunerIndicatorView indicatorView;
    public HorizontalTunerBarsView tunerBars;
    public boolean selected;
    public int containerWidth, strokeWidth, unselectedColor, selectedColor;

    public HorizontalTunerBarsStringByString(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled inside initViews, not here.
        initViews(context, context.obtainStyledAttributes(attrs, R.styleable.horizontalTunerAttrs));
    }

    public void showCents(double cents) {
        // Zero is handled separately because offsetForCents(0) does not return 0. Its tuned-band
        // correction would push the indicator off centre.
        int positionOffset = cents != 0 ? offsetForCents(cents) : 0;
        int indicatorColor = colorForCents(cents);

        animateIndicator(positionOffset, indicatorColor, cents);
        tunerBars.setSelectedColor(true);
    }

    public void setStringSelected(boolean isSelected) {
        selected = isSelected;
        resetIndicator();
        tunerBars.setSelectedColor(false);
        // Raises the indicator above the bars in the frame's drawing order after the reset.
        indicatorView.bringToFront();
    }

    public final int colorForCents(double cents) {
        int color;
        if (cents < 0) {
            color = tightenColor;
        } else if (cents > 0 && cents < tolerance) {
            color = loosenColor;
        } else if (cents > tolerance) {
            color = alertColor;
        } else {
            color = tunefulColor;
        }
        return color;
    }

    public final int offsetForCents(double cents) {
        // Offsets are mapped linearly from centerPosition, just past the central gap, to
        // lineOffest, near the outer edge. For example, if getTunedRange() returned 0.2, a
        // magnitude of 0.55 gives a corrected value of 0.45, and 0.45 / 0.9 = 0.5, which lands
        // halfway between the two points. Values inside the tuned band give a negative ratio and
        // fall short of centerPosition. strokeWidth / 2 uses integer division.
        double centerPosition = tunerBars.getCenterFreeSpace() + tunerBars.getTunerBarsStroke() + strokeWidth / 2;
        double lineOffest = containerWidth / 2 - tunerBars.getTunerBarsStroke() - strokeWidth / 2;
        TuningCalculator calculator = TuningCalculator.INSTANCE;
        double correctedCents = Math.abs(cents) - calculator.getTunedRange() / 2.0;
        double finalOffset = lineOffest - centerPosition;

        int finalX = (int) (centerPosition + (finalOffset * (correctedCents / (1.0 - calculator.getTunedRange() / 2.0))));

        // The work above uses the magnitude; the original sign is put back here.
        if (cents >= 0) return finalX;
        return -finalX;
    }

    public final void animateIndicator(float positionOffset, int color, double cents) {

        // Each call replaces the listener. On start, the new colour is applied and any glow is
        // stopped unless this reading is alert. On end, the glow is resumed only for alert
        // readings, so the glow appears once the indicator has arrived.
        indicatorView.animate().setInterpolator(new DecelerateInterpolator()).setDuration(animationDuration)
                .translationX(clampPosition(positionOffset)).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                indicatorView.setIndicatorColor(color);
                if (colorForCents(cents) != alertColor) {
                    indicatorView.stopGlow();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (colorForCents(cents) == alertColor) {
                    indicatorView.resumeGlow(color);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public final float clampPosition(float offest) {
        // The right limit is pulled in by 4% of maxPos. Anything below −maxPos is moved 2% inward.
        // For example, with maxPos 500, anything above 480 becomes 480 and anything below −500
        // becomes −490, while values between −500 and −490 pass through unchanged.
        float maxPos = containerWidth / 2 - indicatorView.getIndicator().getWidth() / 2;
        float overOffset = maxPos * 0.04f;
        float underOffset = maxPos * 0.02f;

        if (offest > maxPos - overOffset) {
            return maxPos - overOffset;
        }
        if (offest < -maxPos) {
            return -maxPos + underOffset;
        }
        return offest;
    }

    public final void resetIndicator() {
        // Passing cents 0 makes the start callback stop any glow.
        animateIndicator(0, selected ? selectedColor : unselectedColor, 0);
    }

    public final void initViews(Context context, TypedArray attrs) {
        TypedValue typedValue = new TypedValue();

        context.getTheme().resolveAttribute(R.attr.horizontal_tuner_unselected, typedValue, true);
        unselectedColor = ResourceColors.getColor(getContext(), typedValue.resourceId);

        context.getTheme().resolveAttribute(R.attr.horizontal_tuner_selected, typedValue, true);
        selectedColor = ResourceColors.getColor(getContext(), typedValue.resourceId);

        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.horizontal_tuner_string_by_string, this, true);
        indicatorView = findViewById(R.id.horizontal_tuner_indicator_view);

        ViewGroup.LayoutParams indicatorParams = indicatorView.getLayoutParams();
        // This width is reused as the bars' pointer stroke and as strokeWidth in the offset math.
        indicatorParams.width = attrs.getDimensionPixelSize(0, indicatorParams.width);
        // The TypedArray is recycled here, so callers must not use it after initViews returns.
        attrs.recycle();

        tunerBars = findViewById(R.id.horizontal_tuner_bars);
        tunerBars.setPointerStroke(indicatorParams.width);

        selected = false;
        strokeWidth = indicatorParams.width;
    }

    public HorizontalTunerBarsStringByString(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, context.obtainStyledAttributes(attrs, R.styleable.horizontalTunerAttrs));

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width stored here is read by offsetForCents and clampPosition on each later reading.
        containerWidth = w;
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
