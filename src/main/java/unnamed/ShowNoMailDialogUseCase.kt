package unnamed

import javax.inject.Inject

/**
 * The signed-in account has no e-mail: ask the user to register one, at most once a day.
 */
class ShowNoMailDialogUseCase @Inject constructor(
    private val session: LegacyCcidHelper,
    private val appSharedPref: AppSharedPref,
) {
    fun shouldShow(): Boolean {
        val user = session.user.value ?: return false
        return user.email.isNullOrBlank() &&
            System.currentTimeMillis() - appSharedPref.getLastMailCheck() >= INTERVAL_MS
    }

    private companion object {
        const val INTERVAL_MS = 24 * 60 * 60 * 1000L
    }
}
