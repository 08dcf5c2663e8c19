/*
 * Groups transition options as subtypes of one marker interface: TransitionSpecs supplies four
 * enter and exit animations for a NavEntry scope, two memberless objects mark variants, and
 * ConfigProvider exposes a TransitionConfig, defaulting to TransitionConfig().
 */
package unnamed

interface EnterExitTransitions {
    interface TransitionSpecs : EnterExitTransitions {
        fun AnimatedScope<NavEntry>.enterTransition(): EnterTransition

        fun AnimatedScope<NavEntry>.popEnterTransition(): EnterTransition

        fun AnimatedScope<NavEntry>.exitTransition(): ExitTransition

        fun AnimatedScope<NavEntry>.popExitTransition(): ExitTransition
    }

    object NoOpVariant : EnterExitTransitions

    object StandardVariant : EnterExitTransitions

    interface ConfigProvider : EnterExitTransitions {
        val config: TransitionConfig

        companion object Default : ConfigProvider {
            override val config: TransitionConfig = TransitionConfig()
        }
    }
}
