/*
 * Draws a gauge in which a pointer swings around a pivot near the bottom centre, between tick
 * marks mirrored left and right. setCents maps a factor in [-1, 1] to a target pointerAngle and
 * picks the pointer colour. onDraw paints the pointer at currentAngle and then calls
 * stepPointerAngle, which moves currentAngle one angleStep toward the target and invalidates, so
 * frames repeat until the pointer arrives. onMeasure stores width and height, and onSizeChanged
 * turns them into radius, maxAngle, tickAngle and pointerCoords; onDraw writes into pointerCoords,
 * so a size change must come before the first draw.
 */
package com.fennenex.afinadorlite.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fennenex.afinadorlite.R;
import com.fennenex.afinadorlite.exceptions.TunerOutOfRangeException;

import unnamed.PointerView;
import unnamed.ResourceColors;
import unnamed.TuningCalculator;

public class PointerTunerViewLight extends View implements PointerView {

    public static final String TAG = PointerTunerLDView.class.getSimpleName();

    public boolean lightTheme;

    /**
     * Half the span of the gauge in degrees, measured from vertical; updateGeometry recomputes it
     * and caps it at 70.
     */
    public double maxAngle;
    /**
     * currentAngle is the angle drawn now and pointerAngle the target that setCents sets;
     * stepPointerAngle closes the gap between them.
     */
    public double currentAngle;
    public double pointerAngle;
    /**
     * Edge of the central zone, set to 5% of maxAngle; non-zero factors map to angles from here
     * outward.
     */
    public double tickAngle;
    public double angleStep;
    public float strokeWidth;

    public int radius;
    public int width;
    public int height;

    public int colorTighten;
    public int colorLoosen;
    public int colorTuneful;
    public int colorBase;
    public int colorUnactive;
    public int colorOuterCircle;

    public int currentColor;

    /**
     * Holds x1, y1, x2, y2 of the pointer line; the second point is the pivot (width/2, radius)
     * and onDraw overwrites the first with the tip on every frame.
     */
    public float[] pointerCoords;

    public Paint pointerPaint;
    public Paint centerPaint;
    public Paint tickPaint;

    public PointerTunerViewLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        currentAngle = 0f;
        maxAngle = 90f;

