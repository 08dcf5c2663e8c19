/*
 * Marker interface: an ImageSource subtype that adds no members of its own.
 */
package unnamed

interface ImageBitmapProvider : ImageSource
