/*
 * Shows a dialog that back press and outside touches cannot dismiss, whose button opens the system
 * details screen for this app. The binding is created in createContent and must exist before
 * onViewCreated wires the button.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class AppSettingsDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(): AppSettingsDialogFragment = AppSettingsDialogFragment()
    }

    private lateinit var settingsBinding: AppSettingsDialogBinding

    override fun createContent(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        settingsBinding = AppSettingsDialogBinding.inflate(inflater)
        return settingsBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListener()
        // With no dialog attached, the safe calls skip both settings.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    /** Opens the system details screen of this app. */
    private fun openAppSettings() {
        val i = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Builds a URI of the form package:<packageName>; if the fragment has no activity, the
            // package name passed is null.
            data = Uri.fromParts(
                "package",
                activity?.packageName,
                null
            )
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(i)
    }

    private fun setupClickListener() {
        settingsBinding.settingsButton.setOnClickListener { openAppSettings() }
    }
}
