package unnamed

import android.content.Context
import android.graphics.Typeface

/** The typeface of the app's custom-font texts. */
object TypefaceProvider {
    @JvmStatic
    fun getTypeface(context: Context): Typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
}
