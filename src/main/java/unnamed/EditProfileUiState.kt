/*
 * Holds the whole edit-profile screen state as one immutable value. Each editable section has its
 * own sub-state, which defaults to a fresh instance, next to the app info, the loaded user and a
 * refresh flag.
 */
package unnamed

import com.fennenex.ccid.domain.user.model.User

data class EditProfileUiState(
    val appInfo: AppInfo? = null,
    val nameState: NameUiState = NameUiState(),
    val emailState: EmailUiState = EmailUiState(),
    val birthdateState: BirthdateUiState = BirthdateUiState(),
    val locationState: LocationUiState = LocationUiState(),
    val passwordState: PasswordUiState = PasswordUiState(),
    val languageState: LanguageUiState = LanguageUiState(),
    val profilePictureState: ProfilePictureUiState = ProfilePictureUiState(),
    val user: User? = null,
    val isScreenRefreshing: Boolean = false
)
