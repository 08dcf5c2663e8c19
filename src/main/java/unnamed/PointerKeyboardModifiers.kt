/*
 * Holds keyboard modifier state packed into one Int as an inline value class.
 */
package unnamed

@JvmInline
public value class PointerKeyboardModifiers(private val packedValue: Int)
