/*
 * Records the new value and runs block on the current node only while inserting or when the
 * remembered value differs.
 */
package unnamed

import androidx.compose.runtime.Composer

@JvmInline
value class ComposerUpdates<T>(val composer: Composer) {

    fun updateIfChanged(value: Any?, block: T.(Any?) -> Unit) {
        with(composer) {
            if (inserting || rememberedValue() != value) {
                updateRememberedValue(value)
                apply(value, block)
            }
        }
    }
}
