package unnamed

import android.app.Activity
import javax.inject.Inject

/** What subscriptions read of the account: the logged user, the session token, and opening the log-in. */
class CcidLoginInterface @Inject constructor(
    private val legacyCcidHelper: LegacyCcidHelper,
) : SubscriptionManager2.LoginCcidInterface {
    override val isLoggedIn: Boolean get() = legacyCcidHelper.user.value != null
    override val ccid: String? get() = legacyCcidHelper.user.value?.id?.toString()
    override fun getSessionToken(): String? = legacyCcidHelper.jwt.value
    override fun launchLogin(activity: Activity) = CcidManager.init(activity)
    override fun getUserName(): String? = legacyCcidHelper.user.value?.name
}
