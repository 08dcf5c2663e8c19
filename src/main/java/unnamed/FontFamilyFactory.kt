@file:JvmName("FontFamilyFactory")

package unnamed

/**
 * Creates a font family from the given fonts.
 * @param fonts the fonts of the family
 * @return the font family
 */
fun createFontFamily(
    vararg fonts: FontResource
): CustomFontFamily = CustomFontFamilyImpl(
    fonts = fonts.toList()
)
