/*
 * Shows a row of note labels, starting at A, with a coloured indicator that slides beneath the
 * detected note. setNote highlights that note's label, works out a horizontal position from the
 * note's slot and its deviation, and animates the indicator there in a colour chosen by the sign
 * of the deviation. resetPointer unhighlights the label and greys the indicator. The width used
 * for positions comes from onSizeChanged, so positions only make sense after the view has been
 * laid out.
 */
package com.fennenex.afinadorlite.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.fennenex.afinadorlite.R;
import com.fennenex.afinadorlite.exceptions.TunerOutOfRangeException;

import unnamed.NoteName;
import unnamed.ResourceColors;
import unnamed.TuneReading;

public class HorizontalMarkPointer extends FrameLayout {
    public View indicator;
    public int unselectedColor, selectedColor, inactiveColor;
    /**
     * containerWidth is 0 until the first onSizeChanged. indicatorWidth is the indicator's pixel
     * width, taken from the styled attribute or the layout.
     */
    public double containerWidth, indicatorWidth;
    public CustomFontTextView[] noteLabels;
    /**
     * Holds the currently highlighted label, so the next reading or reset can return it to the
     * unselected colour. It is null before the first setNote.
     */
    public CustomFontTextView activeLabel;
    public final int animationDuration = 800;
    public final int loosenColor = ResourceColors.getColor(getContext(), R.color.tuning_loosen);
    public final int tightenColor = ResourceColors.getColor(getContext(), R.color.tuning_tighten);
    public final int tunefulColor = ResourceColors.getColor(getContext(), R.color.tuning_tuneful);

    public HorizontalMarkPointer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.horizontalTunerAttrs);
        initViews(context, typedArray);
        typedArray.recycle();
    }

    public void resetPointer() {
        if (activeLabel != null) {
            activeLabel.setTextColor(unselectedColor);
        }
        movePointer(indicator.getX(), inactiveColor);
    }

    public void setNote(TuneReading reading) throws TunerOutOfRangeException {
        // The deviation is treated as a factor in [-1, 1]. Anything outside that range throws
        // before any label or indicator changes.
        if (reading.getCents() < -1 || reading.getCents() > 1) {
            throw new TunerOutOfRangeException("Factor must be between -1 and 1");
        } else {
            if (activeLabel != null) {
                activeLabel.setTextColor(unselectedColor);
            }

            int position = positionForNote(reading);
            int color = colorForCents(reading.getCents());

            // The labels are indexed by note ordinal, matching how initViews stores them, so no
            // lookup by display order is needed.
            activeLabel = noteLabels[reading.getNote().ordinal()];
            activeLabel.setTextColor(selectedColor);

            movePointer(position, color);
        }
    }

    public final void movePointer(float position, int color) {
        // Each call starts a fresh 800 ms decelerating animation toward an absolute translationX.
        // A call made while another is running restarts from wherever the indicator currently is.
        indicator.animate().setInterpolator(new DecelerateInterpolator()).setDuration(animationDuration).translationX(position);
        setIndicatorColor(color);
    }

    /**
     * The test uses exact comparisons: any negative value gives the tighten colour, any positive
     * value gives the loosen colour, and only exactly 0 gives the in-tune colour.
     */
    public final int colorForCents(double cents) {
        int color;
        if (cents < 0) {
            color = tightenColor;
        } else if (cents > 0) {
            color = loosenColor;
        } else {
            color = tunefulColor;
        }
        return color;
    }

    public void setIndicatorColor(int color) {
        // A drawable is loaded from resources and tinted on every call, then installed as the
        // indicator's background.
        Drawable indicatorShape = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.indicator_feedback_shape));
        DrawableCompat.setTint(indicatorShape, color);
        indicator.setBackground(indicatorShape);
    }

    public final int positionForNote(TuneReading tuneReading) {
        // Each label has layout weight 1, so every note gets an equal slot of this width.
        double notePosition = containerWidth / NoteName.basicNoteSize;
        // labels are laid out starting at A
        double rawPosition = notePosition * ((tuneReading.getNote().ordinal() + (NoteName.basicNoteSize - NoteName.A.ordinal())) % 12 + 0.5) - indicatorWidth / 2;
        // The deviation moves the indicator by up to half a slot either way. Continuing the
        // example, a factor of 0.5 adds 50 × 0.5 = 25, so the result is 65. The int cast truncates
        // toward zero.
        return (int) (tuneReading.getCents() != 0 ? rawPosition + notePosition / 2 * tuneReading.getCents() : rawPosition);
    }

    public final void initViews(Context context, TypedArray attrs) {

        TypedValue typedValue = new TypedValue();

        context.getTheme().resolveAttribute(R.attr.tuning_unselected, typedValue, true);
        unselectedColor = ResourceColors.getColor(context, typedValue.resourceId);


        context.getTheme().resolveAttribute(R.attr.tuning_selected, typedValue, true);
        selectedColor = ResourceColors.getColor(context, typedValue.resourceId);

        context.getTheme().resolveAttribute(R.attr.pointer_unactive, typedValue, true);
        inactiveColor = ResourceColors.getColor(context, typedValue.resourceId);

        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.horizontal_tuner_pointer, this, true);

        indicator = findViewById(R.id.horizontal_tuner_indicator);
        ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
        // Index 0 is the first entry of horizontalTunerAttrs. If it is absent, the width set in
        // the layout is kept.
        indicatorParams.width = attrs.getDimensionPixelSize(0, indicatorParams.width);

        indicator.setLayoutParams(indicatorParams);

        LinearLayout chordsLayout = findViewById(R.id.chords_container);
        noteLabels = new CustomFontTextView[NoteName.basicNoteSize];
        for (int i = 0; i < NoteName.basicNoteSize; i++) {
            // Labels are created in display order from A, but each is stored by its own ordinal so
            // that setNote can index the array directly.
            NoteName noteName = NoteName.fromInteger(NoteName.A.ordinal() + i);

            CustomFontTextView tv = new CustomFontTextView(context);
            tv.setText(noteName.getSymbol());
            tv.setTextColor(unselectedColor);

            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.horizontal_text_size));
            tv.setGravity(Gravity.CENTER);
            tv.setMaxLines(1);
            // Equal weights split the row evenly, which is the slot width that positionForNote
            // assumes.
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tv.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            chordsLayout.addView(tv);
            noteLabels[noteName.ordinal()] = tv;
        }
        indicatorWidth = indicatorParams.width;
    }

    public HorizontalMarkPointer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.horizontalTunerAttrs);
        initViews(context, typedArray);
        typedArray.recycle();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The width is stored here and read by positionForNote on each later reading.
        containerWidth = w;
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
