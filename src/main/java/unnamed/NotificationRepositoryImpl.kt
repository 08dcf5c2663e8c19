/*
 * Adapts NotificationDataSource calls into LoginOutcome results. Each request runs inside
 * ApiCall.execute, and on the error branch the call's error is forwarded unchanged.
 */
package unnamed

class NotificationRepositoryImpl(
    private val dataSource: NotificationDataSource
) : NotificationRepository {

    /**
     * On success only UnitValue is returned, and the data source's result is discarded.
     */
    override suspend fun updateNotificationsSeen(input: UpdateNotificationsSeenInput2): LoginOutcome<UnitValue, LoginErrorCode> {
        return when (val result = ApiCall.execute {
            dataSource.updateNotificationsSeen(NotificationMapper.toUpdateInput(input))
        }) {
            is OkResult -> OkResult(value = UnitValue)
            is ErrorResult -> ErrorResult(error = result.error)
        }
    }

    override suspend fun getNotifications(input: NotificationsRequest): LoginOutcome<NotificationList, LoginErrorCode> {
        return when (val result = ApiCall.execute {
            // A null variant passes a null timestamp filter, and cursor and limit are passed as
            // given.
            dataSource.getNotifications(
                timestamp = input.variant?.let { TimestampMapper.toFilter(domain = it) },
                cursor = input.cursor,
                limit = input.limit
            )
        }) {
            is OkResult -> result.value.notifications?.notificationList?.let {
                // A success whose notifications or notificationList is null, or whose mapping
                // returns null, becomes UNKNOWN_ERROR instead of an empty list.
                dto -> NotificationMapper.toNotificationList(dto = dto)
            }?.let {
                NotificationList -> OkResult(value = NotificationList)
            } ?: ErrorResult(error = LoginErrorCode.UNKNOWN_ERROR)
            is ErrorResult -> ErrorResult(error = result.error)
        }
    }
}
