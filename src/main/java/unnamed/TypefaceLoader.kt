package unnamed

import android.graphics.Typeface

/**
 * Loads Android [Typeface] instances.
 */
interface TypefaceLoader : ResourceLoader {

    /**
     * Returns a [Typeface] for the given font weight, font style and synthesis.
     */
    fun createTypeface(
        fontWeight: FontWeight,
        fontStyle: FontStyle,
        synthesis: FontSynthesis
    ): Typeface
}
