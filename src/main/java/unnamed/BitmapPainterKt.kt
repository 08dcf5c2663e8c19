/*
 * Builds a BitmapPainter over a surface, by default drawing the whole image from the origin, then
 * sets its filter quality.
 */
package unnamed

fun createBitmapPainter(
    image: SizedSurface,
    srcOffset: Long = IntOffset.Zero,
    srcSize: Long = IntSize(image.width, image.height),
    filterQuality: Int = FilterQuality.Default,
): BitmapPainter {
    return BitmapPainter(
        image = image,
        srcOffset = srcOffset,
        srcSize = srcSize,
    ).apply {
        // Filter quality is set after construction.
        this.filterQuality = filterQuality
    }
}
