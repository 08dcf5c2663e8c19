/*
 * Draws a live level graph of audio samples with a draggable horizontal threshold selector.
 * setSamples stores each buffer; onDraw takes absolute values, averages them in groups of
 * samplesPerPoint and plots every third group over dashed grid lines, then shades the area below
 * the selector and draws its nine-patch handle. onMeasure must run before setSamples gets
 * non-empty data, because it computes pointCount, every coordinate and the selector's start
 * position from sensibilityThreshold. A touch drag moves selectorY within [0, graphHeight], stores
 * the position as personalizedValue and notifies the UpdateThresholdListener. getValueType
 * combines that drag state with the userPressCheck flag.
 */
package com.fennenex.afinadorlite.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;

import com.fennenex.afinadorlite.R;

import unnamed.BaseDiagramView;
import unnamed.ResourceColors;
import unnamed.ThresholdValueType;
import unnamed.MathUtils;
import unnamed.ThemeMode;
import unnamed.SettingsStore;

public class NoiseFilterDiagramView extends BaseDiagramView {
    public final Context context;

    /**
     * Read only in initialize, to choose between the light and dark colour sets.
     */
    public SettingsStore themeHolder = SettingsStore.getInstance();

    /**
     * Holds the array passed to setSamples itself, not a copy; onDraw reads it through getBuffer
     * on every frame.
     */
    public short[] buffer = new short[0];

    public int bufferLength;
    /**
     * Number of raw samples averaged into one plotted point, bufferLength / pointCount with
     * integer division; 0 when the buffer is shorter than pointCount, which stops drawGraph from
     * plotting.
     */
    public int samplesPerPoint;
    public int pointCount;
    public float xStep, lastNormalizedValue;
    public float leftPadding, bottomMargin;
    public float rightPadding, verticalMargin, bottomBaseline;
    public float graphRight, graphLeft, graphTop;
    public float graphBottom, graphHeight;
    public int boundsLeft, boundsRight;
    public float axisLeftX, axisRightX;
    public float baseY, valueRange;
    public float helpLineStartX, helpLineEndX;
    public float topGridY, upperGridY, middleGridY, lowerGridY;
    public float graphLineWidth, helpLineWidth, axisLineWidth;
    public int helpLineColor, axisColor, primaryColor;
    public float viewWidth, viewHeight, selectorY, selectorTopMargin;
    public int accentColor, fadedFilterColor;
    public NinePatchDrawable selectorDrawable;

    public final Paint fillPaint   = new Paint();
    public final Paint dashedPaint = new Paint();
    public final Paint axisPaint   = new Paint();
    public final Paint graphPaint  = new Paint();
    public final Path  path        = new Path();

    /**
     * -1 means no pointer is tracked; otherwise it is the id whose Y positions drive the drag.
     */
    public int activePointerId = -1;
    public float lastTouchY;
    public boolean dragging = false, initialized = false;
    public boolean userMoved = false, userPressCheck = false;
    /**
     * personalizedValue stays -1 until the first drag, and getValueType uses that sentinel to tell
     * default from user-set thresholds.
     */
    public float sensibilityThreshold, personalizedValue = -1;
    public UpdateThresholdListener updateThresholdListener;

