/*
 * Supplies the animation used when the plan list switches periods, fading the old list out while
 * the new one fades in at the same time.
 */
package unnamed

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

/**
 * Implementing the function type lets this object be passed directly as a transitionSpec.
 */
object PlanPeriodTransitionSpec :
    (AnimatedContentTransitionScope<PlanPeriod>) -> ContentTransform {
    /**
     * Both fades last 400 ms and go to or from alpha 0, and the scope argument is ignored, so
     * every change of period animates the same way.
     */
    override fun invoke(animatedContentScope: AnimatedContentTransitionScope<PlanPeriod>): ContentTransform =
        fadeIn(
            animationSpec = tween(400),
            initialAlpha = 0f
        ) togetherWith fadeOut(
            animationSpec = tween(400),
            targetAlpha = 0f
        )
}
