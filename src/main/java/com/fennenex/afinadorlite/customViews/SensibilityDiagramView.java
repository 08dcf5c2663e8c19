/*
 * Draws a bar graph of recent audio samples with a draggable horizontal selector that sets a
 * sensibility level. Callers fill the public samples array and sampleCount. onMeasure derives all
 * geometry from the view size and loads the stored sensibility into selectorY. onDraw averages the
 * absolute samples into bars, scales them with SensibilityMath.toRatio, and draws help lines,
 * axes, a faded area below the selector and a pin at it. onTouchEvent moves selectorY during a
 * drag, and getSelectorValue converts that position back through SensibilityMath.toSensibility, so
 * the bars and the selector are scaled by the same conversion pair.
 */
package com.fennenex.afinadorlite.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennenex.afinadorlite.R;

import unnamed.ColorResolver;
import unnamed.SensibilityMath;
import unnamed.SensibilityStore;
import unnamed.ThemeManager;
import unnamed.ThemeModes;

public class SensibilityDiagramView extends View
{
    /**
     * Raw samples read on every draw. The bar loop reads indexes up to barCount × samplesPerBar −
     * 1, so the array needs at least that many entries.
     */
    public short[] samples = new short[0];
    private Paint fillPaint = new Paint();
    private Paint helpLinePaint = new Paint();
    private Paint axisPaint = new Paint();
    private Paint graphPaint = new Paint();
    /**
     * Reused for each dashed help line; it is reset before each one so every line is stroked as a
     * separate path.
     */
    private Path linePath = new Path();
    /**
     * Pin image stretched horizontally from pinLeft to the right edge of the view at the selector
     * height.
     */
    private NinePatchDrawable pinDrawable;
    private Context context;

    //settings
    private int accentColor, gridColor, axisColor, helpLineColor, fadeColor;

    //Dimension variables
    public int sampleCount;      //Total number of sample points in sample array
    public int barCount;         //Total number of lines to draw on screen
    /**
     * Computed only in onMeasure from sampleCount, so a new sampleCount takes effect after the
     * next measure pass.
     */
    public int samplesPerBar;    //Number of samples per graph line on screen

    /**
     * The left and right margins share one dimension, and the bottom baseline offset lifts the
     * bars' zero line above graphBottom.
     */
    private float leftMargin, rightMargin, topMargin, bottomMargin, bottomBaselineOffset;
    private float graphLineWidth, helpLineWidth, axisLineWidth;
    private float viewWidth, viewHeight;
    private float graphLeft, graphRight, graphTop, graphBottom;
    private float barSpacing;
    private float leftAxisX, rightAxisX;
    /**
     * Holds the same value as baselineY; bars are drawn upward from it.
     */
    private float baseline;
    private float helpLineStartX, helpLineEndX;
    private float helpLineTop, helpLineMiddle, helpLineLow;
    private float barMaxHeight;
    private float barScale;
    /**
     * Y of the zero line: selectorY at 0 means ratio 1 and selectorY at this value means ratio 0.
     */
    private float baselineY;

    /**
     * Top edge of the faded area and anchor for the pin; the drag code keeps it within
     * 0..baselineY.
     */
    private float selectorY;
    private float selectorTopMargin, selectorLeftMargin;
    private int pinLeft, pinRight;
    /**
     * Id of the pointer driving the drag, or −1 when there is none.
     */
    private int activePointerId;
    /**
     * True from an ACTION_DOWN near the selector until ACTION_UP or ACTION_CANCEL.
     */
    private boolean touching;

    //Calculation variables
    private short[] absSamples;
    private float barX, barAverage;
    /**
     * Y of the active pointer at the last applied move; moves are applied as deltas from it.
     */
    private float lastTouchY;

    private ThemeModes.Theme theme;
    private boolean initialized = false;

    /**
     * The ratio is the selector's height above the baseline divided by baselineY. With baselineY
     * 400 and selectorY 100 it is 300/400 = 0.75, and at the baseline it is 0.
     */
    public float getSelectorValue(){
        return SensibilityMath.toSensibility((baselineY - selectorY)/baselineY);
    }