    public NoiseFilterDiagramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // initialize runs here, so the initialized check in onMeasure normally finds it already
        // true.
        initialize();
    }

    /**
     * Works on a copy, so the array passed to setSamples is never changed. -32768 becomes
     * Short.MAX_VALUE, because +32768 does not fit in a short.
     */
    private short[] getBuffer() {
        short[] bufferAbs = buffer.clone();

        for (int i = 0; i < bufferAbs.length; i++) {
            bufferAbs[i] = (short) Math.min(Math.abs(bufferAbs[i]), Short.MAX_VALUE);
        }
        return bufferAbs;
    }


    public final void setBufferLength(int bufferLength) {
        this.bufferLength = bufferLength;
        // pointCount is 0 until onMeasure has run, so this integer division throws
        // ArithmeticException if the length changes before the first measure.
        this.samplesPerPoint = bufferLength/pointCount;
    }

    /**
     * Mean of the samplesPerPoint consecutive samples in group index, read from
     * data[index*samplesPerPoint] up to data[index*samplesPerPoint + samplesPerPoint - 1]. The
     * last group still fits because samplesPerPoint * pointCount never exceeds bufferLength.
     */
    public final float averageGroup(short[] data, int index) {
        float result = 0;
        int sampleIndex;

        for (int i=0; i < samplesPerPoint; i++) {
            sampleIndex = (index*samplesPerPoint) + i;
            result += data[sampleIndex];
        }

        return result/samplesPerPoint;
    }

    public final void initialize() {

        // Every colour must be chosen before initPaints runs, since initPaints copies these fields
        // into the Paint objects.
        if (themeHolder.getTemperamentPref().getValue() == ThemeMode.LIGHT) {

            accentColor = ResourceColors.getColor(context, R.color.colorAccentMainLight);
            primaryColor = ResourceColors.getColor(context, R.color.colorPrimarySettings);
            helpLineColor = ResourceColors.getColor(context, R.color.help_lines_light);
            fadedFilterColor = ResourceColors.getColor(context, R.color.faded_filter_light);
            axisColor = ResourceColors.getColor(context, R.color.gray_axis_light);

        } else {

            accentColor = ResourceColors.getColor(context, R.color.colorAccentMain);
            primaryColor = ResourceColors.getColor(context, R.color.colorPrimaryDarkSettings);
            helpLineColor = ResourceColors.getColor(context, R.color.help_lines);
            fadedFilterColor = ResourceColors.getColor(context, R.color.faded_filter);
            axisColor = ResourceColors.getColor(context, R.color.gray_axis);
        }

        selectorDrawable = (NinePatchDrawable) ResourceColors.getDrawable(context, R.drawable.slider_drawable);
        leftPadding = rightPadding = 0;
        verticalMargin = bottomMargin = context.getResources().getDimension(R.dimen.diagram_vertical_margin);
        bottomBaseline = context.getResources().getDimension(R.dimen.diagram_bottom_baseline);
        graphLineWidth = context.getResources().getDimension(R.dimen.diagram_graph_line_width);
        helpLineWidth = context.getResources().getDimension(R.dimen.diagram_helpline_line_width);
        axisLineWidth = context.getResources().getDimension(R.dimen.diagram_axis_line_width);
        selectorTopMargin = context.getResources().getDimension(R.dimen.diagram_selector_top_margin);
        initPaints();

        initialized = true;
    }

    /**
     * Needs the line widths and colours that initialize loads first; the fill colour set here is
     * replaced by fadedFilterColor on the first draw.
     */
    public final void initPaints() {
        this.graphPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.graphPaint.setStrokeCap(Paint.Cap.ROUND);
        this.graphPaint.setStrokeWidth(graphLineWidth);
        this.graphPaint.setStyle(Paint.Style.STROKE);
        this.graphPaint.setColor(primaryColor);

        this.axisPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.axisPaint.setStrokeCap(Paint.Cap.ROUND);
        this.axisPaint.setStrokeWidth(axisLineWidth);
        this.axisPaint.setStyle(Paint.Style.STROKE);
        this.axisPaint.setColor(axisColor);

        float dashPathOn = context.getResources().getDimension(R.dimen.diagram_dash_path_on);
        float dashPathOff = context.getResources().getDimension(R.dimen.diagram_dash_path_off);

        this.dashedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.dashedPaint.setStrokeCap(Paint.Cap.ROUND);
        this.dashedPaint.setStrokeWidth(helpLineWidth);
        this.dashedPaint.setStyle(Paint.Style.STROKE);
        this.dashedPaint.setColor(helpLineColor);
        this.dashedPaint.setPathEffect(new DashPathEffect(new float[]{dashPathOn, dashPathOff}, 0));

        this.fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(accentColor);
    }

    public float getLastPersonalizedValue() {
        return personalizedValue;
    }

    /**
     * Converts the selector's height above the baseline into a fraction: with graphHeight 200 and
     * selectorY 50, (200 - 50) / 200 = 0.75 is passed to clampUnit.
     */
    public float getSelectorValue() {
        float value = (graphHeight - selectorY) / graphHeight;
        return MathUtils.clampUnit(value);
    }

    public ThresholdValueType getValueType() {
        // Traced by case: with no drag yet (personalizedValue -1), it is DEFAULT unless
        // userPressCheck is set, which gives NONE. After a drag, userMoved is true and
        // userPressCheck has been cleared, so the result is NONE until setUserPressCheck(true)
        // makes it PERSONALIZED.
        if (!userPressCheck && personalizedValue == -1 || !userMoved && personalizedValue != -1) {
            return ThresholdValueType.DEFAULT;
        } else if (!(userMoved && userPressCheck && personalizedValue != -1)) {
            return ThresholdValueType.NONE;
        } else {
            return ThresholdValueType.PERSONALIZED;
        }
    }

    public final void drawGraph(Canvas canvas, short[] data) {
        if (samplesPerPoint > 0) {
            float lastX = 0, lastY = 0;
            float newX, newY, value;

            // The loop advances i by 3 per pass, one from i++ and two from i=i+2, so only groups
            // 0, 3, 6 and so on are plotted.
            for (int i=0; i < pointCount; i++, i=i+2) {
                value = averageGroup(data, i);
                lastNormalizedValue = MathUtils.toCurve(value);

                newX = (xStep*i) + graphLeft;
                newY = baseY - (lastNormalizedValue * valueRange);

                // The first point only sets the starting position; each later point is joined to
                // the one before it.
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, newX, newY, graphPaint);
                }

                lastX = newX;
                lastY = baseY - (lastNormalizedValue * valueRange);
            }
        }
    }

    public final void drawHelpLine(Canvas canvas, float value) {
        // The shared path is cleared on every call so each help line is drawn on its own and
        // earlier lines do not pile up in it.
        path.reset();
        path.moveTo(helpLineStartX, value);
        path.lineTo(helpLineEndX, value);
        canvas.drawPath(path, dashedPaint);
    }

    public final void drawSelectorBackground(Canvas canvas) {
        this.fillPaint.setColor(fadedFilterColor);
        // Covers the full width from the selector line to the bottom of the view, so the shaded
        // band shrinks as the selector is dragged down.
        canvas.drawRect(0, selectorY, viewWidth, viewHeight, fillPaint);
    }

    public final void drawSelector(Canvas canvas) {
        updateSelectorBounds();
        selectorDrawable.draw(canvas);
    }

    public void setSamples(short[] data) {

        // Group size is recomputed only when the length changes, so buffers of equal length skip
        // the division.
        if (bufferLength != data.length) {
            setBufferLength(data.length);
        }

        this.buffer = data;

        invalidate();
    }

    public final void updateSelectorBounds() {
        // The handle's top sits selectorTopMargin above selectorY, and it keeps its intrinsic
        // height wherever it is dragged.
        selectorDrawable.setBounds(boundsLeft, (int) (selectorY-selectorTopMargin), boundsRight, (int) (selectorY-selectorTopMargin) + selectorDrawable.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawGraph(canvas, getBuffer());

        canvas.drawLine(graphLeft, graphHeight, graphRight, graphHeight, dashedPaint);

        drawHelpLine(canvas, topGridY);
        drawHelpLine(canvas, upperGridY);
        drawHelpLine(canvas, middleGridY);
        drawHelpLine(canvas, lowerGridY);

        canvas.drawLine(axisLeftX, graphTop, axisLeftX, graphBottom, axisPaint);
        canvas.drawLine(axisRightX, graphTop, axisRightX, graphBottom, axisPaint);

        // The shaded band and the handle are drawn last so they lie over the graph and grid lines.
        drawSelectorBackground(canvas);
        drawSelector(canvas);

        invalidate();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (!initialized) {
            initialize();
        }

        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);

        // Set various sizes
        if (widthMode != MeasureSpec.EXACTLY) {
            // Without an exact width the view takes 90% of the offered size, and the height below
            // is then based on that reduced width.
            width = (int) (width * 0.9);
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            int desiredHeight = (int) (width * 0.65);
            // Uses 65% of the width when it fits the offered height, otherwise 45%: width 400
            // gives 260, and with 200 offered 260 > 200, so the height is 180.
            height = desiredHeight > height ? (int) (width*0.45) : desiredHeight;
        }

        viewWidth = width;
        viewHeight = height;

        graphLeft = leftPadding;
        graphTop = verticalMargin;
        graphRight = viewWidth - rightPadding;
        graphBottom = viewHeight - bottomMargin;
        // The baseline sits bottomBaseline above graphBottom; with viewHeight 200, margin 20 and
        // baseline 10, graphHeight and baseY are 170.
        graphHeight = viewHeight - bottomMargin - bottomBaseline;

        axisLeftX = graphLeft - axisLineWidth;
        axisRightX = graphRight + axisLineWidth;

        baseY = graphHeight;
        valueRange = baseY - graphTop;
        lastNormalizedValue = valueRange / Short.MAX_VALUE;

        // Positioning gridlines
        upperGridY = baseY - (0.25f*graphHeight);
        // Because baseY equals graphHeight, these grid lines fall at fixed fractions of the view
        // height, and topGridY ends at y = 0 rather than at graphTop.
        middleGridY = baseY - (0.5f*graphHeight);
        lowerGridY = baseY - (0.75f*graphHeight);
        topGridY = baseY - (1.0f*graphHeight);
        helpLineStartX = graphLeft + (2*axisLineWidth);
        helpLineEndX = graphRight - axisLineWidth;

        // Each measure pass resets the selector from sensibilityThreshold, so a dragged position
        // is replaced on any new layout, and setSensibilityThreshold only takes effect on the next
        // measure.
        setSelectorValue(sensibilityThreshold);

        xStep = axisLineWidth;
        // The division happens before adding 2*axisLineWidth: a 300 px span with axisLineWidth 2
        // gives 150 + 4 = 154 points.
        pointCount = (int) (((graphRight-graphLeft)/(xStep)+(2*axisLineWidth)));
        samplesPerPoint = bufferLength/pointCount;

        // The handle reaches 15 px past both sides, to graphLeft - 15 on the left and viewWidth +
        // 15 on the right.
        boundsLeft = (int) graphLeft - 15;
        boundsRight = (int) viewWidth + 15;

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y;

        final int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the press lands within 100 px above or below the
                // selector line; other presses are consumed but move nothing.
                if (ev.getY() > selectorY - 100 && ev.getY() < selectorY + 100) {
                    final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                    lastTouchY = MotionEventCompat.getY(ev, pointerIndex);

                    activePointerId = MotionEventCompat.getPointerId(ev, 0);
                    dragging = true;
                }

                break;

            case MotionEvent.ACTION_MOVE:

                // Moves outside the graph's vertical span are ignored, but lastTouchY is not
                // updated for them.
                if (!dragging || ev.getY() <= graphTop || ev.getY() >= graphBottom) {
                    break;
                }

                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                y = MotionEventCompat.getY(ev, pointerIndex);

                final float dy = y - lastTouchY;

                if (dy < 0) {
                    // Both branches keep selectorY within [0, graphHeight]: from selectorY 10, a
                    // dy of -25 gives 0 rather than -15.
                    selectorY = selectorY + dy < 0 ? 0 : selectorY + dy;
                } else {
                    selectorY = Math.min(selectorY + dy, graphHeight);
                }

                userMoved = true;
                userPressCheck = false;
                // The listener must be set before the user drags. It is called before
                // personalizedValue is updated, so inside the callback getSelectorValue has the
                // new position while getLastPersonalizedValue has the previous one.
                updateThresholdListener.onThresholdUpdated();
                personalizedValue = getSelectorValue();

                invalidate();

                // Moving by the difference from the previous sample, rather than jumping to the
                // finger, keeps the handle from leaping when the press started off the selector
                // line.
                lastTouchY = y;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                activePointerId = -1;
                break;

            case MotionEvent.ACTION_POINTER_UP:

                if (!dragging) {
                    break;
                }

                final int pointerIndex2 = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex2);

                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex2 == 0 ? 1 : 0;
                    // Re-reading lastTouchY from the remaining pointer stops the next move from
                    // jumping by the gap between the two fingers.
                    lastTouchY = MotionEventCompat.getY(ev, newPointerIndex);
                    activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                }

                break;

        }

        // Consuming every event, including presses outside the band, makes later MOVE and UP
        // events keep arriving at this view.
        return true;
    }

    public void setSelectorValue(float value) {
        // The argument is mapped through toCurve first, so getSelectorValue afterwards returns the
        // curved fraction, not the value passed in.
        value = MathUtils.toCurve(value);
        selectorY = graphHeight - (value*graphHeight);
    }

    public void setSensibilityThreshold(float sensibilityThreshold) {
        this.sensibilityThreshold = sensibilityThreshold;
    }

    public void setUpdateThresholdListener(UpdateThresholdListener updateThresholdListener) {
        this.updateThresholdListener = updateThresholdListener;
    }

    public void setUserPressCheck(boolean userPressCheck) {
        this.userPressCheck = userPressCheck;
    }

    public interface UpdateThresholdListener {
        void onThresholdUpdated();
    }
}
