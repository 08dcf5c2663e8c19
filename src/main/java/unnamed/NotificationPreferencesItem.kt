/*
 * Holds one notification category with its title and email and web flags.
 */
package unnamed

data class NotificationPreferencesItem(
    val categoryId: Int,
    val notificationsCategory: AppVariant,
    val title: String,
    val notifyEmail: Boolean,
    val notifyWeb: Boolean,
)