        // angleStep is how far the drawn pointer moves towards the target angle on each frame.
        //Negative values are for counter-clockwise direction.
        angleStep = 0.5;
        init(context);
    }

    /**
     * Negative factors take the tighten colour, positive ones the loosen colour and zero the
     * tuneful colour; when the colour already matches, control falls through to the last line,
     * which applies currentColor again.
     */
    private void setPointerColor(double factor) {
        if (factor < 0 && currentColor != colorTighten) {
            currentColor = colorTighten;
            pointerPaint.setColor(currentColor);
            return;
        } else if (factor > 0 && currentColor != colorLoosen) {
            currentColor = colorLoosen;
            pointerPaint.setColor(currentColor);
            return;
        } else if (factor == 0 && currentColor != colorTuneful) {
            currentColor = colorTuneful;
        }
        pointerPaint.setColor(currentColor);
    }

    @Override
    public void reset() {
        pointerPaint.setColor(colorBase);
        currentColor = colorBase;
        postInvalidate();
    }

    @Override
    public void setCents(double factor) throws TunerOutOfRangeException {
        // The range is checked first, so an out-of-range factor leaves the angle, the colour and
        // the step direction unchanged.
        if (factor < -1 || factor > 1) {
            throw new TunerOutOfRangeException("Factor must be between -1 and 1");
        }

        if (factor > 0) {
            // Maps factors from the tolerance up to 1 onto angles from tickAngle up to maxAngle;
            // with maxAngle 70, tickAngle 3.5 and tolerance 0.1, a factor of 0.55 gives 3.5 + 66.5
            // * (0.45 / 0.9) = 36.75 degrees.
            pointerAngle = tickAngle + (maxAngle - tickAngle)*((factor - TuningCalculator.INSTANCE.getTolerance())/(1-TuningCalculator.INSTANCE.getTolerance()));
        }
        else if (factor < 0) {
            // Mirror image of the positive case: with the same numbers, a factor of -0.55 gives
            // -3.5 + 66.5 * (-0.45 / 0.9) = -36.75 degrees.
            pointerAngle = -tickAngle + (maxAngle - tickAngle)*((factor + TuningCalculator.INSTANCE.getTolerance())/(1-TuningCalculator.INSTANCE.getTolerance()));
        }
        else {
            pointerAngle = 0;
        }
        // Only the sign of angleStep changes, so the pointer turns toward the new target while
        // keeping its 0.5-degree step size.
        if ((pointerAngle > currentAngle && angleStep < 0) || (pointerAngle < currentAngle && angleStep > 0)) {
            angleStep = -angleStep;
        }
        setPointerColor(factor);
        postInvalidate();
    }

    /**
     * Fixed colours come from colour resources and two more from theme attributes, and the same
     * TypedValue is reused for both lookups; initPaints must run last because the paints copy
     * strokeWidth and the colours when they are created.
     */
    public final void init(Context context){
        pointerAngle = 0f;

        colorLoosen = ResourceColors.getColor(context, R.color.tuning_loosen);
        colorTighten = ResourceColors.getColor(context, R.color.tuning_tighten);
        colorTuneful = ResourceColors.getColor(context, R.color.tuning_tuneful);
        colorBase = ResourceColors.getColor(context, R.color.tuning_base_gray);
        TypedValue colorResourceId = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.pointer_unactive, colorResourceId, true);
        colorUnactive = ResourceColors.getColor(context, colorResourceId.resourceId);
        context.getTheme().resolveAttribute(R.attr.pointer_outter_circle, colorResourceId, true);
        colorOuterCircle = ResourceColors.getColor(context, colorResourceId.resourceId);

        strokeWidth = context.getResources().getDimension(R.dimen.width_pointer_tuner);

        initPaints();
    }

    public void updateGeometry(){
        // The pivot sits at y = radius, 94% of the height, so the arc's top at y = 0 is radius
        // away from it.
        radius = (int) (height * 0.94);
        // Half of the width left after taking a margin of 6% of the height off each side.
        double centerX = ((width - height * 0.06 * 2) / 2);
        double coordY = Math.sqrt(Math.pow(radius,2) - Math.pow(centerX,2));
        // Since coordY² + centerX² = radius², the argument reduces to coordY / radius, so this is
        // the angle from vertical at which the arc reaches centerX sideways. With width 150 and
        // height 100: radius 94, centerX 69, coordY ≈ 63.8, so maxAngle ≈ 47.2 degrees.
        maxAngle = Math.toDegrees(Math.acos((Math.pow(coordY, 2) + Math.pow(radius ,2) - Math.pow(centerX, 2)) / (2 * coordY * radius)));
        // maxAngle != maxAngle is true only for NaN, which comes from the square root of a
        // negative number when centerX > radius (for example width 300, height 100); both that
        // case and wide angles fall back to 70.
        if (maxAngle > 70.0 || maxAngle != maxAngle) {
            maxAngle = 70.0;
        }
        tickAngle = maxAngle * 0.05;
        // Starts as a vertical line from the top centre down to the pivot; width / 2 is integer
        // division.
        pointerCoords = new float[] {width / 2, 0, width / 2, radius};
    }

    public final void initPaints(){
        pointerPaint = new Paint();
        pointerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pointerPaint.setStrokeWidth(strokeWidth);
        // The pointer stays in the inactive colour until setCents or reset assigns another.
        pointerPaint.setColor(colorUnactive);

        centerPaint = new Paint();
        centerPaint.setColor(colorBase);

        tickPaint = new Paint();
        tickPaint.setColor(colorBase);
        tickPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Both angles are cut down toward zero to a multiple of angleStep before they are compared, so
     * the pointer stops on that multiple rather than on the exact target. From 0 toward 1.2 with
     * step 0.5, it moves to 0.5 and then 1.0, where both sides give 1.0 and stepping ends.
     */
    public final void stepPointerAngle(){
        if(currentAngle - currentAngle%angleStep != pointerAngle - pointerAngle%angleStep){
            currentAngle += angleStep;
            // invalidate makes onDraw run again, and onDraw calls this method, which keeps the
            // animation going one step per frame.
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The angle is measured from vertical with positive to the right: cos(90 - a) = sin a, so
        // x = width/2 + radius·sin a and y = radius - radius·cos a; at a = 0 the tip is at
        // (width/2, 0).
        pointerCoords[0] = (int) (width / 2 + radius * Math.cos(Math.toRadians(90 - currentAngle)));
        pointerCoords[1] = (int) (radius - radius * Math.sin(Math.toRadians(90 - currentAngle)));

        //Outter border ticks:
        canvas.drawLine(
                (int) (Math.max(width, 1) / 2 + (radius - height * 0.062) * Math.cos(Math.toRadians(maxAngle + 90))),
                (int) (radius - (radius - height * 0.062) * Math.sin(Math.toRadians(maxAngle + 90))),
                (int) (Math.max(width, 1) / 2 + radius * Math.cos(Math.toRadians(maxAngle + 90))),
                (int) (radius - radius * Math.sin(Math.toRadians(maxAngle + 90))),
                tickPaint);

        // Each tick is a radial segment that runs from radius minus 6.2% of the height out to the
        // arc, and every tick is drawn with its mirror image at the negated angle.
        canvas.drawLine(
                (int) (Math.max(width, 1) / 2 + (radius - height * 0.062) * Math.cos(Math.toRadians(-maxAngle + 90))),
                (int) (radius - (radius - height * 0.062) * Math.sin(Math.toRadians(-maxAngle + 90))),
                (int) (Math.max(width, 1) / 2 + radius * Math.cos(Math.toRadians(-maxAngle + 90))),
                (int) (radius - radius * Math.sin(Math.toRadians(-maxAngle + 90))),
                tickPaint);

        //Inner ticks:
        canvas.drawLine(
                (int) (Math.max(width, 1) / 2 + (radius - height * 0.062) * Math.cos(Math.toRadians(tickAngle + 90))),
                (int) (radius - (radius - height * 0.062) * Math.sin(Math.toRadians(tickAngle + 90))),
                (int) (Math.max(width, 1) / 2 + radius * Math.cos(Math.toRadians(tickAngle + 90))),
                (int) (radius - radius * Math.sin(Math.toRadians(tickAngle + 90))),
                tickPaint);

        canvas.drawLine(
                (int) (Math.max(width, 1) / 2 + (radius - height * 0.062) * Math.cos(Math.toRadians(-tickAngle + 90))),
                (int) (radius - (radius - height * 0.062) * Math.sin(Math.toRadians(-tickAngle + 90))),
                (int) (Math.max(width, 1) / 2 + radius * Math.cos(Math.toRadians(-tickAngle + 90))),
                (int) (radius - radius * Math.sin(Math.toRadians(-tickAngle + 90))),
                tickPaint);

        //Intermediate border ticks:
        double intermediateTickAngle = (maxAngle + tickAngle) / 2;
        canvas.drawLine(
                (int) (Math.max(width, 1) / 2 + (radius - height * 0.062) * Math.cos(Math.toRadians(intermediateTickAngle + 90))),
                (int) (radius - (radius - height * 0.062) * Math.sin(Math.toRadians(intermediateTickAngle + 90))),
                (int) (Math.max(width, 1) / 2 + radius * Math.cos(Math.toRadians(intermediateTickAngle + 90))),
                (int) (radius - radius * Math.sin(Math.toRadians(intermediateTickAngle + 90))),
                tickPaint);

        canvas.drawLine(
                (int) (Math.max(width, 1) / 2 + (radius - height * 0.062) * Math.cos(Math.toRadians(-intermediateTickAngle + 90))),
                (int) (radius - (radius - height * 0.062) * Math.sin(Math.toRadians(-intermediateTickAngle + 90))),
                (int) (Math.max(width, 1) / 2 + radius * Math.cos(Math.toRadians(-intermediateTickAngle + 90))),
                (int) (radius - radius * Math.sin(Math.toRadians(-intermediateTickAngle + 90))),
                tickPaint);

        //Pointer central line:
        canvas.drawLine(
                pointerCoords[0],
                pointerCoords[1],
                pointerCoords[2],
                pointerCoords[3],
                pointerPaint);

        //Center circle:
        canvas.drawCircle(Math.max(width, 1) / 2, (float) (height * 0.94), (float) (height * 0.01), centerPaint);

        // Called after all drawing so that the next frame, if one is needed, shows the following
        // step.
        stepPointerAngle();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // In UNSPECIFIED mode the previous value is kept, which is 0 before the first measure.
        if(widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST){
            width = widthSize;
        }

        if(heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST){
            height = heightSize;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Geometry depends only on width and height, so it is recomputed here and not on every
        // draw.
        updateGeometry();
    }

    @Override
    public void setLightTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }
}
