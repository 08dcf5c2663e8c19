/*
 * Names a FontFamily, while toString returns the separate fontFamilyName value.
 */
package unnamed

internal class NamedFontFamily(val name: String, private val fontFamilyName: String) : FontFamily() {
    override fun toString(): String = fontFamilyName
}
