/*
 * Draws a tuning gauge: a needle that swings across an arc of tick marks with flat and sharp icons
 * at its ends, plus a pivot dot, and animates both the needle angle and its color. The
 * constructors load colors and build the paints. The measured size then drives createBitmaps,
 * which fixes the radius, swing limit and band width and pre-renders the static ticks and pivot
 * into their own bitmaps. setCents turns a factor in [-1, 1] into targetAngle and a target color.
 * onDraw composites the layers, draws the needle at currentAngle and calls updateAnimation, which
 * steps angle and color and invalidates again until both settle.
 */
package com.fennenex.afinadorlite.customViews;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fennenex.afinadorlite.R;
import com.fennenex.afinadorlite.exceptions.TunerOutOfRangeException;

import unnamed.ResourceColors;
import unnamed.PointerView;
import unnamed.TuningCalculator;

/**
 * Pointer tuner view
 */
public class PointerTunerLDView extends View implements PointerView {

    /**
     * True while the pointer color fades from fromColor to toColor; updateAnimation clears it once
     * 200 ms have passed.
     */
    public boolean animating = false;
    public boolean lightTheme;
    /**
     * Angle drawn now, in degrees from straight up, positive to the right; it moves toward
     * targetAngle by angleIncrement once per frame.
     */
    public double currentAngle = 0;
    /**
     * Per-frame step of 0.5 degrees; setCents only flips its sign to point toward targetAngle, so
     * its magnitude stays 0.5.
     */
    public double angleIncrement = 0.5;
    public double targetAngle;
    /**
     * Half-width of the in-tune band in degrees, 5% of maxAngle, set by createBitmaps.
     */
    public double angleStep;
    /**
     * Largest swing either side of vertical; 90 only until createBitmaps derives it from the view
     * size, capped at 70.
     */
    public double maxAngle = 90;
    public int lightShadowColor;
    public int shadowColor;
    /**
     * Start and end of the color fade; both start at 0, so the first fade begins from that value.
     */
    public int fromColor;
    public int toColor;
    public int unactiveColor;
    public int tightenColor;
    public int looseColor;
    public int tunefulColor;
    public int baseGrayColor;
    public int outerCircleColor;
    public int viewHeight;
    public int viewWidth;
    public int radius;
    public long animStartTime;
    /**
     * Needle line as x1, y1, x2, y2.
     */
    public float[] pointerPoints;
    /**
     * Each canvas draws into the bitmap of the same prefix; ticks and pivot are drawn once per
     * size, the pointer every frame.
     */
    public Canvas tickCanvas;
    public Canvas pointerCanvas;
    public Canvas pivotCanvas;
    public Paint tickPaint;
    public Paint outerCirclePaint;
    public Paint pivotPaint;
    public Paint pointerPaint;
    public Bitmap tickBitmap;
    public Bitmap pointerBitmap;
    public Bitmap pivotBitmap;
    public LightingColorFilter colorFilter;

    /**
     * Interpolates packed ARGB ints channel by channel for the color fade.
     */
    public ArgbEvaluator argbEvaluator;

