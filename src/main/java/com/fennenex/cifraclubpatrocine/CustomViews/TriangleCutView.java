/*
 * Fills a white right triangle whose corners are the view's top-left, bottom-left and
 * bottom-right. onMeasure stores the size taken from the measure specs in width and height, and
 * onDraw builds the path from those fields.
 */
package com.fennenex.cifraclubpatrocine.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleCutView extends View {
    public int height;

    public int width;

    public TriangleCutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Path and Paint are created on every draw.
        Path path = new Path();

        //paint props
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(android.graphics.Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        //draw the triangle path
        path.moveTo(0, 0);
        path.lineTo(0, height);
        path.lineTo(width, height);
        // Returning to (0,0) and closing gives the diagonal edge from bottom-right to top-left, so
        // the upper-right half is left unpainted.
        path.lineTo(0, 0);
        path.close();

        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // For UNSPECIFIED, the previous value (0 at first) is kept. For example, EXACTLY 200 or
        // AT_MOST 200 sets width to 200, while UNSPECIFIED leaves it unchanged.
        if (wMode == MeasureSpec.EXACTLY || wMode == MeasureSpec.AT_MOST) {
            this.width = wSize;
        }

        if (hMode == MeasureSpec.EXACTLY || hMode == MeasureSpec.AT_MOST) {
            this.height = hSize;
        }

        setMeasuredDimension(width, height);
    }
}
