package unnamed

import android.content.Context

object PlayStoreChecker {
    private const val PLAY_STORE_PACKAGE = "com.android.vending"

    /** True when the Play Store installed this app. */
    fun isInstalledFromPlayStore(context: Context): Boolean {
        @Suppress("DEPRECATION")
        return context.packageManager.getInstallerPackageName(context.packageName) == PLAY_STORE_PACKAGE
    }
}
