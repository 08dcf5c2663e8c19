/*
 * Serves files bundled in the app's assets. The factory accepts only asset URIs. fetch opens the
 * asset named by the URI path and wraps it with a MIME type guessed from that path.
 */
package unnamed

import android.net.Uri
import android.webkit.MimeTypeMap
import okio.buffer
import okio.source

class AssetUriFetcher(
    private val uri: Uri,
    private val options: Options,
) : Fetcher {

    override suspend fun fetch(): FetchResult {
        // Drops the first path segment, so segments [x, img, a.png] give the asset path img/a.png.
        val path = uri.pathSegments.drop(1).joinToString("/")
        val source =
            this.options.context.assets.open(path).source().buffer().ImageSources_fromSource(this.options.context, AssetCacheKey(uri.lastPathSegment!!))
        val mimeType = MimeTypes.getMimeType(MimeTypeMap.getSingleton(), path)

        return SourceResult(source, mimeType, DataSource.DISK)
    }

    class Factory : Fetcher.Factory<Uri> {

        override fun create(data: Uri, options: Options, imageLoader: ImageLoader): Fetcher? {
            // Declines any URI that isn't an asset URI by returning null.
            if (!data.isAssetUri) return null
            return AssetUriFetcher(data, options)
        }
    }
}
