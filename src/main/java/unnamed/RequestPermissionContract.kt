package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED

class RequestPermissionContract : ActivityResultContract<String, Boolean>() {

    override fun createIntent(context: Context, input: String): Intent {
        return RequestMultiplePermissionsContract.createIntent(arrayOf(input))
    }

    override fun getSynchronousResult(
        context: Context,
        input: String
    ): SynchronousResult<Boolean>? {
        // An already granted permission returns true at once and the request intent is never
        // launched; null tells the caller to launch it.
        if (ResourceColors.checkSelfPermission(context, input) == PERMISSION_GRANTED) {
            return SynchronousResult(true)
        }

        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // A cancelled request or missing result data counts as denied.
        if (intent == null || resultCode != Activity.RESULT_OK) return false

        val grantResults =
            intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        // Only one permission is requested, so at most one grant entry is expected.
        return grantResults != null && grantResults.any { it == PERMISSION_GRANTED }
    }
}
