/*
 * Draws a horizontal base line with end ticks and, when a factor is set, a rounded bar centred on
 * it whose width is that fraction of the space between the insets. onMeasure derives the stroke
 * width, inset and tick length from the measured size, and onDraw reads them. setPrecisionFactor
 * stores the factor and posts a redraw; the value -1, set in both constructors, means no bar is
 * drawn.
 */
package com.fennenex.afinadorlite.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fennenex.afinadorlite.R;

import unnamed.ResourceColors;

/**
 * Draws a base line with ticks at both ends and, over it, a centered bar
 * whose width follows the precision factor.
 */
public class PrecisionGraphicView extends View {

    public int width;
    public int height;
    public int strokeWidth;
    public int inset;
    public int tickLength;
    public Paint paint;
    public int colorTuneful;
    public int colorBase;
    public double precisionFactor;

    public PrecisionGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // -1 means no bar: onDraw skips drawRoundRect while the factor holds this value.
        precisionFactor = -1;
        init(context);
    }

    public PrecisionGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        precisionFactor = -1;
        init(context);
    }

    public final void init(Context context) {
        // Without this flag a View skips onDraw, so nothing would be painted.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        TypedValue colorResourceId = new TypedValue();
        // Both colours come from theme attributes, resolved to a resource id and then looked up.
        context.getTheme().resolveAttribute(R.attr.tuning_tuneful, colorResourceId, true);
        colorTuneful = ResourceColors.getColor(context, colorResourceId.resourceId);
        TypedValue colorResourceId2 = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.precision_graphic_base, colorResourceId2, true);
        colorBase = ResourceColors.getColor(context, colorResourceId2.resourceId);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(colorBase);
        paint.setStrokeWidth(strokeWidth);
        // The end ticks stand tickLength tall and are centred on the vertical middle, at x = inset
        // and x = width - inset.
        canvas.drawLine(inset, (height - tickLength)/2, inset, (height + tickLength)/2, paint);
        canvas.drawLine(width - inset, (height - tickLength)/2, width - inset, (height + tickLength)/2, paint);
        canvas.drawLine(inset, height/2, width - inset, height/2, paint);

        paint.setColor(colorTuneful);
        paint.setStrokeWidth((float)(width*precisionFactor));
        if (precisionFactor != -1) {
            // With width 200 the inset is 10 and the inner span 180; a factor of 0.5 gives left =
            // 10 + 180·0.5/2 = 55 and right = 10 + 180·1.5/2 = 145, a bar 90 wide centred on x =
            // 100. A factor of 1 fills the span from inset to inset, and 0 gives zero width.
            canvas.drawRoundRect(
                    new RectF (
                            (float)(inset + (((width - (inset * 2)) * (1-precisionFactor)) / 2)),
                            0,
                            (float)(inset + (((width - (inset * 2)) * (1+precisionFactor)) / 2)),
                            height),

                    6.0f,
                    6.0f,
                    paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if(widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST){
            width = widthSize;
        }

        if(heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST){
            height = heightSize;
        }

        // For a 200 × 40 view this gives a stroke of ceil(1.7) = 2, an inset of 10 and ticks 10
        // long; sizes are kept from the previous measure in UNSPECIFIED mode.
        strokeWidth = (int)Math.ceil(width*0.0085);
        inset = (int) Math.ceil(width * 0.05);
        tickLength = (int) Math.ceil(height * 0.25);

        setMeasuredDimension(width, height);
    }

    public void setPrecisionFactor(double precisionFactor) {
        // postInvalidate queues the redraw on the UI thread, so this setter can be called from
        // other threads.
        this.precisionFactor = precisionFactor;
        postInvalidate();
    }
}
