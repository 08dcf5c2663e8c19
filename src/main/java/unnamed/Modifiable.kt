/*
 * Internal contract for a ModifierSource that also exposes an integer modifiers value.
 */
package unnamed

internal interface Modifiable : ModifierSource {
    val modifiers: Int;
}
