/*
 * Holds the my-account menu's resource ids and its view model. StringRes2 and ContentSpacing give
 * each menu entry its text and icon, and StringRes2 also holds the texts of the password dialog
 * and the password card. MyAccountViewModel exposes the about link and runs log out. After log out
 * it emits GoBack on its event flow for the screen to collect.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/** The my-account menu's strings and icons. */
object StringRes2 {
    val myAccountTitle = R.string.myAccountTitle
    val accountSectionTitle = R.string.accountSectionTitle
    val editProfile = R.string.editProfile
    val friends = R.string.friends
    val notifications = R.string.notifications
    val about = R.string.about
    val settingsSectionTitle = R.string.settingsSectionTitle
    val configNotifications = R.string.configNotifications
    val myDevices = R.string.myDevices
    val privacy = R.string.privacy
    val deleteAccount = R.string.deleteAccount
    val logOut = R.string.logOut
    // The define-password dialog's texts
    val TITLE = R.string.define_password_title
    val SUBTITLE = R.string.define_password_subtitle
    val CANCEL = R.string.cancel
    val SAVE = R.string.save
    val SAVED = R.string.password_saved
    // The edit-profile password card's texts
    val PasswordTitle = R.string.password_title
    val CurrentPasswordLabel = R.string.current_password
    val NewPasswordLabel = R.string.new_password
    val ConfirmPasswordLabel = R.string.new_password_confirmation
    val InvalidPasswordError = R.string.current_password_error
    val InvalidPasswordSizeError = R.string.errorInvalidPasswordSize
    val InvalidConfirmPasswordError = R.string.errorInvalidPasswordConfirm
    val NoErrorMessage = R.string.no_error_message
}

/**
 * One drawable per menu entry, matching the entries of StringRes2's two sections.
 */
object ContentSpacing {
    val editProfileIcon = R.drawable.ic_edit_profile
    val friendsIcon = R.drawable.ic_friends
    val notificationsIcon = R.drawable.ic_notifications
    val aboutIcon = R.drawable.ic_about
    val configNotificationsIcon = R.drawable.ic_config_notifications
    val myDevicesIcon = R.drawable.ic_my_devices
    val privacyIcon = R.drawable.ic_privacy
    val deleteAccountIcon = R.drawable.ic_delete_account
    val logOutIcon = R.drawable.ic_log_out
}

/**
 * GoBack is the only event; it is sent once log out has finished.
 */
sealed class AccountEvent {
    object GoBack : AccountEvent()
}

data class Link(val url: String)

/** The my-account menu: the about link, and log out, after which the account screens close. */
@HiltViewModel
class MyAccountViewModel @Inject constructor(
    appInfo: AppInfo,
    private val performLogoutUseCase: PerformLogoutUseCase,
) : ViewModel() {
    /**
     * No replay or buffer: emit waits for the subscribers that are collecting, and an event sent
     * while none collects is lost.
     */
    private val mutableEvents = MutableSharedFlow<AccountEvent>()
    val events = mutableEvents.asSharedFlow()
    /**
     * Read from appInfo once, when the view model is created.
     */
    val aboutCcidLink = Link(appInfo.aboutUrl)

    fun logOut() {
        // Runs in viewModelScope, so clearing the view model cancels a log out that has not
        // finished.
        viewModelScope.launch {
            performLogoutUseCase(false)
            // Emitted only after the use case returns; if it throws, no GoBack is sent.
            mutableEvents.emit(AccountEvent.GoBack)
        }
    }
}
