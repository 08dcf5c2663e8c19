/*
 * Animates one string of a tuner display by drawing pre-rendered frames from the shared
 * StringTunerModel singleton, picked by elapsed wall-clock time. showNote is posted through a
 * Handler; it sets the tuning state, derives the per-frame timing and restarts the clock. onDraw
 * maps elapsed time to a frame index and loops the middle frames until setActive lets the
 * animation run past them. It draws tinted wave bitmaps during the vibration window and
 * invalidates itself until the note's duration has passed, then falls back to targetState and
 * notifies listeners. Drawing holds a lock on the model instance, and the colour filters are
 * static, so every instance shares them.
 */
package com.fennenex.afinadorlite.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.DecelerateInterpolator;

import com.fennenex.afinadorlite.R;

import unnamed.StringTunerModel;
import unnamed.ResourceColors;
import unnamed.TuneState;

public class StringTunerViewAnimated extends StringTunerView {

    public final String className2 = getClass().getName();

    public Paint paint;
    /**
     * Mutable copy of the most recently drawn frame, redrawn on its own while the model reports it
     * is not loaded.
     */
    public Bitmap lastBitmap;

    public long startTime;
    public StringTunerModel model;
    /**
     * Milliseconds per animation frame: the note duration divided by the model's frame count.
     */
    public float stepDuration;
    /**
     * Amount onDraw moves startTime forward when an idle animation reaches activeIndexLimit, which
     * moves the frame index back by frameCount - 2 * vibrationStart frames.
     */
    public long elapsedOffset;
    /**
     * Milliseconds from startTime until the note ends; it shrinks by the same amount as each
     * startTime shift, so startTime + pendingOffset, the end time, stays fixed.
     */
    public float pendingOffset;
    public boolean animating;
    /**
     * Set by setActive and cleared when onDraw fires its one listener callback at
     * activeIndexLimit.
     */
    public boolean vibrationPending;
    public boolean pendingActivation;
    public boolean rewinding;
    public TuneState displayState;
    public TuneState targetState;
    /**
     * First frame index past the looped range, computed on the first animated draw as frameCount -
     * vibrationStart; -1 means not yet computed.
     */
    public int activeIndexLimit;
    public DecelerateInterpolator interpolator;

    /**
     * Offsets returned by drawTunefulOffset, stored and passed back into it on the next TUNEFUL
     * frame.
     */
    public float tunefulOffsetA = 0;
    public float tunefulOffsetB = 0;
    public float tunefulOffsetC = 0;

    /**
     * Static, so each constructed instance overwrites these for all instances; an attribute that
     * fails to resolve leaves the previous value, which is 0 before any assignment.
     */
    public static int alertColor;
    public static int tightenColor;
    public static int tunefulColor;
    public static int loosenColor;
    public static LightingColorFilter alertFilter;
    public static LightingColorFilter tightenFilter;
    public static LightingColorFilter tunefulFilter;
    public static LightingColorFilter loosenFilter;

    public StringTunerViewAnimated(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both states start idle, so onDraw shows the unactivated bitmap until showNote runs.
        targetState = displayState = TuneState.UNACTIVATED;
        activeIndexLimit = -1;
        animating = false;
        vibrationPending = false;
        rewinding = false;
        pendingActivation = false;
        model = StringTunerModel.getInstance();
        initResources();
    }

    private void initResources() {
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);

        TypedValue color = new TypedValue();

        // Resolves each colour attribute through the theme, following references down to the
        // colour resource id.
        if (getContext().getTheme().resolveAttribute(R.attr.tuning_alert, color, true))
            alertColor = ResourceColors.getColor(getContext(), color.resourceId);
        if (getContext().getTheme().resolveAttribute(R.attr.tuning_tighten, color, true))
            tightenColor = ResourceColors.getColor(getContext(), color.resourceId);
        if (getContext().getTheme().resolveAttribute(R.attr.tuning_tuneful, color, true))
            tunefulColor = ResourceColors.getColor(getContext(), color.resourceId);
        if (getContext().getTheme().resolveAttribute(R.attr.tuning_loosen, color, true))
            loosenColor = ResourceColors.getColor(getContext(), color.resourceId);

