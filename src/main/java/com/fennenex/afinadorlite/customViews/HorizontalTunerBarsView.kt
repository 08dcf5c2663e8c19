/*
 * Draws six short vertical bars along the bottom of the view, placed symmetrically around a free
 * gap in the horizontal center, all in one color. onSizeChanged stores the size that onDraw uses
 * to place the bars, and the pointer stroke widens the central gap. setSelectedColor switches
 * between two theme colors and triggers a redraw.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.fennenex.afinadorlite.R
import unnamed.ResourceColors

class HorizontalTunerBarsView : View {

    private var viewHeight: Int = 0
    private var viewWidth: Int = 0
    private var pointerStroke: Int = 0

    var horizontalEnd: Float = 0f
    private var paint: Paint? = null
    private var currentColor: Int = 0
    private var unselectedColor: Int = 0
    private var selectedColor: Int = 0
    private var strokeWidth: Int = 0
    var tunerBarsStroke: Int = 0
    var centerFreeSpace: Float = 0f

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        horizontalEnd = resources.getDimension(R.dimen.horizontal_tuner_bars_vertical_end)
        centerFreeSpace = resources.getDimension(R.dimen.horizontal_tuner_bars_center_free_space)

        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        horizontalEnd = resources.getDimension(R.dimen.horizontal_tuner_bars_vertical_end)
        centerFreeSpace = resources.getDimension(R.dimen.horizontal_tuner_bars_center_free_space)

        initialize(context)
    }

    fun initialize(context: Context) {
        setWillNotDraw(false)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        paint = Paint()

        val typedValue = TypedValue()

        // Both colors come from theme attributes, so the same layout takes different colors per
        // theme; the one TypedValue is reused and overwritten by the second lookup.
        context.theme.resolveAttribute(R.attr.horizontal_bars_unselected, typedValue, true)
        unselectedColor = ResourceColors.getColor(context, typedValue.resourceId)

        context.theme.resolveAttribute(R.attr.horizontal_bars_selected, typedValue, true)
        selectedColor = ResourceColors.getColor(context, typedValue.resourceId)

        // Bars start in the unselected color until setSelectedColor(true) is called.
        currentColor = unselectedColor
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewWidth = viewWidth
        val viewHeight = viewHeight

        // Bars span from 70% of the height down to the bottom edge, e.g. a 100 px high view gives
        // lines from y=70 to y=100.
        val init = (viewHeight * 0.7).toInt()
        val end = viewHeight
        val center = viewWidth * 0.5
        val pointerLineX = pointerStroke * 0.5
        val coordenatesArray = IntArray(6)

        // Worked example with width 400, pointerStroke 10, centerFreeSpace 20, strokeWidth 4 and
        // horizontalEnd 4: center is 200 and half the pointer is 5, giving x values 4, 89, 175,
        // 225, 310 and 396. The two middle bars sit 25 px either side of center, and the second
        // and fifth sit about midway to the edges.
        coordenatesArray[0] = strokeWidth
        // The Int conversion truncates toward zero, so 89.5 becomes 89 in the example above.
        coordenatesArray[1] = (((center - (centerFreeSpace + pointerLineX)) * 0.5) + (strokeWidth * 0.5)).toInt()
        coordenatesArray[2] = (center - pointerLineX - centerFreeSpace).toInt()
        coordenatesArray[3] = (center + pointerLineX + centerFreeSpace).toInt()
        coordenatesArray[4] = (viewWidth - ((center - (pointerLineX + centerFreeSpace)) * 0.5) - (strokeWidth * 0.5)).toInt()
        coordenatesArray[5] = (viewWidth - horizontalEnd).toInt()

        for (i in 0 until 6) {
            val x = coordenatesArray[i].toFloat()
            paint!!.isDither = true
            paint!!.color = currentColor
            paint!!.strokeWidth = strokeWidth.toFloat()
            canvas.drawLine(x, init.toFloat(), x, end.toFloat(), paint!!)
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewWidth = w
        viewHeight = h
        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun setPointerStroke(pointerStroke: Int) {
        // The value is only stored here; it moves the central bars on the next onDraw.
        this.pointerStroke = pointerStroke
    }

    fun setSelectedColor(isTunned: Boolean) {
        // invalidate schedules onDraw, so the bars repaint in the new color.
        currentColor = if (isTunned) selectedColor else unselectedColor
        invalidate()
    }

    companion object {

        private val barCount = 8
    }
}
