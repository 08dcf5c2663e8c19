/*
 * State for notification settings: category items, chosen category, optional error, loading flag
 * and web and email switches.
 */
package unnamed

data class NotificationsConfigurationProductUiState(
    val notificationsList: MutableList<NotificationPreferencesItem> = mutableListOf(),
    val notificationsCategory: AppVariant = AppVariant.GENERAL,
    val error: LoginErrorCode? = null,
    val isLoading: Boolean = false,
    val webNotification: Boolean = true,
    val emailNotification: Boolean = true
)