    /**
     * Inverse of getSelectorValue. It depends on baselineY, so before onMeasure sets baselineY the
     * selector always ends up at 0, whatever value is passed.
     */
    public void setSelectorValue(float sensibility) {
        selectorY = baselineY - (baselineY * SensibilityMath.toRatio(sensibility));
    }

    /**
     * Colors, dimensions and paints are loaded here from the current theme; the geometry waits for
     * onMeasure.
     */
    public SensibilityDiagramView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        activePointerId = -1;
        touching = false;
        this.context = context;
        theme = ThemeManager.getInstance().getTheme();
        initColorsAndDimensions();
    }

    /**
     * Returns true for every event, so the view keeps receiving MOVE and UP events after a DOWN
     * even when that DOWN did not start a drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        int action = event.getActionMasked();
        float nextTouchY;

        switch (action) {

            case MotionEvent.ACTION_DOWN: {

                float y = event.getY();
                // A drag starts only if the finger lands within 100 px above or below the selector
                // line.
                if(y > selectorY - 100 && y < selectorY + 100){

                    final int pointerIndex = event.getActionIndex();
                    lastTouchY = event.getY(pointerIndex);
                    // On ACTION_DOWN the only pointer is at index 0.
                    activePointerId = event.getPointerId(0);
                    touching = true;

                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {

                if(touching){

                    float y = event.getY();
                    // Moves are ignored while pointer index 0 is outside the graph area, so the
                    // selector stops following a finger dragged past the top or bottom margin.
                    if(y > graphTop && y < graphBottom){

                        int pointerIndex = event.findPointerIndex(activePointerId);
                        nextTouchY = event.getY(pointerIndex);
                        // selectorY is clamped to 0..baselineY. For example, selectorY 50 with
                        // change −80 gives 0, and selectorY 380 with change +40 and baselineY 400
                        // gives 400.
                        float change = nextTouchY - lastTouchY;
                        if (change < 0) {
                            selectorY = (selectorY + change < 0) ? 0 : selectorY + change;
                        } else {
                            selectorY = (selectorY + change > baselineY) ? baselineY : selectorY + change;
                        }
                        invalidate();
                        // Updated only after an applied move, so movement made outside the graph
                        // area is folded into the next delta once the finger returns.
                        lastTouchY = nextTouchY;

                    }

                }

                break;
            }

            case MotionEvent.ACTION_UP: {

                touching = false;
                activePointerId = -1;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {

                touching = false;
                activePointerId = -1;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {

                if(touching) {
                    final int pointerIndex = event.getActionIndex();
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // When the active pointer lifts, the drag continues with the other of the
                        // first two pointers. lastTouchY is reset to that pointer's position so
                        // the selector does not jump by the distance between the fingers.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastTouchY = event.getY(newPointerIndex);
                        activePointerId = event.getPointerId(newPointerIndex);
                    }
                }

                break;
            }

        }
        return true;
    }

    /**
     * Picks light or dark color resources using the theme read in the constructor, then loads
     * dimensions and builds the paints.
     */
    private void initColorsAndDimensions(){

        if(theme == ThemeModes.Theme.LIGHT){

            accentColor = ColorResolver.getColor(context, R.color.colorAccentMainLight);
            gridColor = ColorResolver.getColor(context, R.color.gray_light);
            helpLineColor = ColorResolver.getColor(context,R.color.help_lines_light);
            fadeColor = ColorResolver.getColor(context,R.color.faded_filter_light);
            axisColor = ColorResolver.getColor(context,R.color.gray_axis_light);

        }
        else{

            accentColor = ColorResolver.getColor(context, R.color.colorAccentMain);
            gridColor = ColorResolver.getColor(context, R.color.gray);
            helpLineColor = ColorResolver.getColor(context,R.color.help_lines);
            fadeColor = ColorResolver.getColor(context,R.color.faded_filter);
            axisColor = ColorResolver.getColor(context,R.color.gray_axis);

        }

        // The cast requires graph_pin to be a nine-patch; any other drawable type throws
        // ClassCastException.
        pinDrawable = (NinePatchDrawable) ColorResolver.getDrawable(context, R.drawable.graph_pin);

        leftMargin = rightMargin = context.getResources().getDimension(R.dimen.diagram_selector_right_margin);
        topMargin = bottomMargin = context.getResources().getDimension(R.dimen.diagram_vertical_margin);
        bottomBaselineOffset = context.getResources().getDimension(R.dimen.diagram_bottom_baseline);
        graphLineWidth = context.getResources().getDimension(R.dimen.diagram_graph_line_width);
        helpLineWidth = context.getResources().getDimension(R.dimen.diagram_helpline_line_width);
        axisLineWidth = context.getResources().getDimension(R.dimen.diagram_axis_line_width);
        selectorTopMargin = context.getResources().getDimension(R.dimen.diagram_selector_top_margin);
        selectorLeftMargin = context.getResources().getDimension(R.dimen.diagram_selector_left_margin);
        initPaints();
        initialized = true;

    }

    /**
     * Bars and the baseline use graphPaint, the two side axes use axisPaint, the three dashed help
     * lines use helpLinePaint, and the faded selector area uses fillPaint.
     */
    private void initPaints(){

        graphPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        graphPaint.setStrokeCap(Paint.Cap.ROUND);
        graphPaint.setStrokeWidth(graphLineWidth);
        graphPaint.setStyle(Paint.Style.STROKE);
        graphPaint.setColor(gridColor);

        axisPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);
        axisPaint.setStrokeWidth(axisLineWidth);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setColor(axisColor);

        float dashLine = context.getResources().getDimension(R.dimen.diagram_dash_path_on);
        float dashSpace = context.getResources().getDimension(R.dimen.diagram_dash_path_off);
        helpLinePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        helpLinePaint.setStrokeCap(Paint.Cap.ROUND);
        helpLinePaint.setStrokeWidth(helpLineWidth);
        helpLinePaint.setStyle(Paint.Style.STROKE);
        helpLinePaint.setColor(helpLineColor);
        // The dash pattern alternates dashLine on and dashSpace off, starting at phase 0.
        helpLinePaint.setPathEffect(new DashPathEffect(new float[] {dashLine, dashSpace}, 0));

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(accentColor);
    }

    /**
     * All geometry is computed here because it depends on the measured size, and the stored
     * sensibility is loaded into selectorY with it. Each measure pass therefore resets the
     * selector to SensibilityStore's value.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(!initialized){
            initColorsAndDimensions();
        }

        int parentWidth, parentHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;

        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = parentWidth;
        } else {
            //Can be whatever you want
            width = (int) (parentWidth * 0.9);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = parentHeight;
        } else {
            //Can be whatever you want
            int desiredSize = (int) (width * 0.65);
            // If 0.65 × width does not fit the offered height, the height falls back to 0.45 ×
            // width, which under AT_MOST is capped to the offered height. For example, width 1000
            // in a 600 px parent gives height 450. Under UNSPECIFIED the offered size is usually
            // 0, so the 0.45 branch is taken.
            if(desiredSize > parentHeight){
                height = (int) (width * 0.45);
                if (heightMode == MeasureSpec.AT_MOST && height > parentHeight) {
                    height = parentHeight;
                }
            }
            else{
                height = desiredSize;
            }
        }

        viewWidth = width;
        viewHeight = height;

        graphLeft = leftMargin;
        graphTop = topMargin;
        graphRight = viewWidth - rightMargin;
        graphBottom = viewHeight - bottomMargin;

        // The bars' zero line sits bottomBaselineOffset above graphBottom.
        baselineY = graphBottom - bottomBaselineOffset;

        // Each axis sits one axis width outside the graph area on its side.
        leftAxisX = graphLeft - axisLineWidth;
        rightAxisX = graphRight + axisLineWidth;

        baseline = baselineY;
        barMaxHeight = (baseline) - graphTop;
        barScale = barMaxHeight / Short.MAX_VALUE;

        // The help lines mark selector ratios 0.25, 0.5 and 0.75 of the span from y 0 to
        // baselineY, matching getSelectorValue. With baselineY 400 they lie at 300, 200 and 100,
        // so helpLineTop is the lowest on screen.
        helpLineTop = baselineY - (baselineY * 0.25f);
        helpLineMiddle = baselineY - (baselineY * 0.5f);
        helpLineLow = baselineY - (baselineY * 0.75f);
        helpLineStartX = graphLeft + 2 * axisLineWidth;
        helpLineEndX = graphRight - axisLineWidth;

        setSelectorValue(SensibilityStore.getSensibility());

        barSpacing = axisLineWidth;
        // The bar count is the graph width divided by the bar spacing. For example, width 800
        // with axisLineWidth 4 gives 200 bars, and the last bar stays within graphRight.
        barCount = (int)((graphRight - graphLeft) / barSpacing);
        // Integer division drops leftover samples. For example, 1000 samples over 200 bars gives 5
        // per bar, and 1100 also gives 5, so the last 100 are not drawn.
        samplesPerBar = (int)(sampleCount / barCount);

        // The pin spans from selectorLeftMargin left of the graph to the right edge of the view.
        pinLeft = (int) (graphLeft - selectorLeftMargin);
        pinRight = (int) (viewWidth);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Works on a copy, so the absolute values do not overwrite the caller's samples.
        absSamples = samples.clone();

        for (int i = 0; i < absSamples.length; i++) {
            // Math.abs(Short.MIN_VALUE) is 32768, which does not fit in a short, so it is limited
            // to Short.MAX_VALUE.
            absSamples[i] = (short) Math.min(Math.abs(absSamples[i]), Short.MAX_VALUE);
        }

        //draw Bars
        for (int bar = 0; bar < barCount; bar++) {
            //skip when there are fewer samples than bars
            if (samplesPerBar > 0) {
                //calculate bar average height
                barAverage = 0;
                for (int sample = 0; sample < samplesPerBar; sample++) {
                    barAverage += absSamples[bar*samplesPerBar+sample];
                }
                // Mean of the absolute values, e.g. 100, 200, 300 and 400 give 250. Summing into a
                // float keeps the total from wrapping as a short sum would.
                barAverage /= samplesPerBar;

                // The bar height is this ratio of barMaxHeight, the distance from the baseline up
                // to graphTop.
                barScale  = SensibilityMath.toRatio(barAverage);
                // Bars are one barSpacing apart, starting at graphLeft.
                barX = bar * barSpacing + graphLeft;
                //draw a vertical line whose length is the scaled bar average
                canvas.drawLine(barX, baseline, barX, baseline - (barMaxHeight * barScale), graphPaint);
            }
        }

        //draw baseline
        canvas.drawLine(graphLeft, baselineY, graphRight, baselineY, graphPaint);

        linePath.reset();

        linePath.moveTo(helpLineStartX, helpLineTop);
        linePath.lineTo(helpLineEndX, helpLineTop);
        canvas.drawPath(linePath, helpLinePaint);

        linePath.reset();

        linePath.moveTo(helpLineStartX, helpLineMiddle);
        linePath.lineTo(helpLineEndX, helpLineMiddle);
        canvas.drawPath(linePath, helpLinePaint);

        linePath.reset();

        linePath.moveTo(helpLineStartX, helpLineLow);
        linePath.lineTo(helpLineEndX, helpLineLow);
        canvas.drawPath(linePath, helpLinePaint);

        //draw axis lines
        canvas.drawLine(leftAxisX, graphTop, leftAxisX, graphBottom, axisPaint);
        canvas.drawLine(rightAxisX, graphTop, rightAxisX, graphBottom, axisPaint);

        // Set on every draw, replacing the accent color that initPaints gave fillPaint.
        fillPaint.setColor(fadeColor);

        // Covers everything below selectorY, including the bars beneath it, with the fade color.
        canvas.drawRect(0, selectorY, viewWidth, viewHeight, fillPaint);

        // The pin's top sits selectorTopMargin above the selector line and its height is the
        // drawable's intrinsic height, so only its width stretches.
        pinDrawable.setBounds(pinLeft, (int) (selectorY - selectorTopMargin), pinRight, (int) (selectorY - selectorTopMargin) + pinDrawable.getIntrinsicHeight());
        pinDrawable.draw(canvas);

    }
}
