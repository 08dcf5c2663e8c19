/*
 * Animates a progress bar by setting its progress on each frame, moving linearly between the start
 * and end values; both begin at 0, so nothing moves until setFrom and setTo are called.
 */
package unnamed

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

/** Moves a progress bar from one value to another. */
class ProgressBarAnimation(private val progressBar: ProgressBar) : Animation() {
    private var from = 0f
    private var to = 0f

    fun setFrom(from: Float) {
        this.from = from
    }

    fun setFrom(from: Int) = setFrom(from.toFloat())

    fun setTo(to: Float) {
        this.to = to
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        // Linear step from from to to: from 20 to 80 at interpolatedTime 0.5 gives 50, and toInt
        // drops any fraction.
        progressBar.progress = (from + (to - from) * interpolatedTime).toInt()
    }
}
