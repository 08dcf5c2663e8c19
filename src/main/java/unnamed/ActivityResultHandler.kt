package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/** Hands an activity result on to the fragments of the activity that opened the paywall. */
class ActivityResultHandler(private val activity: FragmentActivity) {
    @Suppress("DEPRECATION")
    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activity.supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }
}
