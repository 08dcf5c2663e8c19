/*
 * Moves Friend values in and out of a Bundle as Parcelables, and to and from strings through the
 * injected Parcelable serializer, with a fixed sentinel string standing for null.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable
import com.fennenex.ccid.domain.friends.model.Friend

class FriendBundleSerializer(
    private val stringSerializer : Serializer<Parcelable>
) : BundleSerializer<Friend>() {

    /**
     * A missing key yields null; a stored Parcelable that is not a Friend makes the cast throw.
     */
    override fun get(bundle: Bundle, key: String) = bundle.getParcelable<Parcelable>(key) as Friend?

    override fun fromString(value: String): Friend? {
        return if ((value == "\u0002null\u0003")) {
            null
        } else {
            // Throws ClassCastException if the deserialized Parcelable is not a Friend.
            stringSerializer.deserialize(value) as Friend
        }
    }

    override fun put(bundle: Bundle, key: String, value: Friend?) {
        bundle.putParcelable(key, value)
    }

    // A null friend is written as an encoded sentinel value.
    override fun toStringValue(value: Friend?) =
        if (value == null) "%02null%03" else stringSerializer.serialize(value).encoded
}
