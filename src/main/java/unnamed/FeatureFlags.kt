package unnamed

/** Whether the game shows the spoken names under the answers (intervals always show them). */
object FeatureFlags {
    var isEnabled = false
}
