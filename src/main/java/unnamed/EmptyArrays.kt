/*
 * Holds one shared empty serializer array, and @JvmField exposes it to Java as a plain static
 * field.
 */
package unnamed

import kotlinx.serialization.KSerializer

internal object EmptyArrays {
    @JvmField
    val EMPTY: Array<KSerializer<*>> = arrayOf()
}
