/*
 * Holds a box child's alignment and match-parent-size flag as parent data, compared by value so
 * modifiers with equal settings count as equal.
 */
package unnamed

class BoxChildData(
    var alignment: Alignment,
    var matchParentSize: Boolean,
    inspectorInfo: InspectorInfo.() -> Unit
) : ParentDataModifier, InspectorValueInfo(inspectorInfo) {
    /**
     * Ignores any parent data already present and returns this modifier itself as the child's
     * parent data.
     */
    override fun Density.modifyParentData(parentData: Any?) = this@BoxChildData

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherModifier = other as? BoxChildData ?: return false
        return alignment == otherModifier.alignment &&
            matchParentSize == otherModifier.matchParentSize
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, so equal modifiers share a hash;
        // inspector info is left out of both.
        return alignment.hashCode() * 31 + matchParentSize.hashCode()
    }

    override fun toString(): String {
        return "BoxChildData(alignment=$alignment, matchParentSize=$matchParentSize)"
    }
}
