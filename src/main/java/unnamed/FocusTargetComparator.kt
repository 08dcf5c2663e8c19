package unnamed

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.ui.focus.FocusTargetModifierNode
import androidx.compose.ui.focus.l
import androidx.compose.ui.node.LayoutNode

/**
 * Orders two [FocusTargetModifierNode]s by the layout nodes at the first depth where their
 * ancestor chains differ. Targets that pass `l.g` come before those that don't.
 */
internal object FocusTargetComparator : Comparator<FocusTargetModifierNode> {

    override fun compare(
        focusTarget1: FocusTargetModifierNode?,
        focusTarget2: FocusTargetModifierNode?
    ): Int {
        // Nulls throw IllegalArgumentException even though the signature accepts them.
        requireNotNull(focusTarget1)
        requireNotNull(focusTarget2)
        // When both pass l.g, order by the first index where their root-first ancestor chains
        // differ.
        if (l.g(focusTarget1) && l.g(focusTarget2)) {
            val layoutNode1 = checkNotNull(focusTarget1.coordinator?.layoutNode)
            val layoutNode2 = checkNotNull(focusTarget2.coordinator?.layoutNode)
            if (layoutNode1 == layoutNode2) return 0

            val ancestors1 = layoutNode1.ancestors()
            val ancestors2 = layoutNode2.ancestors()
            // Last index both chains have; for example, sizes 4 and 6 give indices 0..3.
            val loopUntil = minOf(ancestors1.size, ancestors2.size) - 1

            for (depth in 0..loopUntil) {
                if (ancestors1[depth] != ancestors2[depth]) {
                    return compareValues(ancestors1[depth].placeOrder, ancestors2[depth].placeOrder)
                }
            }

            // Reached when one node is an ancestor of the other, since the shorter chain is then a
            // prefix of the longer.
            throw IllegalStateException(
                "Could not find a common ancestor between the two FocusModifiers."
            )
        }

        // If only one target passes l.g, it sorts first. If neither passes, they compare equal.
        if (l.g(focusTarget1)) {
            return -1
        }

        if (l.g(focusTarget2)) {
            return 1
        }

        return 0
    }

    /**
     * returns a vector of all ancestors of the passed in layoutNode starting with it's earliest
     * ancestor.
     */
    private fun LayoutNode.ancestors(): MutableVector<LayoutNode> {
        val ancestors = mutableVectorOf<LayoutNode>()
        var layoutNode: LayoutNode? = this
        while (layoutNode != null) {
            // Inserting at 0 puts the root first and this node last.
            ancestors.add(0, layoutNode)
            layoutNode = layoutNode.parent
        }
        return ancestors
    }
}