    public PointerTunerLDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadThemeColors(context);
    }

    public PointerTunerLDView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadThemeColors(context);
    }

    /**
     * Picks the target color from the sign of factor: negative tightens, positive loosens, zero is
     * tuneful. A new fade starts from the previous target color, not from a color reached
     * mid-fade.
     */
    private void setPointerColor(double factor) {
        //Tightening
        boolean startAnimation = false;
        if (factor < 0 && toColor != tightenColor) {
            fromColor = toColor;
            toColor = tightenColor;
            startAnimation = true;
        }
        //loosening
        else if (factor > 0 && toColor != looseColor) {
            fromColor = toColor;
            toColor = looseColor;
            startAnimation = true;
        }
        //tuneful
        else if (factor == 0 && toColor != tunefulColor) {
            fromColor = toColor;
            toColor = tunefulColor;
            startAnimation = true;
        }

        // A fade starts only when the target color actually changes. A repeated sign leaves the
        // colors and any running fade alone.
        if (startAnimation) {
            animating = true;
            animStartTime = System.currentTimeMillis();
        }

    }

    @Override
    public void reset() {
        // Fades the pointer to the inactive color without moving it, since targetAngle and
        // currentAngle are untouched; afterwards the next setCents starts a fresh fade as long as
        // the inactive color differs from the tuning colors.
        fromColor = toColor;
        toColor = unactiveColor;
        animating = true;
        animStartTime = System.currentTimeMillis();
        postInvalidate();
    }

    @Override
    public void setCents(double factor) throws TunerOutOfRangeException {
        // Out-of-range factors are rejected before any state changes.
        if (factor < -1 || factor > 1) {
            throw new TunerOutOfRangeException("Factor must be between -1 and 1");
        }

        // Maps factor linearly so that a factor equal to the tolerance lands on angleStep and a
        // factor of 1 lands on maxAngle; with maxAngle 70 and angleStep 3.5, factor 1 gives 3.5 +
        // 66.5 * 1 = 70. Negative factors mirror this, so -1 gives -70; only exactly 0 gives 0.
        if (factor > 0) {
            targetAngle = (angleStep + (((maxAngle - angleStep) * ((factor - TuningCalculator.INSTANCE.getTolerance()) / (1 - TuningCalculator.INSTANCE.getTolerance())))));
        } else if (factor < 0) {
            targetAngle = (-angleStep + (((maxAngle - angleStep) * ((factor + TuningCalculator.INSTANCE.getTolerance()) / (1 - TuningCalculator.INSTANCE.getTolerance())))));
        } else {
            targetAngle = 0;
        }

        // Makes the step point toward the target; e.g. at currentAngle 10 with target -5, a step
        // of 0.5 becomes -0.5.
        if ((targetAngle > currentAngle && angleIncrement < 0) || (targetAngle < currentAngle && angleIncrement > 0)) {
            angleIncrement *= -1;
        }


        // postInvalidate may be called off the UI thread; the redraw it schedules then runs
        // updateAnimation.
        setPointerColor(factor);
        postInvalidate();
    }

    /**
     * Draws radial tick segments from radius minus 6.2% of the height out to the radius, centered
     * on the pivot at (half width, radius). Using angle + 90 puts positive angles on the left, the
     * reverse of the pointer, which uses 90 - angle. Ticks mark both limits at ±maxAngle, both
     * band edges at ±angleStep and the midpoints between them.
     */
    public final void drawTuningTicks() {
        tickPaint.setStyle(Paint.Style.STROKE);
        //Border Left
        int borderLeftX1 = (int) ((tickBitmap.getWidth() / 2) + ((radius - (viewHeight * 0.062)) * Math.cos(Math.toRadians(maxAngle + 90))));
        int borderLeftY1 = (int) (radius - ((radius - (viewHeight * 0.062)) * Math.sin(Math.toRadians(maxAngle + 90))));
        int borderLeftX2 = (int) ((tickBitmap.getWidth() / 2) + (radius * Math.cos(Math.toRadians(maxAngle + 90))));
        int borderLeftY2 = (int) (radius - (radius * Math.sin(Math.toRadians(maxAngle + 90))));
        tickCanvas.drawLine(borderLeftX1, borderLeftY1, borderLeftX2, borderLeftY2, tickPaint);

        //Border Right
        int borderRightX1 = (int) ((tickBitmap.getWidth() / 2) + ((radius - (viewHeight * 0.062)) * Math.cos(Math.toRadians(-maxAngle + 90))));
        int borderRightY1 = (int) (radius - ((radius - (viewHeight * 0.062)) * Math.sin(Math.toRadians(-maxAngle + 90))));
        int borderRightX2 = (int) ((tickBitmap.getWidth() / 2) + (radius * Math.cos(Math.toRadians(-maxAngle + 90))));
        int borderRightY2 = (int) (radius - (radius * Math.sin(Math.toRadians(-maxAngle + 90))));
        tickCanvas.drawLine(borderRightX1, borderRightY1, borderRightX2, borderRightY2, tickPaint);

        //Tighten Left
        int tightenLeftX1 = (int) ((tickBitmap.getWidth() / 2) + ((radius - (viewHeight * 0.062)) * Math.cos(Math.toRadians(angleStep + 90))));
        int tightenLeftY1 = (int) (radius - ((radius - (viewHeight * 0.062)) * Math.sin(Math.toRadians(angleStep + 90))));
        int tightenLeftX2 = (int) ((tickBitmap.getWidth() / 2) + (radius * Math.cos(Math.toRadians(angleStep + 90))));
        int tightenLeftY2 = (int) (radius - (radius * Math.sin(Math.toRadians(angleStep + 90))));
        tickCanvas.drawLine(tightenLeftX1, tightenLeftY1, tightenLeftX2, tightenLeftY2, tickPaint);

        //Tighten Right
        int tightenRightX1 = (int) ((tickBitmap.getWidth() / 2) + ((radius - (viewHeight * 0.062)) * Math.cos(Math.toRadians(-angleStep + 90))));
        int tightenRightY1 = (int) (radius - ((radius - (viewHeight * 0.062)) * Math.sin(Math.toRadians(-angleStep + 90))));
        int tightenRightX2 = (int) ((tickBitmap.getWidth() / 2) + (radius * Math.cos(Math.toRadians(-angleStep + 90))));
        int tightenRightY2 = (int) (radius - (radius * Math.sin(Math.toRadians(-angleStep + 90))));
        tickCanvas.drawLine(tightenRightX1, tightenRightY1, tightenRightX2, tightenRightY2, tickPaint);

        //Middle Left
        int middleLeftX1 = (int) ((tickBitmap.getWidth() / 2) + ((radius - (viewHeight * 0.062)) * Math.cos(Math.toRadians(((maxAngle + angleStep) / 2) + 90))));
        int middleLeftY1 = (int) (radius - ((radius - (viewHeight * 0.062)) * Math.sin(Math.toRadians(((maxAngle + angleStep) / 2) + 90))));
        int middleLeftX2 = (int) ((tickBitmap.getWidth() / 2) + (radius * Math.cos(Math.toRadians(((maxAngle + angleStep) / 2) + 90))));
        int middleLeftY2 = (int) (radius - (radius * Math.sin(Math.toRadians(((maxAngle + angleStep) / 2) + 90))));
        tickCanvas.drawLine(middleLeftX1, middleLeftY1, middleLeftX2, middleLeftY2, tickPaint);

        //Middle Right
        int middleRightX1 = (int) ((tickBitmap.getWidth() / 2) + ((radius - (viewHeight * 0.062)) * Math.cos(Math.toRadians(-((maxAngle + angleStep) / 2) + 90))));
        int middleRightY1 = (int) (radius - ((radius - (viewHeight * 0.062)) * Math.sin(Math.toRadians(-((maxAngle + angleStep) / 2) + 90))));
        int middleRightX2 = (int) ((tickBitmap.getWidth() / 2) + (radius * Math.cos(Math.toRadians(-((maxAngle + angleStep) / 2) + 90))));
        int middleRightY2 = (int) (radius - (radius * Math.sin(Math.toRadians(-((maxAngle + angleStep) / 2) + 90))));
        tickCanvas.drawLine(middleRightX1, middleRightY1, middleRightX2, middleRightY2, tickPaint);

        //Outer dot
        tickCanvas.drawCircle(viewWidth / 2, (float) (viewHeight * 0.94), (float) (viewHeight * 0.05), outerCirclePaint);

        // Flat and sharp icons follow lightTheme as it stands when createBitmaps runs.
        BitmapDrawable flatBitmap;
        if (lightTheme) {
            flatBitmap = ((BitmapDrawable) ResourceColors.getDrawable(getContext(), R.drawable.tuning_flat_light));
        } else {
            flatBitmap = ((BitmapDrawable) ResourceColors.getDrawable(getContext(), R.drawable.tuning_flat));
        }

        // This icon is placed on the left of the arc (angle maxAngle * 1.05), with its left edge
        // at that point.
        int newLeftX = (int) ((tickBitmap.getWidth() / 2) + ((radius - (viewHeight * 0.062)) * Math.cos(Math.toRadians(maxAngle * 1.05 + 90))));
        int newLeftY = (int) (radius - ((radius - (viewHeight * 0.062)) * Math.sin(Math.toRadians(maxAngle * 1.05 + 90))));

        Rect flatDestination = new Rect(newLeftX, newLeftY,
                newLeftX + flatBitmap.getBitmap().getWidth(), newLeftY + flatBitmap.getBitmap().getHeight());

        tickCanvas.drawBitmap(flatBitmap.getBitmap(), new Rect(0, 0, flatBitmap.getBitmap().getWidth(), flatBitmap.getBitmap().getHeight()), flatDestination, tickPaint);

        BitmapDrawable sharpBitmap;
        if (lightTheme) {
            sharpBitmap = ((BitmapDrawable) ResourceColors.getDrawable(getContext(), R.drawable.tuning_sharp_light));
        } else {
            sharpBitmap = ((BitmapDrawable) ResourceColors.getDrawable(getContext(), R.drawable.tuning_sharp));
        }

        // This icon goes on the right side, with its right edge at that point so it stays inside
        // the arc.
        int newRightX = (int) ((tickBitmap.getWidth() / 2) + ((radius - (viewHeight * 0.062)) * Math.cos(Math.toRadians(-maxAngle * 1.05 + 90))));
        int newRightY = (int) (radius - ((radius - (viewHeight * 0.062)) * Math.sin(Math.toRadians(-maxAngle * 1.05 + 90))));

        Rect sharpDestination = new Rect(newRightX - sharpBitmap.getBitmap().getWidth(), newRightY,
                newRightX, newRightY + sharpBitmap.getBitmap().getHeight());
        tickCanvas.drawBitmap(sharpBitmap.getBitmap(), new Rect(0, 0, sharpBitmap.getBitmap().getWidth(), sharpBitmap.getBitmap().getHeight()), sharpDestination, tickPaint);
    }

    /**
     * Draws a filled dot of radius 1% of the height at the pivot, with the shadow set in
     * createBitmaps, into its own layer so onDraw can lay it over the needle's base.
     */
    public final void drawPivotDot() {
        pivotCanvas.drawCircle(pivotBitmap.getWidth() / 2, (float) (viewHeight * 0.94), (float) (viewHeight * 0.01), pivotPaint);
    }

    /**
     * Resets lightTheme and targetAngle, reads fixed colors plus two theme-dependent ones, then
     * builds the paints; initPaints must come last because the paints take these colors.
     */
    public final void loadThemeColors(Context context) {
        lightTheme = false;
        targetAngle = 0;
        looseColor = ResourceColors.getColor(context, R.color.tuning_loosen);
        tightenColor = ResourceColors.getColor(context, R.color.tuning_tighten);
        tunefulColor = ResourceColors.getColor(context, R.color.tuning_tuneful);
        baseGrayColor = ResourceColors.getColor(context, R.color.tuning_base_gray);

        TypedValue typedValue = new TypedValue();
        // Theme attributes resolve to color resource ids; the same TypedValue is reused for the
        // second lookup.
        context.getTheme().resolveAttribute(R.attr.pointer_unactive, typedValue, true);
        unactiveColor = ResourceColors.getColor(context, typedValue.resourceId);

        context.getTheme().resolveAttribute(R.attr.pointer_outter_circle, typedValue, true);
        outerCircleColor = ResourceColors.getColor(context, typedValue.resourceId);

        lightShadowColor = ResourceColors.getColor(context, R.color.tuning_circle_light_shadow);
        shadowColor = ResourceColors.getColor(context, R.color.tuning_circle_shadow);

        argbEvaluator = new ArgbEvaluator();
        initPaints();
    }

    /**
     * Builds the three full-size layers and derives the geometry from viewWidth and viewHeight, so
     * it needs the paints from initPaints and the sizes from onMeasure.
     */
    public void createBitmaps() {
        pointerBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        tickBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        pivotBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        pointerCanvas = new Canvas(pointerBitmap);
        tickCanvas = new Canvas(tickBitmap);
        pivotCanvas = new Canvas(pivotBitmap);

        // White at the pivot fading to transparent at the radius, so the needle fades toward its
        // tip; the color filter tints this white.
        pointerPaint.setShader(
                new RadialGradient(pointerBitmap.getWidth() / 2, (int) (viewHeight * 0.94),
                        (int) (viewHeight * 0.94),
                        0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));

        // The pivot sits at (half width, radius), 94% down the view, so a needle pointing straight
        // up just reaches the top edge.
        radius = (int) (viewHeight * 0.94);

        if (lightTheme) {
            pivotPaint.setShadowLayer(4.0f, -1f, 2.0f, lightShadowColor);
        } else {
            pivotPaint.setShadowLayer(4.0f, -2f, 2.0f, shadowColor);
        }

        // c is the half-width left after a margin of 6% of the height on each side, and a
        // completes a right triangle with hypotenuse radius. The law of cosines then reduces to
        // acos(a / radius), the swing at which the tip's sideways reach equals c. With width 300
        // and height 200: radius 188, c 138, maxAngle about 47.2 degrees.
        double c = (viewWidth - (viewHeight * 0.06) * 2) / 2;
        double a = Math.sqrt(Math.pow(radius, 2) - Math.pow(c, 2));
        maxAngle = Math.toDegrees(Math.acos((Math.pow(a, 2) + Math.pow(radius, 2) - Math.pow(c, 2)) / (2 * a * radius)));
        // maxAngle != maxAngle is true only for NaN, which arises when c exceeds radius; e.g.
        // width 500, height 200 gives c 238 > 188, so maxAngle becomes 70.
        if (maxAngle > 70 || maxAngle != maxAngle) {
            maxAngle = 70;
        }
        angleStep = maxAngle * 0.05;
        tickPaint.setStrokeWidth((float) (viewHeight * 0.004));
        outerCirclePaint.setStrokeWidth((float) (viewHeight * 0.004));
        // The second pair is the pivot and stays fixed; onDraw overwrites the first pair with the
        // tip each frame.
        pointerPoints = new float[]{pointerBitmap.getWidth() / 2, 0, pointerBitmap.getWidth() / 2, radius};
        // The static layers are drawn only here, so a theme change shows only after the next size
        // change.
        drawPivotDot();
        drawTuningTicks();
    }

    public final void initPaints() {
        tickPaint = new Paint();
        tickPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(baseGrayColor);
        tickPaint.setStyle(Paint.Style.STROKE);

        outerCirclePaint = new Paint();
        outerCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        outerCirclePaint.setColor(outerCircleColor);
        outerCirclePaint.setStyle(Paint.Style.STROKE);

        pivotPaint = new Paint();
        pivotPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        pivotPaint.setColor(baseGrayColor);

        pointerPaint = new Paint();
        pointerPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        pointerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Starts the pointer in the inactive color; updateAnimation replaces this filter during
        // fades.
        colorFilter = new LightingColorFilter(unactiveColor, 1);
        pointerPaint.setColorFilter(colorFilter);
    }

    /**
     * Advances one frame of both animations and calls invalidate only when something changed, so
     * the draw loop stops once the fade ends and the angle settles.
     */
    public final void updateAnimation() {
        boolean invalidate = false;

        if (animating) {
            long now = System.currentTimeMillis();
            // Linear fade over 200 ms; 100 ms elapsed gives fraction 0.5, halfway between
            // fromColor and toColor.
            float fraction = (now - animStartTime) / 200f;
            if (fraction >= 1f) {
                fraction = 1f;
                animating = false;
            }

            int evaluate = (int) argbEvaluator.evaluate(fraction, fromColor, toColor);
            LightingColorFilter filter = new LightingColorFilter(evaluate, 1);
            pointerPaint.setColorFilter(filter);
            invalidate = true;
        }

        // Compares both angles truncated toward zero to multiples of 0.5 and steps while they
        // differ. Going from 0 toward 3.2, the target truncates to 3.0, so six steps reach 3.0 and
        // stop; the needle rests at the truncated value, not the exact target.
        if (currentAngle - (currentAngle % angleIncrement) != targetAngle - (targetAngle % angleIncrement)) {
            currentAngle += angleIncrement;
            invalidate = true;
        }

        if (invalidate) {
            invalidate();
        }
    }

    /**
     * Layers the ticks, a freshly drawn needle and the pivot in that order, so the pivot covers
     * the needle's base, then steps the animations.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pointer layer is cleared every frame because the needle moves; the tick and pivot
        // layers are reused.
        pointerBitmap.eraseColor(0);

        canvas.drawBitmap(tickBitmap, 0, 0, null);

        // Tip on the circle at currentAngle from vertical: 0 points straight up to (half width,
        // 0), and positive angles swing right.
        pointerPoints[0] = (int) ((viewWidth / 2) + (radius * Math.cos(Math.toRadians(90 - currentAngle))));
        pointerPoints[1] = (int) (radius - (radius * Math.sin(Math.toRadians(90 - currentAngle))));
        pointerCanvas.drawLine(pointerPoints[0], pointerPoints[1], pointerPoints[2], pointerPoints[3], pointerPaint);

        //Pointer
        canvas.drawBitmap(pointerBitmap, 0, 0, null);

        //Pivo medial
        canvas.drawBitmap(pivotBitmap, (viewWidth - pivotBitmap.getWidth()) / 2, 0, null);

        // Runs after drawing, so its changes appear on the next frame, which its invalidate
        // schedules.
        updateAnimation();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Takes the offered size in EXACTLY and AT_MOST modes; under UNSPECIFIED the previous value,
     * initially 0, is kept and reported.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (wMode == MeasureSpec.EXACTLY || wMode == MeasureSpec.AT_MOST) {
            viewWidth = width;
        }
        if (hMode == MeasureSpec.EXACTLY || hMode == MeasureSpec.AT_MOST) {
            viewHeight = height;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Rebuilds all layers on each size change, using viewWidth and viewHeight stored by onMeasure
     * rather than w and h.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createBitmaps();
    }

    /**
     * Sets whether there's a light view theme in use.
     * @param lightTheme
     *      Whether there's a light view theme in use.
     */
    @Override
    public void setLightTheme(boolean lightTheme) {
        // Only stored here; the icons and pivot shadow pick it up on the next createBitmaps, and
        // loadThemeColors resets it to false.
        this.lightTheme = lightTheme;
    }
}
