/*
 * Hosts layer views while keeping them out of normal measuring, layout and traversal. The view
 * measures as 0×0, lays out nothing, and reports no children except while its own dispatchDraw
 * draws them. drawLayer draws a single child through the inherited drawChild on a converted
 * canvas.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewLayer

open class LayerContainerView(context: Context) : ViewGroup(context) {
    @JvmField
    var drawingChildren: Boolean = false

    /**
     * With clipChildren off, layers can draw beyond this view's zero-sized bounds.
     */
    init {
        clipChildren = false
        setTag(UiResourceIds.containerTag, true)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Do nothing.
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(0, 0)

    fun drawLayer(canvas: DrawCanvas, view: View, drawingTime: Long) {
        super.drawChild(CanvasConversions.toNativeCanvas(canvas), view, drawingTime)
    }

    override fun getChildCount(): Int {
        return if (drawingChildren) {
            super.getChildCount()
        } else {
            0
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawing runs only if at least one child returns true from s(), and the scan stops at the
        // first such child.
        if (super.getChildCount().let { childCount ->
                var index = 0
                var hasLayerToDraw = false
                while (index < childCount) {
                    // Every child must be a ViewLayer, or this cast throws.
                    val child = getChildAt(index) as ViewLayer
                    if (child.s()) {
                        hasLayerToDraw = true
                        break
                    }
                    index++
                }
                hasLayerToDraw
            }) {
            drawingChildren = true
            try {
                super.dispatchDraw(canvas)
            } finally {
                // Resetting the flag in finally restores the zero child count even if drawing
                // throws.
                drawingChildren = false
            }
        }
    }
}
