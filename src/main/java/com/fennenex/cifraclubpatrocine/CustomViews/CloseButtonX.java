/*
 * Draws an X-shaped close icon as two anti-aliased lines crossing the view's padded area. The
 * constructors read the stroke width and colour once from styled attributes. onSizeChanged stores
 * the view's size, and onDraw uses it for the line ends. Before the first size change width and
 * height are 0, so the endpoints are computed from 0.
 */
package com.fennenex.cifraclubpatrocine.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.StyleableAttrs;

public class CloseButtonX extends View {

    public int color;
    public int height;
    public Paint paint;

    //style attrs
    public int strokeWidth;

    public int width;

    public CloseButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled right after reading, so readStyleAttributes must copy every
        // value it needs into fields.
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.ATTRIBUTES);
        readStyleAttributes(context, attributes);
        attributes.recycle();
    }

    public CloseButtonX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.ATTRIBUTES);
        readStyleAttributes(context, attributes);
        attributes.recycle();
    }

    /*
     * STYLES
     */
    public final void readStyleAttributes(Context context, TypedArray attributes) {
        //set default style
        strokeWidth = attributes.getDimensionPixelSize(StyleableAttrs.STROKE_WIDTH, 1);
        // Defaults apply when an attribute is missing: black for the colour here, and 1 pixel for
        // the stroke width above.
        color = attributes.getColor(StyleableAttrs.COLOR, Color.BLACK);

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingBottom = getPaddingBottom();
        int paddingRight = getPaddingRight();

        paint.setDither(true);

        //paint path
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        // Example: on a 100x100 view with padding 10 on every side, this line runs from (10,10) to
        // (90,90) and the next from (10,90) to (90,10).
        canvas.drawLine((float)paddingLeft, (float)paddingTop, (float)(width-paddingRight), (float)(height-paddingBottom), paint);
        canvas.drawLine((float)paddingLeft, (float)(height-paddingBottom), (float)(width-paddingRight), (float)paddingTop, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.width = w;
        this.height = h;
    }
}
