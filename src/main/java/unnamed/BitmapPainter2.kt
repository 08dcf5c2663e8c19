/*
 * Adapts a Bitmap to SizedSurface: its size comes from the bitmap, and its density is the bytes
 * per pixel of the bitmap's config.
 */
package unnamed

import android.graphics.Bitmap

class BitmapPainter2(val bitmap: Bitmap) : SizedSurface {
	override val height: Int
		get() = bitmap.height
	override val width: Int
		get() = bitmap.width

	override fun getDensity(): Int {
		return BitmapConfigUtils.bytesPerPixel(bitmap.config)
	}

	override fun dispose() {
		bitmap.prepareToDraw()
	}
}
