/*
 * Delegates image conversion straight to ImageConversions.convert.
 */
package unnamed

fun convertImage(image: Image): ConvertedImage = ImageConversions.convert(image)
