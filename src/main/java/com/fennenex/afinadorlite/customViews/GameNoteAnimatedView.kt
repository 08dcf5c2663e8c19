/*
 * A view that draws filled circles growing outward from its centre and fading as they grow,
 * started in staggered waves. onSizeChanged sets the centre, the start radius, the growth speed
 * and the shorter side; until it runs, radius stays 0 and spawnCircles does nothing. spawnCircles
 * queues circleCount circles, each starting fadeDelayMillis after the previous one. onDraw grows
 * each circle that has started, fades it and marks finished circles null, and calls invalidate on
 * every frame so the animation keeps redrawing. clear drops all circles at once.
 */
package com.fennenex.afinadorlite.customViews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.fennenex.afinadorlite.R

class GameNoteAnimatedView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, value: Int = 0) : View(context, attributeSet, value) {
    /**
     * Each entry pairs a circle's paint with its start time in milliseconds. A null entry marks a
     * finished circle: onDraw nulls it during iteration instead of removing it, and spawnCircles
     * removes it later.
     */
    private var circles: ArrayList<Pair<Paint, Long>?> = ArrayList()
    private val bounds = RectF()
    private var centerX = 0.0f
    private var centerY = 0.0f
    private val fadeDelayMillis = 400
    private val durationMillis = 1000
    private val maxAlpha = 255
    private val circleCount = 3
    private val speedFactor = 1.5f

    private var radius = 0.0f
    private var speed = 0.0f // pixels por segundo

    var minimumSize = 0.0f
    private var minAlpha = 0

    fun clear() {
        circles = ArrayList()
        invalidate()
    }

    /**
     * The gradient captures centerX, centerY and radius at the moment of the call, so circles
     * created before onSizeChanged keep zero geometry.
     */
    fun createCircle(timeMillis: Long): Pair<Paint, Long> {
        return Pair(Paint().apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.game_circle_note_button)
            alpha = maxAlpha
            shader = RadialGradient (
                    centerX,
                    centerY,
                    radius,
                    Color.TRANSPARENT,
                    context.resources.getColor(R.color.game_circle_note_button_effect),
                    Shader.TileMode.CLAMP
            )
        }, timeMillis)
    }

    /**
     * Circles with a start time still in the future are discarded and then rescheduled. On an
     * empty list at time T, the three new circles start at T, T+400 and T+800; if the last
     * remaining circle started within the last 400 ms, the new wave instead continues 400 ms after
     * it.
     */
    fun spawnCircles() {
        if(radius > 0){
            //Remove ended circles and circles that have not started yet
            for (i in circles.size - 1 downTo 0){
                if(circles[i] == null || circles[i]!!.second > System.currentTimeMillis()) {
                    circles.removeAt(i)
                }
            }
            //Add new circles
            for (i in 0 until circleCount) {
                var until = System.currentTimeMillis()
                if (!circles.isEmpty()) {
                    val last = circles.lastOrNull()
                    if (last != null && last.second + fadeDelayMillis > (System.currentTimeMillis()))
                        until = last.second + fadeDelayMillis
                }
                circles.add(createCircle(until))
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        circles.forEachIndexed { i, partialCircle ->
            partialCircle?.let {
                if (it.first.alpha <= 0) {
                    //Remove circles that already ended
                    circles[i] = null
                } else if (System.currentTimeMillis() >= it.second) { // só anima depois do início
                    // Atualiza o tamanho
                    val elapsed = System.currentTimeMillis() - it.second
                    // The growth factor is not capped at 1: after 500 ms it is 0.5, and after 2000
                    // ms it is 2, so the circle keeps growing.
                    val progress = elapsed / durationMillis.toFloat()
                    val currentSize = radius + (speed * progress)
                    bounds.left = (width /2.0f) - (currentSize)
                    bounds.top = (height /2.0f) - (currentSize)
                    bounds.right = (width /2.0f) + (currentSize)
                    bounds.bottom = (height /2.0f) + (currentSize)
                    canvas?.drawOval(bounds, it.first)
                    // Atualiza o alpha
                    val alpha =
                        (((minimumSize - currentSize * 2.0f) / (minimumSize - (radius * 2.0f))) * maxAlpha).toInt()
                    it.first.alpha = if (alpha <= minAlpha) minAlpha else alpha
                }
            }
        }
        // Invalidating unconditionally makes the view redraw on every frame, even when no circles
        // remain.
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = (width /2.0f)
        centerY = (height /2.0f)
        radius = resources.getDimension(2131166324) / 2
        // Since durationMillis is 1000, progress counts seconds, so speed is the number of pixels
        // the radius grows per second.
        speed = speedFactor * resources.getDimension(R.dimen.pixels_per_seconds)
        minimumSize = if (width < height) width.toFloat() else height.toFloat() // Menor lado da view
    }
}
