/*
 * Holds a FocusNode for code that expects a FocusAware.
 */
package unnamed

class FocusStateHolder(
    val focus: FocusNode
) : FocusAware
