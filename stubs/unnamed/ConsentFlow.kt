// Plain stand-in, for this build, of the in-house terms-consent (LGPD) library the app calls and
// no registry serves: on the first open it shows the terms notice at the bottom of the screen with
// an agree button, and remembers the answer.
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.fennenex.afinadorlite.R

enum class ConsentResult { FIRST_OPEN, TERMS_AGREED, ALREADY_AGREED }

interface ConsentResultListener {
    fun onResult(result: ConsentResult)
}

class ConsentConfig private constructor(val prefsName: String) {
    companion object {
        fun get() = ConsentConfig("consent_flow")
    }
}

object ConsentFlow {
    private const val TAG = "ConsentFlow"
    private const val KEY_AGREED = "terms_agreed"
    private var listener: ConsentResultListener? = null

    fun show(
        activity: FragmentActivity,
        fragmentManager: FragmentManager,
        config: ConsentConfig,
        args: Bundle,
        resultListener: ConsentResultListener
    ) {
        listener = resultListener
        val prefs = activity.getSharedPreferences(config.prefsName, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_AGREED, false)) {
            resultListener.onResult(ConsentResult.ALREADY_AGREED)
        } else if (fragmentManager.findFragmentByTag(TAG) == null) {
            ConsentDialog().apply {
                arguments = Bundle(args).apply { putString("prefs", config.prefsName) }
            }.show(fragmentManager, TAG)
            resultListener.onResult(ConsentResult.FIRST_OPEN)
        }
    }

    class ConsentDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            isCancelable = false
            val dialog = AlertDialog.Builder(requireContext())
                .setMessage(R.string.consent_terms_text)
                .setPositiveButton(R.string.consent_agree) { _, _ ->
                    requireContext().getSharedPreferences(requireArguments().getString("prefs"), Context.MODE_PRIVATE)
                        .edit().putBoolean(KEY_AGREED, true).apply()
                    listener?.onResult(ConsentResult.TERMS_AGREED)
                }
                .create()
            dialog.window?.let { window ->
                window.setGravity(Gravity.BOTTOM)
                window.attributes = window.attributes.apply { y = requireArguments().getInt("bottom_margin") }
            }
            return dialog
        }
    }
}
