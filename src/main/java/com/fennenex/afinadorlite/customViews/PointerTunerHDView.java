/*
 * Draws a needle-style tuner gauge: a fixed dial of tick marks with sharp and flat icons, a
 * tapered pointer that rotates about a hub near the bottom, and, in the dark theme, a drop shadow.
 * A size change rebuilds every bitmap in setupBitmaps from the viewWidth and viewHeight that
 * onMeasure records. setCents turns a factor in [-1, 1] into targetAngle and a pointer colour.
 * Each onDraw then calls updateAnimation, which moves currentAngle half a degree per frame and
 * blends the colour over 200 ms, invalidating until both settle. The pointer is drawn white once
 * and recoloured by ANDing its saved pixels with the chosen colour.
 */
package com.fennenex.afinadorlite.customViews;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fennenex.afinadorlite.R;
import com.fennenex.afinadorlite.exceptions.TunerOutOfRangeException;

import unnamed.PointerView;
import unnamed.ResourceColors;
import unnamed.TuningCalculator;
import unnamed.TypefaceProvider;

public class PointerTunerHDView extends View implements PointerView {

    public Context context;

    public Paint strokePaint;
    public Paint outerCirclePaint;
    public Paint shadowPaint;
    public Paint fillPaint;
    public Paint shadowGradientPaint;

    public Matrix pointerMatrix;
    public Matrix shadowMatrix;

    /**
     * pixelsOriginal holds the uncoloured white pointer, captured once per size change.
     * pixelsCurrent is scratch of the same length that each recolouring fills and copies back into
     * pointerBitmap, so the mask is always applied to the pristine pixels rather than to an
     * already tinted image.
     */
    public int[] pixelsOriginal;
    public int[] pixelsCurrent;

    public Bitmap pointerBitmap;
    public Bitmap dialBitmap;
    public Bitmap overlayBitmap;
    public Bitmap pointerShadowBitmap;
    public Canvas pointerCanvas;
    public Canvas dialCanvas;
    public Canvas overlayCanvas;
    public Canvas pointerShadowCanvas;

    public int looseColor;
    public int tightenColor;
    public int tunefulColor;
    public int baseGrayColor;
    public int unactiveColor;
    public int outerCircleColor;
    public int lightShadowColor;
    public int shadowColor;
    public int pointerColor;
    /**
     * The start colour of the 200 ms blend, set to the old pointerColor whenever a new colour is
     * chosen.
     */
    public int previousPointerColor;

    public ArgbEvaluator colorEvaluator;

    /**
     * Wall-clock milliseconds when the current colour blend began; updateAnimation measures
     * progress from it.
     */
    public long animationStartTime;

    /**
     * True while a colour blend runs; updateAnimation clears it once 200 ms have passed.
     */
    public boolean animating;
    /**
     * Read by setupBitmaps (shadow layer, icon variant) and by onDraw (whether to draw the pointer
     * shadow).
     */
    public boolean lightTheme;
    /**
     * Holds {tipX, tipY, pivotX, pivotY} in pointer-bitmap coordinates; the pivot is the rotation
     * centre for both matrices in onDraw.
     */
    public float[] pointerCoords;
    /**
     * Shift that centres the narrow pointer bitmap in the view, e.g. (1000 - 10) / 2 = 495.
     */
    public float pointerOffsetX;

    /**
     * tickAngle, 5% of maxAngle, marks the edge of the in-tune band; maxAngle is the deflection in
     * degrees reached at factor ±1, capped at 70.
     */
    public double tickAngle;
    public double maxAngle;
    /**
     * targetAngle is where setCents wants the pointer; currentAngle is where it is drawn, and it
     * moves toward the target by angleStep each frame.
     */
    public double targetAngle;
    public double currentAngle = 0;
    /**
     * Only the sign of this step ever changes, so currentAngle, starting at 0, stays an exact
     * multiple of 0.5.
     */
    public double angleStep = 0.5;
    /**
     * Share of the width kept as margin when sizing the arc: the outermost tick lies 0.4 ×
     * viewWidth from the centre line.
     */
    public double marginFactor = 0.2;

    /**
     * Sizes come from onMeasure, not from the onSizeChanged arguments; every bitmap and proportion
     * derives from them. dialRadius is 94% of the height, the distance from hub to tick tips.
     */
    public int viewWidth;
    public int viewHeight;
    public int dialRadius;

