/*
 * Base for screens that need the microphone: on every start it checks the required permissions and
 * starts Analytics2 when access is granted. Otherwise it requests RECORD_AUDIO or shows a settings
 * dialog, and onStop stops Analytics2 again. Subclasses list their permissions through
 * getRequiredPermissions. The permission_on_start flag stored by the application decides whether
 * all of those permissions or only RECORD_AUDIO must be granted.
 */
package com.fennenex.afinadorlite.activities

import android.Manifest
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import com.fennenex.afinadorlite.activities.base.BaseActivity
import unnamed.AnalyticsTracker
import unnamed.Analytics2
import unnamed.SettingsStore
import unnamed.AppSettingsDialogFragment
import unnamed.PermissionHelper
import unnamed.RequestPermissionContract

abstract class AudioActivity: BaseActivity() {

    protected var permissionStates: Array<Boolean> = arrayOf()
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    override fun onStart() {
        super.onStart()

        // Controla o launcher
        if (!this::requestPermissionLauncher.isInitialized) {
            requestPermissionLauncher = registerForActivityResult(RequestPermissionContract()) { isGranted ->
                if (isGranted) {
                    dismissPermissionDialog()
                    Analytics2.start()
                    AnalyticsTracker.logRecordAudioPermission(Manifest.permission.RECORD_AUDIO)
                } else {
                    showPermissionDialog()
                }
            }
        }

        if (hasAudioPermission()) {
            dismissPermissionDialog()
            Analytics2.start()
        } else {
            requestAudioPermission()
        }
    }

    override fun onStop() {
        Analytics2.stop()
        super.onStop()
    }

    /*
    Audio Tools
     */

    protected fun hasAudioPermission(): Boolean {
        permissionStates = PermissionHelper.checkPermissions(this, getRequiredPermissions())
        val permissionIdx = getRequiredPermissions().toList().indexOf(Manifest.permission.RECORD_AUDIO)
        // Example: required permissions [RECORD_AUDIO, other] with states [true, false] give false
        // when the flag is true, but true when it is false, since only the RECORD_AUDIO entry is
        // read then.
        return if (SettingsStore.get(this).getBoolean("permission_on_start", false)) {
            permissionStates.find { !it } == null // none denied
        } else {
            permissionStates[permissionIdx]
        }
    }

    protected fun requestAudioPermission() {
        // When the system reports that a rationale should be shown, the app shows its own settings
        // dialog instead of launching the system request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.RECORD_AUDIO
            )
        ) {
            showPermissionDialog()
        } else {
            requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }

    private fun showPermissionDialog() {
        // The tag lookup keeps a second dialog from stacking on one already showing;
        // dismissPermissionDialog finds the dialog by the same tag.
        if (supportFragmentManager.findFragmentByTag("PERMISSION_DIALOG") == null) {
            AppSettingsDialogFragment.newInstance().show(supportFragmentManager, "PERMISSION_DIALOG")
        }
    }

    private fun dismissPermissionDialog() {
        val fragment = supportFragmentManager.findFragmentByTag("PERMISSION_DIALOG")
        if (fragment is AppSettingsDialogFragment) {
            fragment.dismiss()
        }
    }

}
