/*
 * Caches one Profile as a JSON string in private SharedPreferences under a single fixed key.
 * saveProfile overwrites that entry, loadProfile parses it back, and clear removes it.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.facebook.Profile
import org.json.JSONException
import org.json.JSONObject

internal class ProfileCache {

   private val prefs: SharedPreferences = FacebookSdk.getApplicationContext().getSharedPreferences(
        "com.facebook.AccessTokenManager.SharedPreferences",
        Context.MODE_PRIVATE)

    fun clear() {
        prefs.edit().remove(CACHED_PROFILE_KEY).apply()
    }

    fun loadProfile(): Profile? {
        val jsonString = prefs.getString(CACHED_PROFILE_KEY, null)
        return if (jsonString != null) {
            try {
                val jsonObject = JSONObject(jsonString)
                Profile(jsonObject)
            } catch (je: JSONException) {
                // A stored value that fails to parse yields null instead of an exception, and it
                // stays stored until it is overwritten or cleared.
                null
            }
        } else null
    }

    fun saveProfile(profile: Profile) {
        val jsonObject = profile.toJSONObject()
        // A profile whose JSON form is null is not saved, which leaves any earlier cached profile
        // in place.
        if (jsonObject != null) {
            prefs.edit().putString(CACHED_PROFILE_KEY, jsonObject.toString()).apply()
        }
    }

    companion object {
        private const val CACHED_PROFILE_KEY = "com.facebook.ProfileManager.CachedProfile"
    }
}
