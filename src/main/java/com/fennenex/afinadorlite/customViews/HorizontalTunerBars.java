/*
 * Draws six vertical tick lines across the width as the scale behind the tuner pointer, leaving a
 * gap in the middle sized from the pointer stroke plus centerFreeSpace. The containing tuner sets
 * the stroke and pointer stroke, reads stroke and gap back to place the pointer, and switches the
 * line color between the theme's selected and unselected colors through setSelectedColor.
 */
package com.fennenex.afinadorlite.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fennenex.afinadorlite.R;

import unnamed.ColorResolver;

public class HorizontalTunerBars extends View {

    private int width, height;

    private int selectedColor;

    private int unselectedColor;

    private int currentColor;

    private int stroke;

    /**
     * Zero until setPointerStroke is called, in which case the two center lines sit only
     * centerFreeSpace from the middle.
     */
    private int pointerStroke;

    private int centerFreeSpace;

    private Paint paint;

    public HorizontalTunerBars(Context context) {
        super(context);

        initialize(context);
    }

    public HorizontalTunerBars(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize(context);
    }

    public HorizontalTunerBars(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context);
    }

    private void initialize(Context context) {
        setWillNotDraw(false);

        // draw on a software layer
        if (Build.VERSION.SDK_INT >= 11)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint = new Paint();
        stroke = 5;
        centerFreeSpace = 6;

        // set color references
        TypedValue typedValue = new TypedValue();
        // The same TypedValue is reused for both lookups; each resolveAttribute call overwrites it
        // before it is read.
        context.getTheme().resolveAttribute(R.attr.horizontal_bars_unselected, typedValue, true);
        unselectedColor = ColorResolver.resolve(context, typedValue.resourceId);
        context.getTheme().resolveAttribute(R.attr.horizontal_bars_selected, typedValue, true);
        selectedColor = ColorResolver.resolve(context, typedValue.resourceId);

        currentColor = unselectedColor;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        this.width = width;
        this.height = height;
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int size = 6;
        int base = height;
        // Lines run from 20% of the height down to the bottom edge.
        int top = (int) (height * 0.2);

        // Worked example with width 400, pointerStroke 10, centerFreeSpace 6 and stroke 5, using
        // integer division: the x positions are 0, 96, 189, 211, 304 and 395, so the middle pair
        // and the pair outside it mirror around 200 with a 22 px gap, and the last line sits
        // stroke pixels in from the right edge.
        int[] pos = new int[]{
                0,
                (int) (width / 2 - (pointerStroke / 2 + centerFreeSpace)) / 2 + stroke / 2,
                width / 2 - pointerStroke / 2 - centerFreeSpace,
                width / 2 + pointerStroke / 2 + centerFreeSpace,
                (int) (width - ((width / 2 - (pointerStroke / 2 + centerFreeSpace)) / 2) - stroke / 2),
                width - stroke
        };

        for (int i = 0; i < size; ++i) {

            int start = pos[i];

            paint.setDither(true);
            paint.setColor(currentColor);
            paint.setStrokeWidth(stroke);

            canvas.drawLine(start, top, start, base, paint);
        }
    }

    public int getStroke() {
        return stroke;
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

    public void setPointerStroke(int pointerStroke) {
        this.pointerStroke = pointerStroke;
    }

    public int getCenterFreeSpace() {
        return centerFreeSpace;
    }

    public void setSelectedColor(boolean selected) {

        if (selected)
            currentColor = selectedColor;
        else
            currentColor = unselectedColor;

        // invalidate makes onDraw run again so the new color appears.
        invalidate();
    }
}
