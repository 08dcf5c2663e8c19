package unnamed

import android.content.Context
import android.content.pm.PackageManager

/** Which of a list of permissions the app holds. */
object PermissionHelper {
    fun checkPermissions(context: Context, permissions: Array<String>): Array<Boolean> =
        permissions.map { ResourceColors.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }.toTypedArray()
}
