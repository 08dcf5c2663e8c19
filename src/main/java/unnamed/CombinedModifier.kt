/*
 * Joins two modifiers into one chain that visits the outer modifier's elements before the inner's,
 * both in predicate checks and in folds.
 */
package unnamed

import androidx.compose.ui.Modifier

internal class CombinedModifier(
    val outer: Modifier,
    val inner: Modifier,
) : Modifier {

    override fun all(predicate: (Modifier.Element) -> Boolean): Boolean {
        return outer.all(predicate) && inner.all(predicate)
    }

    override fun <R> foldIn(initial: R, operation: (R, Modifier.Element) -> R): R {
        // Folds the outer modifier first and passes its result in as the starting value for the
        // inner fold, so elements are seen outer then inner.
        return inner.foldIn(outer.foldIn(initial, operation), operation)
    }

    override fun equals(other: Any?): Boolean {
        return other is CombinedModifier &&
            outer == other.outer &&
            inner == other.inner
    }

    override fun hashCode(): Int = outer.hashCode() + 31 * inner.hashCode()

    override fun toString() = "[" + foldIn("") { acc, element ->
        if (acc.isEmpty()) element.toString() else "$acc, $element"
    } + "]"
}
