/*
 * Inline string wrapper with a private constructor, so only Entering ("Enter") and Exiting
 * ("Exit") exist.
 */
package unnamed

@kotlin.jvm.JvmInline
internal value class EnterExitDirection private constructor(val value: String) {
    override fun toString(): String = value

    companion object {
        val Entering = EnterExitDirection("Enter")
        val Exiting = EnterExitDirection("Exit")
    }
}
