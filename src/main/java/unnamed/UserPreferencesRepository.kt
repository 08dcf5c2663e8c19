/*
 * Persists a signed-in user's profile, session token and social sign-in type in a Preferences
 * DataStore, and exposes them as flows. Each suspend update or clear runs one DataStore edit, so
 * its writes are applied together. Every flow reads the same data stream and maps it through a
 * private mapper. Reads turn an IOException into empty preferences, so collectors get null instead
 * of an error. The JWT token has its own key, which clearUser leaves in place; only clearJwtToken
 * removes it.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.fennenex.ccid.domain.user.model.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException
import javax.inject.Inject

/**
 * Implements UserPreferences on the injected DataStore and holds no state of its own beyond the
 * flows built from dataSource.data.
 */
class UserPreferencesRepository @Inject constructor(
    val dataSource: DataStore<Preferences>
) : UserPreferences {

    // Key-value access keys
    private object PreferenceKeys {
        /**
         * These strings are the stored key names. Renaming one, or changing a key's type, leaves
         * values already saved under the old key unreadable.
         */
        val nameKey = stringPreferencesKey("name")
        val idKey = longPreferencesKey("id")
        val emailKey = stringPreferencesKey("email")
        val jwtTokenKey = stringPreferencesKey("jwt_token")
        val birthdateKey = stringPreferencesKey("birthdate")
        val countryKey = stringPreferencesKey("country")
        val countryIdKey = intPreferencesKey("country_id")
        val cityIdKey = intPreferencesKey("city_id")
        val cityKey = stringPreferencesKey("city")
        val stateInitialsKey = stringPreferencesKey("state_initials")
        val profilePicKey = stringPreferencesKey("profile_pic")
        val socialTokenTypeKey = stringPreferencesKey("social_token_type")
        val languageKey = stringPreferencesKey("language")
        val isEmailConfirmedKey = booleanPreferencesKey("is_email_confirmed")
        val isPasswordDefinedKey = booleanPreferencesKey("is_password_defined")
        val pendingEmailKey = stringPreferencesKey("pending_email")
    }

    /**
     * Changes only the picture; every other stored user field stays as it was.
     */
    override suspend fun updateUserPicture(avatarUrl: String) {
        dataSource.edit { preferences ->
            preferences[PreferenceKeys.profilePicKey] = avatarUrl
        }
    }

    override suspend fun clearUser() {
        // Removes fifteen of the sixteen keys. jwtTokenKey is not among them, so a token stored
        // earlier is still emitted by getJwtTokenFlow after this call.
        dataSource.edit { preferences ->
            preferences.remove(PreferenceKeys.nameKey)
            preferences.remove(PreferenceKeys.idKey)
            preferences.remove(PreferenceKeys.emailKey)
            preferences.remove(PreferenceKeys.birthdateKey)
            preferences.remove(PreferenceKeys.countryKey)
            preferences.remove(PreferenceKeys.countryIdKey)
            preferences.remove(PreferenceKeys.cityIdKey)
            preferences.remove(PreferenceKeys.cityKey)
            preferences.remove(PreferenceKeys.stateInitialsKey)
            preferences.remove(PreferenceKeys.profilePicKey)
            preferences.remove(PreferenceKeys.socialTokenTypeKey)
            preferences.remove(PreferenceKeys.languageKey)
            preferences.remove(PreferenceKeys.isEmailConfirmedKey)
            preferences.remove(PreferenceKeys.isPasswordDefinedKey)
            preferences.remove(PreferenceKeys.pendingEmailKey)
        }
    }

    override suspend fun clearSocialTokenType() {
        dataSource.edit { preferences ->
            preferences.remove(PreferenceKeys.socialTokenTypeKey)
        }
    }

    /**
     * Writing idKey here is what makes mapUser return a User afterwards, because mapUser treats a
     * missing id as no user.
     */
    override suspend fun updateUser(user: User) {
        dataSource.edit { preferences ->
            preferences[PreferenceKeys.nameKey] = user.name
            preferences[PreferenceKeys.idKey] = user.id
            preferences.setOrRemove(PreferenceKeys.emailKey, user.email)
            preferences.setOrRemove(PreferenceKeys.birthdateKey, user.birthdate)
            preferences.setOrRemove(PreferenceKeys.countryKey, user.countryName)
            preferences.setOrRemove(PreferenceKeys.languageKey, user.language?.name)
            // Nulls are stored as defaults, so they don't round-trip: a user with countryId null
            // is read back by mapUser with countryId 0 and isEmailConfirmed false.
            preferences[PreferenceKeys.isEmailConfirmedKey] = user.isEmailConfirmed ?: false
            preferences[PreferenceKeys.countryIdKey] = user.countryId ?: 0
            // Keep city and state only when no country is set or the country id is 27, else remove them
            if (user.countryName == null || user.countryId == 27) {
                // Same defaulting as countryId: a null cityId is stored as 0 and later read back
                // as 0.
                preferences[PreferenceKeys.cityIdKey] = user.cityId ?: 0
                preferences.setOrRemove(PreferenceKeys.cityKey, user.cityName)
                preferences.setOrRemove(PreferenceKeys.stateInitialsKey, user.stateInitials)
            } else {
                // Removing these stops city data saved for an earlier user from surviving into a
                // user whose country fails the check above.
                preferences.remove(PreferenceKeys.cityIdKey)
                preferences.remove(PreferenceKeys.cityKey)
                preferences.remove(PreferenceKeys.stateInitialsKey)
            }
            preferences.setOrRemove(PreferenceKeys.profilePicKey, user.profilePic)
            preferences[PreferenceKeys.isPasswordDefinedKey] = user.isPasswordDefined ?: false
            preferences.setOrRemove(PreferenceKeys.pendingEmailKey, user.pendingEmail)
        }
    }

    /**
     * Emits the current token, or null when none is stored or the read failed with an IOException.
     */
    override fun getJwtTokenFlow(): Flow<String?> = dataSource.data
        .catch { exception ->
            // dataSource.data throws an IOException when an error is encountered when reading data
            if (exception is IOException) {
                // from errors when reading or writing to a file.
                emit(emptyPreferences())
            } else {
                // Any exception other than an IOException reaches the collector unchanged.
                throw exception
            }
        }.map { preferences ->
            mapJwtToken(preferences)
        }

    /**
     * Returns the same cold flow on each call; every collector starts its own collection of
     * dataSource.data.
     */
    override fun getUserFlow(): Flow<User?> = userFlow

    override suspend fun clearJwtToken() {
        dataSource.edit { preferences ->
            preferences.remove(PreferenceKeys.jwtTokenKey)
        }
    }

    override suspend fun updateJwtToken(jwtToken: String) {
        dataSource.edit { preferences ->
            preferences[PreferenceKeys.jwtTokenKey] = jwtToken
        }
    }

    /**
     * Emits null until updateSocialTokenType has run, and again after clearSocialTokenType or
     * clearUser.
     */
    override fun getSocialTokenTypeFlow(): Flow<Session?> = socialTokenTypeFlow

    override suspend fun updateIsPasswordDefined(isDefined: Boolean) {
        dataSource.edit { preferences ->
            preferences[PreferenceKeys.isPasswordDefinedKey] = isDefined
        }
    }

    /**
     * The enum constant's name is the stored format and is read back with Session.valueOf.
     * Renaming a constant makes values stored under the old name fail to map.
     */
    override suspend fun updateSocialTokenType(socialToken: Session) {
        dataSource.edit { preferences ->
            preferences[PreferenceKeys.socialTokenTypeKey] = socialToken.name
        }
    }

    // region Flow

    /**
     * Consomes the stored preferences and translates to [User] object.
     */
    private val userFlow: Flow<User?> =
        dataSource.data
            .catch { exception ->
                // dataSource.data throws an IOException when an error is encountered when reading data
                if (exception is IOException) {
                    // from errors when reading or writing to a file.
                    emit(emptyPreferences())
                } else {
                    // By the time catch emits the empty preferences, the upstream has already
                    // ended. The flow therefore completes after that single null user.
                    throw exception
                }
            }.map { preferences ->
                mapUser(preferences)
            }

    /**
     * Consomes the stored preferences and translates to [Session] object.
     */
    private val socialTokenTypeFlow: Flow<Session?> =
        dataSource.data
            .catch { exception ->
                // dataSource.data throws an IOException when an error is encountered when reading data
                if (exception is IOException) {
                    // from errors when reading or writing to a file.
                    emit(emptyPreferences())
                } else {
                    throw exception
                }
            }.map { preferences ->
                mapSocialTokenType(preferences)
            }

    // endregion

    // region Preferences

    private fun mapJwtToken(preferences: Preferences): String? =
        preferences[PreferenceKeys.jwtTokenKey]

    private fun mapSocialTokenType(preferences: Preferences): Session? {
        if (preferences.contains(PreferenceKeys.socialTokenTypeKey)) {
            val tokenTypeString = preferences[PreferenceKeys.socialTokenTypeKey] ?: ""
            // valueOf throws IllegalArgumentException when the stored string matches no constant.
            // This happens inside map, which sits downstream of catch, so the exception reaches
            // the collector.
            return Session.valueOf(tokenTypeString)
        }

        return null
    }

    private fun mapUser(preferences: Preferences): User? {
        // Only the id key decides whether a user exists; any other field may be missing and comes
        // back null or defaulted.
        if (preferences.contains(PreferenceKeys.idKey)) {
            val name = preferences[PreferenceKeys.nameKey] ?: ""
            val id = preferences[PreferenceKeys.idKey] ?: 0
            val email = preferences[PreferenceKeys.emailKey]
            val pendingEmail = preferences[PreferenceKeys.pendingEmailKey]
            val birthdate = preferences[PreferenceKeys.birthdateKey]
            val countryName = preferences[PreferenceKeys.countryKey]
            val countryId = preferences[PreferenceKeys.countryIdKey]
            val cityName = preferences[PreferenceKeys.cityKey]
            val cityId = preferences[PreferenceKeys.cityIdKey]
            val stateInitials = preferences[PreferenceKeys.stateInitialsKey]
            val profilePic = preferences[PreferenceKeys.profilePicKey]
            // Compares names ignoring case, so a stored value that differs from a constant's name
            // only in case still matches. A missing key or an unknown name gives a null language.
            val language = Language.values().find {
                it.name.lowercase() == preferences[PreferenceKeys.languageKey]?.lowercase()
            }
            val isEmailConfirmed = preferences[PreferenceKeys.isEmailConfirmedKey] ?: false
            val isPasswordDefined = preferences[PreferenceKeys.isPasswordDefinedKey] ?: false

            // Arguments are positional, so their order must follow User's constructor parameters.
            // Moving one silently swaps fields of the same type, such as email and pendingEmail.
            return User(
                name,
                id,
                email,
                pendingEmail,
                birthdate,
                countryName,
                countryId,
                cityName,
                cityId,
                stateInitials,
                profilePic,
                language,
                isEmailConfirmed,
                isPasswordDefined
            )
        }

        // Reached whenever the id key is absent, including the empty preferences emitted after a
        // failed read.
        return null
    }

    // endregion
}
