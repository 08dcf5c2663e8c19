/*
 * Holds a mutable slot location, resolved to an index by a SlotTable or SlotWriter; Int.MIN_VALUE
 * marks it invalid.
 */
package unnamed

internal class Anchor internal constructor(
    loc: Int
) {
    var location: Int = loc

    val isValid: Boolean get() = location != Int.MIN_VALUE

    fun toIndexIn(slots: SlotTable): Int =
        slots.anchorIndex(this)

    fun toIndexIn(writer: SlotWriter): Int =
        writer.anchorIndex(this)

}
