/*
 * Wraps an AnchoredDragState for a modal sheet, passing through its value, velocity and animation
 * status and adding named moves between Hidden, HalfExpanded and Expanded. The half-expanded step
 * exists only when the drag state has an anchor for it. Without that anchor, halfExpand does
 * nothing and expandOrHalfExpand goes to Expanded. The saver stores only the current value and
 * rebuilds the state through ModalSheetDefaults.createState with the given spec, callback and
 * flag.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.saveable.Saver

internal class ModalSheetState constructor(
    initialValue: ModalSheetValue,
    val animationSpec: AnimationSpec<Float>,
    val skipHalfExpanded: Boolean,
    confirmStateChange: (ModalSheetValue) -> Boolean
) {

    val state = AnchoredDragState(initialValue, animationSpec, confirmStateChange, ModalSheetDefaults.positionalThreshold, ModalSheetDefaults.velocityThreshold)

    init {
        // Starting half-expanded is rejected when the half-expanded state is to be skipped.
        require(!skipHalfExpanded || initialValue != ModalSheetValue.HalfExpanded) {
            "The initial value must not be set to HalfExpanded if skipHalfExpanded is set to" +
                " true."
        }
    }

    val currentValue: ModalSheetValue
        get() {
            return state.currentValue
        }

    val hasHalfExpandedState: Boolean
        get() = state.hasAnchorFor(ModalSheetValue.HalfExpanded)

    val lastVelocity: Float
        get() = state.lastVelocity

    val isAnimationRunning: Boolean
        get() = state.isAnimationRunning

    val isVisible: Boolean
        get() = state.currentValue !== ModalSheetValue.Hidden

    suspend fun animateTo(
        target: ModalSheetValue,
        velocity: Float = state.lastVelocity
    ) {
        state.animateTo(target, velocity)
    }

    suspend fun expand() {
        // Does nothing when no Expanded anchor is set.
        if (state.hasAnchorFor(ModalSheetValue.Expanded)) animateTo(ModalSheetValue.Expanded)
    }

    suspend fun halfExpand() {
        if (!hasHalfExpandedState) return
        animateTo(ModalSheetValue.HalfExpanded)
    }

    suspend fun hide() = animateTo(ModalSheetValue.Hidden)

    suspend fun expandOrHalfExpand() {
        animateTo(if (hasHalfExpandedState) ModalSheetValue.HalfExpanded else ModalSheetValue.Expanded)
    }

    /**
     * Jumps to the target without animating.
     */
    internal suspend fun snapTo(target: ModalSheetValue) {
        state.snapTo(target)
    }

    companion object {

        fun saver(animationSpec: AnimationSpec<Float>, confirmValueChange: (ModalSheetValue) -> Boolean, skipHalfExpanded: Boolean): Saver<ModalSheetState, *> = Saver(save = { it.currentValue }, restore = {
            ModalSheetDefaults.createState(it, animationSpec, confirmValueChange, skipHalfExpanded)
        })

    }

}
