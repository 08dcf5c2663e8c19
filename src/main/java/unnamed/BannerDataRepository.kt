package unnamed

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject

/** The targeting values sent with the main screen's banner requests: the app and its language. */
class BannerDataRepository @Inject constructor(@ApplicationContext private val context: Context) {
    fun bannerData(): Map<String, String> = mapOf(
        "app" to context.packageName,
        "language" to Locale.getDefault().language
    )
}