        // Each filter multiplies the channels of bitmaps drawn with paint by its theme colour,
        // tinting the wave bitmaps.
        alertFilter = new LightingColorFilter(alertColor, 1);
        tightenFilter = new LightingColorFilter(tightenColor, 1);
        tunefulFilter = new LightingColorFilter(tunefulColor, 1);
        loosenFilter = new LightingColorFilter(loosenColor, 1);

        displayState = TuneState.UNACTIVATED;
        // Factor 1.5 makes the tuneful spread in drawTunefulOffset move fast at first and slow
        // down as it nears half the view width.
        interpolator = new DecelerateInterpolator(1.5f);
    }

    /**
     * Runs via a Handler on the calling thread's Looper. States other than ALERT, LOOSEN, TIGHTEN
     * and TUNEFUL keep the current displayState but still restart the timing.
     */
    @Override
    public void showNote(final TuneState state, final float duration) {
        final StringTunerViewAnimated self = this;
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
                pendingOffset = duration;
                // Example: a 1000 ms note with 50 frames gives 20 ms per frame; with
                // vibrationStart 10, elapsedOffset is (50 - 20) * 20 = 600 ms.
                stepDuration = duration / model.getFrameCount();
                elapsedOffset = (long) ((model.getFrameCount() - model.getVibrationStart() *2) * stepDuration);

                // Clearing animating makes onDraw loop the middle frames until setActive is called
                // again.
                animating = false;
                rewinding = false;
                self.invalidate();

                startTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Lets the animation leave the loop at activeIndexLimit and fire one listener callback there;
     * with rewind true, an animation still before the limit jumps straight to it.
     */
    @Override
    public void setActive(boolean rewind) {
        rewinding = rewind;
        animating = true;
        vibrationPending = true;
    }

    /**
     * Returns to idle without invalidating; the new state appears on the next draw.
     */
    @Override
    public void reset() {
        animating = false;
        vibrationPending = false;
        rewinding = false;
        pendingActivation = false;
        targetState = TuneState.UNACTIVATED;
        displayState = targetState;
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        // While a note animation runs, only targetState changes; onDraw adopts it when the note
        // ends.
        pendingActivation = false;
        targetState = highlighted ? TuneState.ACTIVATED : TuneState.UNACTIVATED;
        if (displayState == TuneState.UNACTIVATED || displayState == TuneState.ACTIVATED) {
            displayState = targetState;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // The model's vertical scale applies to everything drawn until the restore at the end.
        canvas.scale(1, model.getVerticalScale());
        // Frames are read while holding the monitor of the model singleton, the same object the
        // model field refers to.
        synchronized (StringTunerModel.getInstance()) {
            Bitmap frame = null;

            if (displayState != TuneState.UNACTIVATED && displayState != TuneState.ACTIVATED && model.isLoaded()) {
                if (activeIndexLimit < 0)
                    activeIndexLimit = model.getFrameCount() - model.getVibrationStart();

                long currentTime = System.currentTimeMillis();
                // Frame index is elapsed milliseconds divided by stepDuration; at 20 ms per frame,
                // 430 ms elapsed gives frame 21.
                int index = (int) ((currentTime - startTime) / stepDuration);
                if (rewinding && index < activeIndexLimit) {

                    // Moves startTime back so the elapsed time equals activeIndexLimit frames,
                    // which jumps the index straight to the limit.
                    startTime = currentTime - (long) (activeIndexLimit * stepDuration);
                    index = (int) ((currentTime - startTime) / stepDuration);
                    rewinding = false;
                } else if (index >= activeIndexLimit) {
                    if (!animating) {
                        // Idle at the limit: shifting startTime forward by elapsedOffset drops the
                        // index by frameCount - 2 * vibrationStart, so with 50 frames and
                        // vibrationStart 10, frame 40 becomes 10 and frames 10 to 39 repeat;
                        // pendingOffset shrinks equally so the note still ends on time.
                        startTime += elapsedOffset;
                        pendingOffset -= elapsedOffset;
                        index = (int) ((currentTime - startTime) / stepDuration);
                    } else if (vibrationPending) {
                        // Cleared first so the callback fires only once per setActive call.
                        vibrationPending = false;
                        for (StringTunerListener listener : listeners) {
                            if (displayState == TuneState.UNACTIVE_VIBRATION)
                                listener.onStateChanged(stringId);
                            else
                                listener.onStringClicked(stringId);
                        }
                    }
                }
                // Clamps so a draw after the last frame's time shows the last frame instead of
                // asking the model for a higher index.
                if (index > model.getFrameCount() - 1)
                    index = model.getFrameCount() - 1;
                // A negative index, when currentTime is before startTime, draws no frame.
                if (index < 0) {

                } else if (index >= model.getVibrationStart() && index < model.getVibrationStart() + model.getVibrationLength()) {
                    // Wave bitmap for the frame's position within the vibration window; the
                    // state's waves are drawn first and the state frame on top.
                    Bitmap base = model.getWaveBitmap(index - model.getVibrationStart());

                    switch (displayState) {
                    case UNACTIVE_VIBRATION:
                        frame = model.getUnactiveVibrationFrame(index);
                        break;
                    case ALERT:
                        // drawAlert draws the tinted waves and returns the alert frame so it can
                        // be drawn on top below.
                        frame = drawAlert(canvas, index, base, model.getAlertFrame(index), alertFilter, model.getAlertStep());
                        break;
                    case TIGHTEN:
                        frame = model.getTightenFrame(index);
                        drawMirrored(canvas, index, base, tightenFilter, model.getTightenStep());
                        break;
                    case LOOSEN:
                        frame = model.getLoosenFrame(index);
                        drawMirrored(canvas, index, base, loosenFilter, model.getLoosenStep());
                        break;
                    case TUNEFUL:
                        frame = model.getTunefulFrame(index);
                        tunefulOffsetA = drawTunefulOffset(canvas, index, base, tunefulOffsetA);
                        tunefulOffsetB = drawTunefulOffset(canvas, index, base, tunefulOffsetB);
                        tunefulOffsetC = drawTunefulOffset(canvas, index, base, tunefulOffsetC);
                        break;
                    }
                    if (frame != null) {
                        // Keeps a copy for the unloaded case and centres the frame: with viewWidth
                        // 200 and an 80 px wide frame, x = 60.
                        lastBitmap = frame.copy(Bitmap.Config.ARGB_8888, true);
                        canvas.drawBitmap(frame, (int) ((viewWidth - lastBitmap.getWidth()) / 2.0), 0, null);
                        // Cleared so the shared draw after this branch does not paint the same
                        // frame again.
                        frame = null;
                    }
                } else {
                    frame = null;
                    switch (displayState) {
                    // Any other animated state, such as UNACTIVE_VIBRATION, uses the unactive
                    // vibration frames.
                    default:
                        frame = model.getUnactiveVibrationFrame(index);
                        break;
                    case ALERT:
                        frame = model.getAlertFrame(index);
                        break;
                    case TIGHTEN:
                        frame = model.getTightenFrame(index);
                        break;
                    case LOOSEN:
                        frame = model.getLoosenFrame(index);
                        break;
                    case TUNEFUL:
                        frame = model.getTunefulFrame(index);
                        break;
                    }
                }
                if (frame != null) {
                    lastBitmap = frame.copy(Bitmap.Config.ARGB_8888, true);
                    canvas.drawBitmap(frame, (int) ((viewWidth - lastBitmap.getWidth()) / 2.0), 0, null);
                }
                // Elapsed time has reached pendingOffset, whose sum with startTime is the fixed
                // end time, so the view reverts to targetState and notifies listeners.
                if (currentTime - startTime >= pendingOffset) {
                    displayState = targetState;

                    for (StringTunerListener listener : listeners)
                        listener.onFrequencyChanged(stringId);
                }
                // Keeps the frame loop going; once displayState is idle again this branch is
                // skipped and the self-invalidation stops.
                invalidate();
            }
        }

        // Runs after the animated branch, so a note that ended on this draw also gets its idle
        // target bitmap drawn over the last frame.
        if (displayState == TuneState.ACTIVATED) {
            lastBitmap = model.getActivatedBitmap().copy(Bitmap.Config.ARGB_8888, true);
            canvas.drawBitmap(model.getActivatedBitmap(), (int) ((viewWidth - lastBitmap.getWidth()) / 2.0), 0, null);
        } else if (displayState == TuneState.UNACTIVATED) {
            lastBitmap = model.getUnactivatedBitmap().copy(Bitmap.Config.ARGB_8888, true);
            canvas.drawBitmap(model.getUnactivatedBitmap(), (int) ((viewWidth - lastBitmap.getWidth()) / 2.0), 0, null);
        } else if (!model.isLoaded()) {
            // Animated state while the model is not loaded: repeats the last drawn frame and keeps
            // invalidating until loading completes.
            canvas.drawBitmap(lastBitmap, (int) ((viewWidth - lastBitmap.getWidth()) / 2.0), 0,
                    null);
            invalidate();
        }

        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the view whose stringId is 0 initialises and prepares the shared model, and it does
        // so again on each of its size changes.
        if (stringId == 0) {
            StringTunerModel.getInstance().initialize(getContext());
            StringTunerModel.getInstance().prepare(getContext());
        }
    }

    /**
     * Draws the tinted wave pair through drawMirrored and hands back the highlighted frame for the
     * caller to draw over it.
     */
    public final Bitmap drawAlert(Canvas canvas, int index, Bitmap base, Bitmap highlighted,
            LightingColorFilter filter, float stepLoosen) {
        drawMirrored(canvas, index, base, filter, stepLoosen);

        return highlighted;
    }

    /**
     * Draws base right of centre and again to its left, both moved outward by step pixels per
     * frame into the vibration window; step 2 at 5 frames in gives 10, so with viewWidth 200 and a
     * 30 px base they land at x 110 and 60.
     */
    public final void drawMirrored(Canvas canvas, int index, Bitmap base, LightingColorFilter filter,
            float stepTighten) {
        if (index >= model.getVibrationStart() && index < model.getVibrationStart() + model.getVibrationLength()) {
            paint.setColorFilter(filter);
            float tightenOffset = stepTighten * (index - model.getVibrationStart());
            canvas.drawBitmap(base, viewWidth / 2 + tightenOffset, 0, paint);
            canvas.drawBitmap(base, viewWidth / 2 - base.getWidth() - tightenOffset, 0, paint);
        }
    }

    /**
     * Within the first tunefulLength frames of the vibration window, spreads two copies of base
     * outward by half the view width times the decelerated progress; 10 of 20 frames gives 0.5,
     * interpolated to 1 - 0.5^3 = 0.875, or 87.5 px at viewWidth 200. Outside that range it
     * returns 0 once tunefulOffsetA is non-zero, and otherwise returns offset unchanged.
     */
    public final float drawTunefulOffset(Canvas canvas, int index, Bitmap base, float offset) {
        if (index >= model.getVibrationStart() && index < model.getVibrationStart() + model.getTunefulLength()) {
            paint.setColorFilter(tunefulFilter);
            offset = (viewWidth / 2)
                    * interpolator.getInterpolation((float) (index - model.getVibrationStart()) / model.getTunefulLength());
            canvas.drawBitmap(base, viewWidth / 2 + offset, 0, paint);
            canvas.drawBitmap(base, viewWidth / 2 - base.getWidth() - offset, 0, paint);
        } else if (tunefulOffsetA != 0)
            offset = 0;
        return offset;
    }

    /**
     * Same initialisation as the two-argument constructor.
     */
    public StringTunerViewAnimated(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        targetState = displayState = TuneState.UNACTIVATED;
        activeIndexLimit = -1;
        animating = false;
        vibrationPending = false;
        rewinding = false;
        pendingActivation = false;
        model = StringTunerModel.getInstance();
        initResources();
    }
}
