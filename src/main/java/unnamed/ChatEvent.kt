/*
 * Events carry either a user or a nullable message, each read back through a getter.
 */
package unnamed

import com.fennenex.ccid.domain.user.model.User

sealed class ChatEvent {
    class UserEvent(private val user: User) : ChatEvent() {
        fun getUser() = user
    }
    class MessageEvent(private val message: UiText?) : ChatEvent() {
        fun getMessage() = message
    }
}
