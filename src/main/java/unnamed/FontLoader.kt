/*
 * Turns a ResourceFont into a Typeface, either on the calling thread or, in the suspending
 * variant, on the IO dispatcher. API 26 and later load through ResourceFontHelper. Older versions
 * use ResourcesCompat, and there the not-null assertion throws if no font is returned.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import kotlinx.coroutines.withContext

fun ResourceFont.createTypeface(context: Context): Typeface = loadTypeface(this, context)

suspend fun ResourceFont.createTypefaceAsync(context: Context): Typeface =
    loadTypefaceAsync(this, context)

@Suppress("DEPRECATION")
private fun loadTypeface(font: ResourceFont, context: Context): Typeface = if (Build.VERSION.SDK_INT >= 26) {
    ResourceFontHelper.load(context, font)
} else {
    ResourcesCompat.getFont(context, font.resId)!!
}

private suspend fun loadTypefaceAsync(font: ResourceFont, context: Context): Typeface =
    withContext(CoroutineContexts.ioDispatcher) {
        font.createTypeface(context)
    }
