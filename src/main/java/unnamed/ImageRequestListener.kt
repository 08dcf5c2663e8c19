/*
 * Receives progress callbacks for an image request, one Start/End pair per stage: size resolution,
 * mapping, keying, fetching, decoding, transforming and transitions, plus the start, cancel, error
 * and success events inherited from ImageRequest.Listener. Every callback has an empty default
 * body, so an implementation overrides only the stages it needs, and a Factory supplies the
 * listener for each request.
 */
package unnamed

import android.graphics.Bitmap

/**
 * A listener for an [ImageRequest].
 */
interface ImageRequestListener : ImageRequest.Listener {

    override fun onStart(request: ImageRequest) {}

    override fun onCancel(request: ImageRequest) {}

    override fun onError(request: ImageRequest, result: ErrorResult) {}

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {}

    fun onResolveSizeStart(request: ImageRequest) {}

    fun onResolveSizeEnd(request: ImageRequest, size: Size) {}

    fun onMapStart(request: ImageRequest, input: Any) {}

    fun onMapEnd(request: ImageRequest, output: Any) {}

    fun onKeyStart(request: ImageRequest, input: Any) {}

    fun onKeyEnd(request: ImageRequest, output: String) {}

    fun onFetchStart(request: ImageRequest, fetcher: Fetcher, options: Options) {}

    fun onFetchEnd(
        request: ImageRequest,
        fetcher: Fetcher,
        options: Options,
        result: FetchResult,
    ) {}

    /**
     * Declaring the body as = Unit behaves the same as the empty braces used by the other
     * callbacks.
     */
    fun onDecodeStart(request: ImageRequest, decoder: Decoder, options: Options) = Unit

    fun onDecodeEnd(
        request: ImageRequest,
        decoder: Decoder,
        options: Options,
        result: DecodeResult,
    ) = Unit

    fun onTransformStart(request: ImageRequest, input: Bitmap) = Unit

    fun onTransformEnd(request: ImageRequest, output: Bitmap) = Unit

    fun onTransitionStart(request: ImageRequest, transition: Transition) {}

    fun onTransitionEnd(request: ImageRequest, transition: Transition) {}

    /** A [ImageRequestListener] implementation that has no-op implementations for all methods. */
    companion object {
        @JvmField val NONE = object : ImageRequestListener {}
    }

    /** Creates an [ImageRequestListener] for an [ImageRequest]. */
    fun interface Factory {

        companion object {

            /** A [Factory] implementation that returns [ImageRequestListener.NONE]. */
            @JvmField val NONE = Factory { ImageRequestListener.NONE }
        }

        /** Returns the [ImageRequestListener] for [request]. */
        fun create(request: ImageRequest): ImageRequestListener
    }
}
