/*
 * Static helpers that read fallback line spacing from an android.text.StaticLayout and set
 * line-break styles on its builder, callable from Java through JvmStatic.
 */
package unnamed

import android.graphics.text.LineBreakConfig

internal object StaticLayoutHelper {
    @JvmStatic
    fun isFallbackLineSpacingEnabled(layout: android.text.StaticLayout): Boolean {
        return layout.isFallbackLineSpacingEnabled
    }

    @JvmStatic
    fun setLineBreakConfig(
        builder: android.text.StaticLayout.Builder,
        lineBreakStyle: Int,
        lineBreakWordStyle: Int
    ) {
        // Both style values go into one LineBreakConfig, so the builder receives them together.
        val lineBreakConfig = LineBreakConfig.Builder()
            .setLineBreakStyle(lineBreakStyle)
            .setLineBreakWordStyle(lineBreakWordStyle)
            .build()
        builder.setLineBreakConfig(lineBreakConfig)
    }
}
