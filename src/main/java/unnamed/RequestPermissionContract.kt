/*
 * Asks for one runtime permission through the ACTION_REQUEST_PERMISSIONS intent and reports the
 * outcome as a Boolean. getSynchronousResult returns true at once when the check reports
 * PERMISSION_GRANTED, so no intent is launched; otherwise createIntent wraps the single name in an
 * array and parseResult reads the grant results back.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions

class RequestPermissionContract : ActivityResultContract<String, Boolean>() {

    override fun createIntent(context: Context, input: String): Intent {
        return Intent(RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
            .putExtra(RequestMultiplePermissions.EXTRA_PERMISSIONS, arrayOf(input))
    }

    override fun getSynchronousResult(
        context: Context,
        input: String
    ): SynchronousResult<Boolean>? {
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
        return grantResults != null && grantResults.any { it == PERMISSION_GRANTED }
    }
}
