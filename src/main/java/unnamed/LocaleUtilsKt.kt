package unnamed

import androidx.compose.ui.text.intl.AndroidLocale
import java.util.Locale

/**
 * Returns the java.util.Locale wrapped by this Compose locale.
 */
fun androidx.compose.ui.text.intl.Locale.getLocale(): Locale {
    // Throws ClassCastException if platformLocale is not an AndroidLocale.
    return (platformLocale as AndroidLocale).javaLocale
}
