/*
 * Adjusts an Android Typeface so that it matches a requested weight and style, using the Int
 * receiver to ask FontVariation which of the two can be changed. Other typeface objects are
 * returned untouched. Below API 28 it asks Typeface.create for synthesized bold or italic. On
 * newer versions it passes the resolved weight and normal/italic choice to FontVariationSettings.
 */
package unnamed

import android.graphics.Typeface
import android.os.Build

fun Int.applyWeightAndStyle(
    typeface: Any,
    font: Font,
    requestedWeight: FontWeight,
    requestedStyle: FontStyle
): Any {
    if (typeface !is Typeface) {
        return typeface
    }
    // Weight changes only when the request reaches BOLD_WEIGHT_CUTOFF and the font's own weight
    // lies below it. A request for a lighter weight leaves the weight as it is.
    val canChangeWeight = FontVariation.isWeightAdjustable(this) &&
        (font.weight != requestedWeight) &&
        (requestedWeight >= BOLD_WEIGHT_CUTOFF && font.weight < BOLD_WEIGHT_CUTOFF)
    val canChangeStyle = FontVariation.isStyleAdjustable(this) &&
        (!requestedStyle.isEqual(font.style))

    if (!canChangeStyle && !canChangeWeight) {
        // No changes.
        return typeface
    }
    // Italic is synthesized only when the requested style is not Normal, since this path cannot
    // remove an existing slant.
    val synthesized = if (Build.VERSION.SDK_INT < 28) {
        val shouldAdjustWeight = canChangeWeight
        val shouldAdjustItalic = canChangeStyle && !requestedStyle.isEqual(FontStyle.Normal)
        Typeface.create(
            typeface,
            FontSynthesis.of(shouldAdjustWeight, shouldAdjustItalic)
        )
    } else {
        val weight = if (canChangeWeight) requestedWeight.weight else font.weight.weight
        val normalStyle = if (canChangeStyle) {
            requestedStyle.isEqual(FontStyle.Normal)
        } else {
            font.style.isEqual(FontStyle.Normal)
        }
        FontVariationSettings.create(typeface, weight, normalStyle)
    }
    return synthesized
}
