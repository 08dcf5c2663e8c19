/*
 * Describes a font loaded from a resource ID, with weight, style, variation settings and loading
 * strategy. Equality and hash code use all five fields, so two instances with the same values act
 * as the same map key. toString leaves out the variation settings, so two fonts that differ only
 * there print the same text.
 */
package unnamed

class ResourceFont(
    val resId: Int,
    override val weight: FontWeight,
    override val style: FontStyle,
    val variationSettings: FontVariation.Settings,
    override val loadingStrategy: FontLoadingStrategy
) : Font {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceFont) return false
        if (resId != other.resId) return false
        if (weight != other.weight) return false
        if (style != other.style) return false
        if (variationSettings != other.variationSettings) return false
        if (loadingStrategy != other.loadingStrategy) return false

        return true
    }

    override fun hashCode(): Int {
        var result = resId
        result = 31 * result + weight.hashCode()
        result = 31 * result + style.hashCode()
        result = 31 * result + loadingStrategy.hashCode()
        result = 31 * result + variationSettings.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResourceFont(resId=$resId, weight=$weight, " +
            "style=$style, loadingStrategy=$loadingStrategy)"
    }
}