    public PointerTunerHDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animating = false;
        initFromContext(context);
    }

    public PointerTunerHDView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromContext(context);
    }

    /**
     * Colours are loaded before initPaints because the paints copy baseGrayColor and
     * outerCircleColor when created. Both theme attributes resolve into one reused TypedValue,
     * each read before the next resolve overwrites it.
     */
    public final void initFromContext(Context context) {
        this.context = context;

        looseColor = ResourceColors.getColor(context, R.color.tuning_loosen);
        tightenColor = ResourceColors.getColor(context, R.color.tuning_tighten);
        tunefulColor = ResourceColors.getColor(context, R.color.tuning_tuneful);
        baseGrayColor = ResourceColors.getColor(context, R.color.tuning_base_gray);
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.pointer_unactive, typedValue, true);
        unactiveColor = ResourceColors.getColor(context, typedValue.resourceId);
        context.getTheme().resolveAttribute(R.attr.pointer_outter_circle, typedValue, true);
        outerCircleColor = ResourceColors.getColor(context, typedValue.resourceId);
        lightShadowColor = ResourceColors.getColor(context, R.color.tuning_circle_light_shadow);
        shadowColor = ResourceColors.getColor(context, R.color.tuning_circle_shadow);
        pointerMatrix = new Matrix();
        shadowMatrix = new Matrix();
        lightTheme = false;
        targetAngle = 0;
        pointerColor = unactiveColor;
        colorEvaluator = new ArgbEvaluator();

        initPaints();
    }

    /**
     * Rebuilds every drawing surface for the current view size. Dimensions are clamped to at least
     * 1 because Bitmap.createBitmap rejects zero. For a 1000 × 500 view: pointer bitmap 10 × 500,
     * dial and overlay 1000 × 500.
     */
    public void setupBitmaps() {
        // Criar os bitmaps
        pointerBitmap = Bitmap.createBitmap((int) Math.max(viewHeight * 0.01 * 2, 1), Math.max(viewHeight, 1), Bitmap.Config.ARGB_8888);
        // Same size as the pointer bitmap so the shadow rotates about the same pivot.
        pointerShadowBitmap = Bitmap.createBitmap(pointerBitmap.getWidth(), pointerBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        dialBitmap = Bitmap.createBitmap(Math.max(viewWidth, 1), Math.max(viewHeight, 1), Bitmap.Config.ARGB_8888);
        overlayBitmap = Bitmap.createBitmap(Math.max(viewWidth, 1), Math.max(viewHeight, 1), Bitmap.Config.ARGB_8888);

        // Criar os canvas sobre os bitmaps
        pointerCanvas = new Canvas(pointerBitmap);
        pointerShadowCanvas = new Canvas(pointerShadowBitmap);
        dialCanvas = new Canvas(dialBitmap);
        overlayCanvas = new Canvas(overlayBitmap);

        // Raio do ponteiro
        int pointerRadius = (int) ((viewHeight * 0.94) * 1.2);
        // The gradient radius is 1.2 × the 94% pivot height, so the tip is not fully transparent:
        // at 500 high the radius is 564 and the tip, 470 away, keeps about 17% alpha.
        // RadialGradient needs a positive radius, hence the clamp.
        if (pointerRadius <= 0) {
            pointerRadius = 1;
        }

        // Configurar o shader
        fillPaint.setShader(new RadialGradient(pointerBitmap.getWidth() / 2, (int) (viewHeight * 0.94), pointerRadius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        // Same geometry as the white gradient, black fading to transparent, used only for the
        // shadow bitmap.
        shadowGradientPaint.setShader(new RadialGradient(pointerBitmap.getWidth() / 2, (int) (viewHeight * 0.94), pointerRadius, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));

        // Calcular o raio para o ponteiro
        dialRadius = (int) (viewHeight * 0.94);

        // Only the dark theme gives shadowGradientPaint a shadow layer, matching onDraw, which
        // draws the pointer shadow only in that theme.
        if (lightTheme) {
            shadowPaint.setShadowLayer(4.0f, -1.0f, 2.0f, lightShadowColor);
        } else {
            shadowPaint.setShadowLayer(4.0f, -2.0f, 2.0f, shadowColor);
            shadowGradientPaint.setShadowLayer(4.0f, 0.0f, 0.0f, shadowColor);
        }

        // Calcular o ângulo máximo do ponteiro
        double sideLenght = viewWidth * (1 - marginFactor) / 2;
        // complLenght is the vertical leg of a right triangle with hypotenuse dialRadius and
        // horizontal leg sideLenght; the law of cosines then reduces to acos(c / r). For 1000 ×
        // 500: s = 400, r = 470, c ≈ 246.8, maxAngle ≈ 58.3°. A width that makes s exceed r gives
        // the square root of a negative, NaN.
        double complLenght = Math.sqrt(Math.pow(dialRadius, 2.0) - Math.pow(sideLenght, 2.0));
        maxAngle = Math.toDegrees(Math.acos((Math.pow(complLenght, 2.0) + Math.pow(dialRadius, 2.0) - Math.pow(sideLenght, 2.0)) / (2.0 * complLenght * dialRadius)));

        // One check both caps wide dials and replaces the NaN from an overly wide view.
        if (maxAngle > 70 || Double.isNaN(maxAngle)) {
            maxAngle = 70;
        }

        // With maxAngle 58.3 this is about 2.9°.
        tickAngle = maxAngle * 0.05;

        // Strokes are 0.4% of the height, 2 px at 500.
        strokePaint.setStrokeWidth((float) (viewHeight * 0.004));
        outerCirclePaint.setStrokeWidth((float) (viewHeight * 0.004));

        // Calcular as coordenadas da imagem do ponteiro
        pointerCoords = new float[]{
                //xTop, yTop
                (float) (pointerBitmap.getWidth() / 2),
                0,
                //xCenter, yCenter
                (float) (pointerBitmap.getWidth() / 2),
                dialRadius
        };

        // The integer division happens before the conversion to float.
        pointerOffsetX = (viewWidth - pointerBitmap.getWidth()) / 2;

        // The order matters: drawPointer needs pointerCoords and fills pixelsOriginal, which
        // applyColorMask reads. A rebuild returns the pointer to the inactive colour even if a
        // tuning colour was showing.
        this.pointerColor = unactiveColor;
        drawPointer();
        drawTickMarks();
        applyColorMask();
    }

    /**
     * Only size-independent settings go here; shaders, shadow layers and stroke widths are set in
     * setupBitmaps.
     */
    public final void initPaints() {
        strokePaint = new Paint();
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(baseGrayColor);
        strokePaint.setStyle(Paint.Style.STROKE);

        outerCirclePaint = new Paint();
        outerCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        outerCirclePaint.setColor(outerCircleColor);
        outerCirclePaint.setStyle(Paint.Style.STROKE);

        shadowPaint = new Paint();
        shadowPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(baseGrayColor);

        fillPaint = new Paint();
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        shadowGradientPaint = new Paint();
        shadowGradientPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Builds a thin triangle with a base 1% of the height centred on the pivot and its apex at the
     * tip: at 500 high the base spans x 2.5 to 7.5 at y 470, apex (5, 0). The same path fills both
     * the pointer and the shadow bitmap. The hub dot goes into the overlay so it covers the
     * rotating pointer's base.
     */
    public final void drawPointer() {
        Path path = new Path();

        path.moveTo((float) (pointerCoords[2] - ((viewHeight * 0.01) / 2)), pointerCoords[3]);
        path.lineTo((float) (pointerCoords[2] + ((viewHeight * 0.01) / 2)), pointerCoords[3]);
        path.lineTo(pointerCoords[0], pointerCoords[1]);
        path.lineTo((float) (pointerCoords[2] - ((viewHeight * 0.01) / 2)), pointerCoords[3]);
        path.close();

        pointerCanvas.drawPath(path, fillPaint);
        pointerShadowCanvas.drawPath(path, shadowGradientPaint);

        pixelsOriginal = new int[pointerBitmap.getWidth() * pointerBitmap.getHeight()];
        pointerBitmap.getPixels(pixelsOriginal, 0, pointerBitmap.getWidth(), 0, 0, pointerBitmap.getWidth(), pointerBitmap.getHeight());
        pixelsCurrent = new int[pointerBitmap.getWidth() * pointerBitmap.getHeight()];

        overlayCanvas.drawCircle((float) ((overlayBitmap.getWidth() / 2)), (float) (viewHeight * 0.94), (float) (viewHeight * 0.01), shadowPaint);
    }

    /**
     * Each mark runs radially from dialRadius − 6.2% of the height out to dialRadius around the
     * centre (width / 2, dialRadius); adding 90° and subtracting the sine puts angle 0 straight
     * up. Six marks sit at ±maxAngle, ±tickAngle and ± their midpoint, e.g. ±58.3, ±2.9 and ±30.6
     * degrees.
     */
    public final void drawTickMarks() {
        strokePaint.setStyle(Paint.Style.STROKE);
        // Ângulo máximo
        dialCanvas.drawLine(
                (int) ((dialBitmap.getWidth() / 2) + (dialRadius - viewHeight * 0.062) * Math.cos(Math.toRadians(maxAngle + 90))),
                (int) (dialRadius - (dialRadius - viewHeight * 0.062) * Math.sin(Math.toRadians(maxAngle + 90))),

                (int) ((dialBitmap.getWidth() / 2) + dialRadius * Math.cos(Math.toRadians(maxAngle + 90))),
                (int) (dialRadius - dialRadius * Math.sin(Math.toRadians(maxAngle + 90))),

                strokePaint);

        // Ângulo máximo negativo
        dialCanvas.drawLine(
                (int) ((dialBitmap.getWidth() / 2) + (dialRadius - viewHeight * 0.062) * Math.cos(Math.toRadians(-maxAngle + 90))),
                (int) (dialRadius - (dialRadius - viewHeight * 0.062) * Math.sin(Math.toRadians(-maxAngle + 90))),

                (int) ((dialBitmap.getWidth() / 2) + dialRadius * Math.cos(Math.toRadians(-maxAngle + 90))),
                (int) (dialRadius - dialRadius * Math.sin(Math.toRadians(-maxAngle + 90))),

                strokePaint);

        // Marcas de afinamento
        dialCanvas.drawLine(
                (int) ((dialBitmap.getWidth() / 2) + (dialRadius - viewHeight * 0.062) * Math.cos(Math.toRadians(tickAngle + 90))),
                (int) (dialRadius - (dialRadius - viewHeight * 0.062) * Math.sin(Math.toRadians(tickAngle + 90))),

                (int) ((dialBitmap.getWidth() / 2) + dialRadius * Math.cos(Math.toRadians(tickAngle + 90))),
                (int) (dialRadius - dialRadius * Math.sin(Math.toRadians(tickAngle + 90))),

                strokePaint);

        dialCanvas.drawLine(
                (int) ((dialBitmap.getWidth() / 2) + (dialRadius - viewHeight * 0.062) * Math.cos(Math.toRadians(-tickAngle + 90))),
                (int) (dialRadius - (dialRadius - viewHeight * 0.062) * Math.sin(Math.toRadians(-tickAngle + 90))),

                (int) ((dialBitmap.getWidth() / 2) + dialRadius * Math.cos(Math.toRadians(-tickAngle + 90))),
                (int) (dialRadius - dialRadius * Math.sin(Math.toRadians(-tickAngle + 90))),

                strokePaint);

        // Midpoint between the in-tune band and the outer limit: (58.3 + 2.9) / 2 = 30.6°.
        dialCanvas.drawLine(
                (int) ((dialBitmap.getWidth() / 2) + (dialRadius - viewHeight * 0.062) * Math.cos(Math.toRadians((maxAngle + tickAngle) / 2 + 90))),
                (int) (dialRadius - (dialRadius - viewHeight * 0.062) * Math.sin(Math.toRadians((maxAngle + tickAngle) / 2 + 90))),

                (int) ((dialBitmap.getWidth() / 2) + dialRadius * Math.cos(Math.toRadians((maxAngle + tickAngle) / 2 + 90))),
                (int) (dialRadius - dialRadius * Math.sin(Math.toRadians((maxAngle + tickAngle) / 2 + 90))),

                strokePaint);

        dialCanvas.drawLine(
                (int) ((dialBitmap.getWidth() / 2) + (dialRadius - viewHeight * 0.062) * Math.cos(Math.toRadians(-(maxAngle + tickAngle) / 2 + 90))),
                (int) (dialRadius - (dialRadius - viewHeight * 0.062) * Math.sin(Math.toRadians(-(maxAngle + tickAngle) / 2 + 90))),

                (int) ((dialBitmap.getWidth() / 2) + dialRadius * Math.cos(Math.toRadians(-(maxAngle + tickAngle) / 2 + 90))),
                (int) (dialRadius - dialRadius * Math.sin(Math.toRadians(-(maxAngle + tickAngle) / 2 + 90))),

                strokePaint);

        // Círculo central
        dialCanvas.drawCircle((float) ((viewWidth / 2)), (float) (viewHeight * 0.94), (float) (viewHeight * 0.05), outerCirclePaint);

        strokePaint.setTypeface(TypefaceProvider.getTypeface(getContext()));

        // Sustenido
        Bitmap iconSharp = null;
        // Each theme has its own icon variant, fetched on every rebuild.
        if (lightTheme) {
            iconSharp = ((BitmapDrawable) ResourceColors.getDrawable(getContext(), R.drawable.img_sharp_light)).getBitmap();
        } else {
            iconSharp = ((BitmapDrawable) ResourceColors.getDrawable(getContext(), R.drawable.img_sharp)).getBitmap();
        }
        // Placed 5% beyond −maxAngle, to the right of centre; the rectangle extends right and down
        // from that point.
        int xSharp = (int) ((dialBitmap.getWidth() / 2) + dialRadius * Math.cos(Math.toRadians(-(maxAngle * 1.05) + 90)));
        int ySharp = (int) (dialRadius - dialRadius * Math.sin(Math.toRadians(-(maxAngle * 1.05) + 90)));
        Rect sharpDstRect = new Rect(xSharp, ySharp, xSharp + iconSharp.getWidth(), ySharp + iconSharp.getHeight());
        Rect sharpSrcRect = new Rect(0, 0, iconSharp.getWidth(), iconSharp.getHeight());
        dialCanvas.drawBitmap(iconSharp, sharpSrcRect, sharpDstRect, strokePaint);

        // Bemol
        Bitmap iconFlat = null;
        if (lightTheme) {
            iconFlat = ((BitmapDrawable) ResourceColors.getDrawable(getContext(), R.drawable.img_flat_light)).getBitmap();
        } else {
            iconFlat = ((BitmapDrawable) ResourceColors.getDrawable(getContext(), R.drawable.img_flat)).getBitmap();
        }
        // Mirrors the sharp icon on the left; its rectangle ends at the point, so the icon extends
        // leftward.
        int xFlat = (int) ((dialBitmap.getWidth() / 2) + dialRadius * Math.cos(Math.toRadians(maxAngle * 1.05 + 90)));
        int yFlat = (int) (dialRadius - dialRadius * Math.sin(Math.toRadians(maxAngle * 1.05 + 90)));
        Rect flatDstRect = new Rect(xFlat - iconFlat.getWidth(), yFlat, xFlat, yFlat + iconFlat.getHeight());
        Rect flatSrcRect = new Rect(0, 0, iconFlat.getWidth(), iconFlat.getHeight());
        dialCanvas.drawBitmap(iconFlat, flatSrcRect, flatDstRect, strokePaint);
    }

    /**
     * Bitwise AND of each ARGB pixel with the colour: an opaque white pixel becomes exactly the
     * colour, while a faded pixel keeps its lower alpha when the colour is opaque. It always
     * starts from pixelsOriginal.
     */
    public final void applyColorMask() {
        for (int i = 0; i < pixelsOriginal.length; i++) {
            // Adicionar máscara
            pixelsCurrent[i] = pixelsOriginal[i] & unactiveColor;
        }

        pointerBitmap.setPixels(pixelsCurrent, 0, pointerBitmap.getWidth(), 0, 0, pointerBitmap.getWidth(), pointerBitmap.getHeight());
    }

    @Override
    public void reset() {
        // Fades to the inactive colour from whatever is showing, leaving targetAngle untouched;
        // postInvalidate lets this run off the UI thread.
        previousPointerColor = pointerColor;
        pointerColor = unactiveColor;
        animating = true;
        animationStartTime = System.currentTimeMillis();
        postInvalidate();
    }

    /**
     * The sign of the factor picks the colour, and only an exact zero gives the tuneful colour. An
     * unchanged colour does not restart the fade, so repeated readings of the same sign leave a
     * running blend alone.
     */
    private void setPointerColor(double factor) {
        boolean animate = false;
        if (factor < 0 && pointerColor != tightenColor) {
            previousPointerColor = pointerColor;
            pointerColor = tightenColor;
            animate = true;
        } else if (factor > 0 && pointerColor != looseColor) {
            previousPointerColor = pointerColor;
            pointerColor = looseColor;
            animate = true;
        } else if (factor == 0 && pointerColor != tunefulColor) {
            previousPointerColor = pointerColor;
            pointerColor = tunefulColor;
            animate = true;
        }

        if (animate) {
            animating = true;
            animationStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void setCents(double factor) throws TunerOutOfRangeException {
        // The mapping is linear: a factor equal to the tolerance lands on tickAngle and ±1 on
        // ±maxAngle; for −1 it gives −tick − (max − tick) = −max.
        if (factor < -1 || factor > 1) {
            throw new TunerOutOfRangeException("Factor must be between -1 and 1");

        } else if (factor > 0) {
            targetAngle = tickAngle + (maxAngle - tickAngle) * ((factor - TuningCalculator.INSTANCE.getTolerance()) / (1 - TuningCalculator.INSTANCE.getTolerance()));

        } else if (factor < 0) {
            targetAngle = -tickAngle + (maxAngle - tickAngle) * ((factor + TuningCalculator.INSTANCE.getTolerance()) / (1 - TuningCalculator.INSTANCE.getTolerance()));

        } else {
            targetAngle = 0;
        }

        // Only the sign of the step is flipped, toward the new target.
        if ((targetAngle > currentAngle && angleStep < 0) || (targetAngle < currentAngle && angleStep > 0)) {
            angleStep *= -1;
        }
        setPointerColor(factor);

        this.postInvalidate();
    }

    /**
     * Called once per onDraw. Both angles are truncated toward zero to a multiple of 0.5 (Java %
     * keeps the dividend's sign, so the step's sign does not matter), and the pointer advances one
     * step per frame until they match. From 0 to 2.9: cycleEnd is 2.5, five steps, then it stops;
     * targets inside (−0.5, 0.5) leave it at 0.
     */
    public final void updateAnimation() {
        double cycleStart = currentAngle - (currentAngle % angleStep);
        double cycleEnd = targetAngle - (targetAngle % angleStep);

        boolean postInvalidate = false;
        if (animating) {
            // Progress reaches 1 after 200 ms; it is then clamped and animating cleared, so the
            // last frame shows exactly pointerColor.
            float timePassed = System.currentTimeMillis() - animationStartTime;
            float progress = timePassed / 200;

            for(int i = 0; i < pixelsOriginal.length; i++) {
                if (progress >= 1) {
                    animating = false;
                    progress = 1;
                }

                int colorAtOriginalPos = pixelsOriginal[i];
                int pointColor = (Integer) colorEvaluator.evaluate(progress, previousPointerColor, pointerColor);

                pixelsCurrent[i] = colorAtOriginalPos & pointColor;
            }

            pointerBitmap.setPixels(pixelsCurrent, 0, pointerBitmap.getWidth(), 0, 0, pointerBitmap.getWidth(), pointerBitmap.getHeight());
            postInvalidate = true;
        }

        if (cycleStart != cycleEnd) {
            currentAngle += angleStep;
            postInvalidate = true;
        }

        // invalidate from inside onDraw asks for the next frame, giving a frame loop that stops
        // once nothing changes.
        if (postInvalidate) {
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Stays null until the first onSizeChanged, so nothing is drawn before then.
        if (dialBitmap != null) {
            canvas.drawBitmap(dialBitmap, 0, 0, null);

            // The shadow rotates about the same pivot, then sits 2 px left and 4 px down of the
            // pointer.
            if (!lightTheme) {
                shadowMatrix.setRotate((float) currentAngle, pointerCoords[2], pointerCoords[3]);
                shadowMatrix.postTranslate(pointerOffsetX - 2, 4);
                canvas.drawBitmap(pointerShadowBitmap, shadowMatrix, null);
            }

            // Rotating about the pivot in bitmap coordinates before translating keeps the hub
            // fixed; a positive angle turns clockwise on screen, toward the sharp icon.
            pointerMatrix.setRotate((float) currentAngle, pointerCoords[2], pointerCoords[3]);
            pointerMatrix.postTranslate(pointerOffsetX, 0);
            canvas.drawBitmap(pointerBitmap, pointerMatrix, null);

            // Drawn last so the hub dot covers the pointer base.
            canvas.drawBitmap(overlayBitmap, (viewWidth - overlayBitmap.getWidth()) / 2, 0, null);
        }

        // The state advances after drawing, so this frame shows the current values and the next
        // frame the stepped ones.
        updateAnimation();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * EXACTLY and AT_MOST both take the full spec size; UNSPECIFIED keeps the previous value, 0 at
     * first.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSpecSize;
        }

        if (heightSpecMode == MeasureSpec.EXACTLY || heightSpecMode == MeasureSpec.AT_MOST) {
            viewHeight = heightSpecSize;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        setupBitmaps();

        // Only on API 24+ in multi-window mode; the && stops the cast on older versions. The
        // context must be an Activity. The view hides when shorter than the minimum-height
        // dimension and shows otherwise.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && ((Activity)context).isInMultiWindowMode()) {
            if (height < getResources().getDimension(R.dimen.pointer_tuner_view_min_height)) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
            }
        }

    }

    @Override
    public void setLightTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }
}
