package unnamed

import androidx.compose.animation.tooling.ComposeAnimation
import androidx.compose.animation.tooling.ComposeAnimationType

/**
 * Tooling wrapper for an animated content transition.
 */
class AnimatedContentAnimation<T> private constructor(
    override val animationObject: StateTransition<T>,
    override val states: Set<Any>,
    override val label: String?
) : ComposeAnimation, AnimationWrapper<T> {
    /**
     * This is only reached after createFor has confirmed that ANIMATED_CONTENT exists.
     */
    override val type: ComposeAnimationType = ComposeAnimationType.ANIMATED_CONTENT

    companion object {
        /**
         * The check matches the constant by name, once per class load. An older
         * ComposeAnimationType without ANIMATED_CONTENT therefore gives null from createFor
         * instead of failing.
         */
        private val isAnimatedContentAvailable =
            ComposeAnimationType.values().any { it.name == "ANIMATED_CONTENT" }

        /**
         * Returns if the current version of ComposeAnimationType supports
         * [ComposeAnimationType.ANIMATED_CONTENT].
         */
        fun isAvailable(): Boolean = isAnimatedContentAvailable

        /**
         * Returns an [AnimatedContentAnimation] for this transition.
         *
         * Returns null if:
         * - The used version of [ComposeAnimationType] does not support ANIMATED_CONTENT.
         * - The current state of this transition is null.
         *
         * The states are the enum constants of the state's class, or the state alone.
         */
        fun StateTransition<*>.createFor(): AnimatedContentAnimation<*>? {
            if (!isAvailable()) return null

            // A null current state yields no animation, because both the states and the fallback
            // label come from it.
            val initial: Any = currentState ?: return null

            // The states are going to be enums or values.
            val states = initial.javaClass.enumConstants?.toSet() ?: setOf(initial)
            // Without a label, the state's class simple name is used, e.g. "Direction" for an enum
            // Direction. This may be null for an anonymous class.
            val label = this.label ?: initial.javaClass.kotlin.simpleName

            return AnimatedContentAnimation(this, states, label)
        }
    }
}
