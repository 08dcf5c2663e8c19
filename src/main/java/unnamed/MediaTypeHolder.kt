/*
 * Carries a media type that defaults to MediaPicker.Default. The nested builder sets one through
 * the chainable withMediaType, and build copies it into a new holder.
 */
package unnamed

class MediaTypeHolder {
    
    var mediaType: MediaPicker.MediaType = MediaPicker.Default

    class MediaTypeHolderBuilder {
        
        var mediaType: MediaPicker.MediaType = MediaPicker.Default
        
        fun build(): MediaTypeHolder {
            val holder = MediaTypeHolder()
            holder.mediaType = mediaType
            return holder
        }
        
        fun withMediaType(mediaType: MediaPicker.MediaType): MediaTypeHolderBuilder {
            this.mediaType = mediaType
            return this
        }
    }
}
