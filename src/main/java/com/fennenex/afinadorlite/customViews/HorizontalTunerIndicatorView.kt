/*
 * Shows an indicator view inflated from a layout, plus three glow layers that pulse outward from
 * it in a staggered loop. Each layout pass cancels and rebuilds one AnimatorSet per glow layer,
 * tinting the layer and giving it a start delay that grows with its index. startGlow launches the
 * animators that are not yet started, and stopGlow ends them and hides the layers. The glowStopped
 * flag keeps startGlow from restarting them until resumeGlow clears it, and setIndicatorColor
 * retints the central indicator separately from the glow.
 */
package com.fennenex.afinadorlite.customViews

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.fennenex.afinadorlite.R
import unnamed.DrawableResources
import unnamed.DrawableTint
import unnamed.ResourceColors

class HorizontalTunerIndicatorView : FrameLayout {
    private var root: View? = null

    var indicator: View? = null
        private set

    /* Glow layers drawn around the indicator */
    private lateinit var glowEffectsSequence: ArrayList<View>
    /**
     * Holds one slot per glow layer, indexed like glowEffectsSequence; the slots stay null until
     * the first onLayout fills them.
     */
    private var glowAnimators: ArrayList<AnimatorSet?> = arrayListOf(null, null, null)

    private var glowStartAlpha = 1.0f
    private var glowEndScaleX = 3f
    private var glowEndScaleY = 2.75f
    private val glowDuration: Long = 800

    /* The time interval between the start of each glow layer's animation */
    private val glowDelayStep: Long = 300

    /**
     * Every loop uses this count to index both lists, so it must not exceed their three entries.
     */
    private var glowCount = 3

    /**
     * Set by stopGlow and cleared by resumeGlow; while it is true, startGlow does nothing.
     */
    private var glowStopped: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateViews(context)
    }

    fun inflateViews(context: Context) {
        setWillNotDraw(false)
        // Inflating with this view as parent attaches the layout's views directly to this
        // FrameLayout.
        root = View.inflate(context, R.layout.horizontal_tuner_indicator, this)
        indicator = root!!.findViewById(R.id.tuner_indicator)

        val glowOne = root!!.findViewById<View>(R.id.tuner_indicator_glow_one)
        val glowTwo = root!!.findViewById<View>(R.id.tuner_indicator_glow_two)
        val glowThree = root!!.findViewById<View>(R.id.tuner_indicator_glow_three)

        // The order of this list sets each layer's start delay, because onLayout derives the delay
        // from the list index.
        glowEffectsSequence = arrayListOf(glowOne, glowTwo, glowThree)
    }

    fun createGlowAnimator(glowView: View, color: Int): AnimatorSet {
        glowView.scaleY = resources.getDimension(R.dimen.horizontal_indicator_glow_top_marign)
        glowView.scaleX = resources.getDimension(R.dimen.horizontal_indicator_glow_width)
        // Zero alpha keeps the layer invisible until its animator begins driving alpha from
        // glowStartAlpha.
        glowView.alpha = 0f

        var glowDrawable = DrawableResources.getDrawable(context, R.drawable.indicator_feedback_shape_stroke)
        // The drawable is wrapped before tinting, and the tinted result becomes the layer's
        // background.
        glowDrawable = DrawableTint.wrap(glowDrawable!!)
        DrawableTint.setTint(glowDrawable, color)
        glowView.background = glowDrawable

        // Scale grows from the indicator's current scale to the end value. Alpha fades from
        // glowStartAlpha to 0.
        val scaleXAnimator = ObjectAnimator.ofFloat(glowView, "scaleX", indicator!!.scaleX, glowEndScaleX)
        val scaleYAnimator = ObjectAnimator.ofFloat(glowView, "scaleY", indicator!!.scaleY, glowEndScaleY)
        val alphaAnimator = ObjectAnimator.ofFloat(glowView, "alpha", glowStartAlpha, 0f)

        alphaAnimator.duration = glowDuration
        scaleXAnimator.duration = glowDuration
        scaleYAnimator.duration = glowDuration

        alphaAnimator.interpolator = AlphaGlowInterpolator()
        scaleXAnimator.interpolator = ScaleXGlowInterpolator()
        scaleYAnimator.interpolator = ScaleYGlowInterpolator()

        // The values -1 and 1 equal ValueAnimator.INFINITE and ValueAnimator.RESTART, so each
        // pulse repeats forever, jumping back to its start values each cycle.
        alphaAnimator.repeatCount = -1
        scaleXAnimator.repeatCount = -1
        scaleYAnimator.repeatCount = -1

        alphaAnimator.repeatMode = 1
        scaleXAnimator.repeatMode = 1
        scaleYAnimator.repeatMode = 1

        val glowAnimators = AnimatorSet()
        // All three animators play together in one set, so a layer grows and fades in step.
        glowAnimators.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator)

        return glowAnimators
    }

    /* Starts every glow animation that is not already running, unless the glow is stopped */
    fun startGlow(currentIndex: Int) {
        if (!glowStopped) {
            for (i in 0 until glowCount) {
                glowAnimators[i]?.let { animator ->
                    if (!animator.isStarted && !animator.isRunning) {
                        animator.start()
                    }
                }
            }
        }
    }

    fun resumeGlow(index: Int) {
        // The flag is cleared first; otherwise startGlow would return without starting anything.
        glowStopped = false
        startGlow(index)
    }

    fun stopGlow() {
        glowStopped = true
        for (index in 0 until glowCount) {
            // end() finishes each set, and the explicit alpha of 0 keeps every layer hidden
            // afterward.
            glowAnimators[index]?.end()
            glowEffectsSequence[index].alpha = 0f
        }
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        for (i in 0 until glowCount) {
            val glowView = glowEffectsSequence[i]
            // The old set is cancelled before it is replaced, so it no longer drives the same
            // view. The new set is not started here, so after a layout pass the glow stays off
            // until startGlow runs again.
            glowAnimators[i]?.cancel()

            glowAnimators[i] = createGlowAnimator(glowView, ResourceColors.getColor(context, R.color.tuning_alert))

            glowAnimators[i]?.let {
                // Delays grow by glowDelayStep, giving 0, 300 and 600 ms for layers one to three,
                // so with 800 ms pulses the layers overlap as successive rings.
                it.startDelay = i * glowDelayStep
            }
        }
    }

    fun setIndicatorColor(color: Int) {
        var indicatorDrawable = DrawableResources.getDrawable(context, R.drawable.indicator_feedback_shape)

        // Wrapping happens only when the drawable loaded.
        indicatorDrawable?.let {
            indicatorDrawable = DrawableTint.wrap(indicatorDrawable)
        }

        if (indicatorDrawable != null) {
            DrawableTint.setTint(indicatorDrawable, color)
        }

        // If the drawable could not be loaded, the background is cleared to null.
        indicator?.background = indicatorDrawable
    }

    class AlphaGlowInterpolator : DecelerateInterpolator()

    class ScaleXGlowInterpolator : DecelerateInterpolator()

    class ScaleYGlowInterpolator : DecelerateInterpolator()
}
