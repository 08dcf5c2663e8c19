/*
 * Works out how many bytes a bitmap's pixels take up and turns bitmap configs into ones a caller
 * can use, with a fallback built on the bytes-per-pixel table.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Bitmap.Config
import android.os.Build
import android.os.Build.VERSION.SDK_INT

// Falls back to width * height * bytes per pixel when the allocation size can't be read.
fun allocationByteCountCompat(bitmap: Bitmap): Int {
    // A recycled bitmap fails here with IllegalStateException before any size is read.
    check(!bitmap.isRecycled) {
        "Cannot obtain size for recycled bitmap: $bitmap " +
            "[${bitmap.width} x ${bitmap.height}] + ${bitmap.config}"
    }
    return try {
        bitmap.allocationByteCount
    } catch (e: Exception) {
        // Example: a 100 x 50 RGB_565 bitmap gives 100 * 50 * 2 = 10000 bytes.
        bitmap.width * bitmap.height * bytesPerPixel(bitmap.config)
    }
}

/**
 * RGBA_F16 counts as 8 only on SDK O or later; every config not matched, ARGB_8888 included,
 * counts as 4.
 */
fun bytesPerPixel(config: Config): Int {
    return if (config === Config.ALPHA_8) {
        1
    } else if (config === Config.RGB_565 || config === Config.ARGB_4444) {
        2
    } else if (SDK_INT >= Build.VERSION_CODES.O && config === Config.RGBA_F16) {
        8
    } else {
        4
    }
}

fun safeConfig(bitmap: Bitmap) = bitmap.config ?: Config.ARGB_8888

fun isHardware(config: Config) = SDK_INT >= Build.VERSION_CODES.O && config === Config.HARDWARE

/**
 * Null and hardware configs become ARGB_8888; any other config is returned unchanged.
 */
fun normalizeConfig(config: Config?) = if (config == null || isHardware(config)) Config.ARGB_8888 else config
