/*
 * Enumerates three animation visibility phases: before entering, visible, and after exiting.
 */
package unnamed

internal enum class AnimationVisibility {
    PreEnter,
    Visible,
    PostExit
}
