package unnamed

import com.fennenex.afinadorlite.BuildConfig

/** The addresses the settings tab's help rows open. */
object UrlProvider {
    fun helpUrl() = "https://support.example/help"

    fun rateUrl() = "market://details?id=" + BuildConfig.PACKAGE_NAME
}
