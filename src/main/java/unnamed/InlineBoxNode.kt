/*
 * Extends LayoutNode with a parameters list and forwards every other argument, with box passed
 * after location and identity.
 */
package unnamed

class InlineBoxNode(
    key: Any?,
    name: String?,
    box: Box,
    location: Location?,
    identity: Any?,
    val parameters: List<Parameter>,
    data: Collection<Any?>,
    children: Collection<LayoutNode>,
    isInline: Boolean
) : LayoutNode(key, name, location, identity, box, data, children, isInline)
