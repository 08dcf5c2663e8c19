package unnamed

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri

/**
 * A [UriMapper] that maps [Int] resource IDs to [Uri]s.
 */
class ResourceUriMapper : UriMapper<Int, Uri> {
    /**
     * Maps the [Int] resource ID to a [Uri].
     *
     * @param data The [Int] resource ID.
     * @param options the options whose context is used to validate the resource ID.
     * @return Returns the corresponding [Uri] or `null` if it cannot be mapped.
     */
    override fun map(
        data: Int,
        options: ImageOptions,
    ): Uri? {
        // An invalid id returns null instead of a Uri that points at nothing.
        if (!data.isValidResourceId(options.context)) {
            return null
        }
        return "android.resource://${options.context.packageName}/$data".toUri()
    }

    fun Int.isValidResourceId(context: Context): Boolean {
        return try {
            // Unknown ids throw NotFoundException. Only that exception is caught.
            context.resources.getResourceEntryName(this) != null
        } catch (e: Resources.NotFoundException) {
            false
        }
    }
}
