package unnamed

data class UpdateNotificationsSeenInput(
    val ids: List<String>,
    val seen: NotificationSeenStatus
)
