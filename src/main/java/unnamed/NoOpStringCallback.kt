/*
 * A string callback that ignores its argument and does nothing.
 */
package unnamed

object NoOpStringCallback : (String) -> Unit {
    override fun invoke(text: String) {}
}
