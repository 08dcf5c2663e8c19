/*
 * Gives Drawable a packed intrinsic size and exposes a lazily created Handler bound to the main
 * looper.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper

fun Drawable.intrinsicSize(): PackedSize = when {
    // If either dimension is negative, the result is PackedSize.unspecified.
    intrinsicWidth >= 0 && intrinsicHeight >= 0 -> SizeBuilders.size(intrinsicWidth, intrinsicHeight)
    else -> PackedSize.unspecified
}

val mainHandlerLazy = lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

val mainHandler : Handler by mainHandlerLazy
