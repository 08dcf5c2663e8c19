/*
 * Shows one tuner string as a vertical line through the view's centre, coloured by the tuning
 * state. showNote is posted through a Handler; it sets the note colour and schedules a second
 * task, duration milliseconds later, that returns to targetState and notifies every listener.
 * setHighlighted and reset switch between the on and off idle colours. initResources reads the
 * colours and stroke width once, from theme attributes and dimensions, during construction.
 */
package com.fennenex.afinadorlite.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.fennenex.afinadorlite.R;

import unnamed.ResourceColors;
import unnamed.TuneState;

public class StringTunerViewLight extends StringTunerView {

    public Paint paint;
    public int tightenColor;
    public int tunefulColor;
    public int loosenColor;
    public int alertColor;
    public boolean animating;
    public TuneState displayState;
    public TuneState targetState;
    public int stringOnColor;
    public int stringOffColor;
    public float stringWidthRedMin;
    public float stringWidth;

    public StringTunerViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        targetState = displayState = TuneState.UNACTIVATED;
        animating = false;
        initResources(context);
    }

    /**
     * States other than the four note states leave displayState as it is but still schedule the
     * revert. The revert reads targetState when the delay ends, so a setHighlighted call made
     * during the note takes effect then.
     */
    @Override
    public void showNote(final TuneState state, final float duration) {
        final StringTunerViewLight self = this;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case ALERT:
                        displayState = TuneState.ALERT;
                        break;
                    case LOOSEN:
                        displayState = TuneState.LOOSEN;
                        break;
                    case TIGHTEN:
                        displayState = TuneState.TIGHTEN;
                        break;
                    case TUNEFUL:
                        displayState = TuneState.TUNEFUL;
                        break;
                }
                self.invalidate();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        displayState = targetState;
                        self.invalidate();

                        // Each listener gets both callbacks once per note, in this order, after
                        // the delay.
                        for (StringTunerListener listener : listeners) {
                            listener.onStringClicked(stringId);
                            listener.onFrequencyChanged(stringId);
                        }
                    }
                }, (long) duration);
            }
        });
    }

    @Override
    public void setStringId(int id) {
        this.stringId = id;
    }

    /**
     * Returns to idle without invalidating; the off colour appears on the next draw.
     */
    @Override
    public void reset() {
        animating = false;
        targetState = TuneState.UNACTIVATED;
        displayState = targetState;
    }

    @Override
    public void setActive(boolean active) {
        // This just won't do anything in this view
    }

    /**
     * While a note is shown, only targetState changes; the delayed task from showNote applies it.
     */
    @Override
    public void setHighlighted(boolean highlighted) {
        animating = false;
        targetState = highlighted ? TuneState.ACTIVATED : TuneState.UNACTIVATED;
        if (displayState == TuneState.UNACTIVATED || displayState == TuneState.ACTIVATED) {
            displayState = targetState;
            invalidate();
        }
    }

    /**
     * Reuses one TypedValue for every lookup, reading resourceId right after each resolve.
     */
    public final void initResources(Context context) {
        paint = new Paint();

        TypedValue color = new TypedValue();

        context.getTheme().resolveAttribute(R.attr.tuning_tighten, color, true);
        tightenColor = ResourceColors.getColor(context, color.resourceId);

        context.getTheme().resolveAttribute(R.attr.tuning_tuneful, color, true);
        tunefulColor = ResourceColors.getColor(context, color.resourceId);

        context.getTheme().resolveAttribute(R.attr.tuning_loosen, color, true);
        loosenColor = ResourceColors.getColor(context, color.resourceId);

        context.getTheme().resolveAttribute(R.attr.string_on, color, true);
        stringOnColor = ResourceColors.getColor(context, color.resourceId);

        context.getTheme().resolveAttribute(R.attr.string_off, color, true);
        stringOffColor = ResourceColors.getColor(context, color.resourceId);

        context.getTheme().resolveAttribute(R.attr.tuning_alert, color, true);
        alertColor = ResourceColors.getColor(getContext(), color.resourceId);

        stringWidthRedMin = context.getResources().getDimension(R.dimen.string_width_red_min);
        // Every state draws the line with this stroke width.
        stringWidth = context.getResources().getDimension(R.dimen.string_width_default);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // ACTIVATED uses the on colour; UNACTIVATED and any state not listed use the off colour.
        switch (displayState) {
            case ALERT:
                paint.setColor(alertColor);
                paint.setStrokeWidth(stringWidth);
                break;
            case TIGHTEN:
                paint.setColor(tightenColor);
                paint.setStrokeWidth(stringWidth);
                break;
            case LOOSEN:
                paint.setColor(loosenColor);
                paint.setStrokeWidth(stringWidth);
                break;
            case TUNEFUL:
                paint.setColor(tunefulColor);
                paint.setStrokeWidth(stringWidth);
                break;
            case ACTIVATED:
                paint.setColor(stringOnColor);
                paint.setStrokeWidth(stringWidth);
                break;
            case UNACTIVATED:
                paint.setColor(stringOffColor);
                paint.setStrokeWidth(stringWidth);
                break;
            default:
                paint.setColor(stringOffColor);
                paint.setStrokeWidth(stringWidth);
                break;
        }

        // The line spans the full view height at the horizontal centre.
        canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, viewHeight, paint);
    }

    /**
     * Same initialisation as the two-argument constructor.
     */
    public StringTunerViewLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        targetState = displayState = TuneState.UNACTIVATED;
        animating = false;
        initResources(context);
    }
}
