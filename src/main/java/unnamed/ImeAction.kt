/*
 * An inline value class wrapping an Int keyboard action code, so equality compares the codes. The
 * companion names codes 0 to 7, and toString returns the matching name, or Invalid for any other
 * code.
 */
package unnamed

@kotlin.jvm.JvmInline
value class ImeAction
constructor(
    private val value: Int
) {

    override fun toString(): String = when (this) {
        None -> "None"
        Default -> "Default"
        Go -> "Go"
        Search -> "Search"
        Send -> "Send"
        Previous -> "Previous"
        Next -> "Next"
        Done -> "Done"
        else -> "Invalid"
    }

    companion object {
        val Default = ImeAction(1)

        val None = ImeAction(0)

        val Go = ImeAction(2)

        val Search = ImeAction(3)

        val Send = ImeAction(4)

        val Previous = ImeAction(5)

        val Next = ImeAction(6)

        val Done = ImeAction(7)
    }
}
