package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.fennenex.ccid.domain.user.model.User
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The host app's side of the account part: opens the account screens, refreshes the stored user at
 * start and hears log-ins and log-outs.
 */
@Singleton
class CcidManager @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val legacyCcidHelper: LegacyCcidHelper,
    private val getUserUseCase: GetUserUseCase,
    private val updateLocalUserUseCase: UpdateLocalUserUseCase,
) : CcidLoginStateListener {
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    /** Whether the ads come from Facebook (set once the app is ready). */
    val facebookSource = MutableStateFlow(false)

    /** The last log-in or log-out, for whoever listens. */
    val loginState = MutableStateFlow<LoginEvent?>(null)

    /** With a stored JWT, loads the user again from the server and stores it. */
    fun start() {
        scope.launch {
            if (legacyCcidHelper.jwt.value == null) return@launch
            (getUserUseCase(Unit) as? OkResult)?.let { updateLocalUserUseCase(it.value) }
        }
    }

    fun setFacebookSource(isFacebookSource: Boolean) {
        facebookSource.value = isFacebookSource
    }

    override fun invoke(user: User, event: LoginEvent) {
        loginState.value = event
    }

    override fun onLogout(params: Boolean) {
        loginState.value = null
    }

    companion object {
        private const val CCID_ACTIVITY = "com.fennenex.ccid.presentation.screens.initial.CcidActivity"

        /** Set on the intent to open CcidActivity at account creation. */
        const val EXTRA_REGISTER = "register"

        /** Opens the account screens: log-in, or the account when a user is stored. */
        fun init(context: Context) {
            context.startActivity(Intent().setClassName(context, CCID_ACTIVITY).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        /** Opens the account screens at account creation. */
        fun openAccountRegistration(activity: Activity) {
            activity.startActivity(Intent().setClassName(activity, CCID_ACTIVITY).putExtra(EXTRA_REGISTER, true))
        }
    }
}
