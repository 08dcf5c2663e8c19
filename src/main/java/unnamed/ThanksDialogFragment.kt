/*
 * Shows a thank-you dialog whose text and title, which includes the user's name, depend on
 * sponsored. It reports false to an optional callback whenever it is dismissed. sponsored must be
 * set before the dialog is created, because onCreateDialog reads it only then. show does nothing
 * when an existing dialog is showing or the activity is null or finishing. Otherwise it runs the
 * transaction at once so the dialog window exists, then copies the activity's system UI flags,
 * makes the window focusable, sizes it and clears its background.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class ThanksDialogFragment : DialogFragment() {
    private var dialog: Dialog? = null
    private var callBack: ThanksCallback? = null
    lateinit var title: TextView
    lateinit var text: TextView
    lateinit var close: TextView
    var sponsored = false
    private fun onCloseClicked(v: View) {
        dismiss()
    }

    fun setCallBack(callBack: ThanksCallback) {
        this.callBack = callBack
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached when the dialog is built.
        val alertDialog = AlertDialog.Builder(activity!!, R.style.DialogTheme)
        val layoutInflater = activity!!.layoutInflater
        val dialogView = layoutInflater.inflate(R.layout.thanks_patrocine_dialog, null)
        alertDialog.setView(dialogView)
        title = dialogView.findViewById(R.id.thanks_title)
        close = dialogView.findViewById(R.id.close)
        close.setOnClickListener { v: View -> onCloseClicked(v) }
        text = dialogView.findViewById(R.id.thanks_text)
        if (sponsored) {
            // getText keeps any styling in the body text, while getString formats the user name
            // into the title.
            text.text = resources.getText(StringRes.sponsoredThanksText)
            title.text =
                resources.getString(StringRes.sponsoredThanksTitle, SubscriptionManager2.loginCcidInterface.getUserName())
        } else {
            text.text = resources.getText(StringRes.thanksText)
            title.text =
                resources.getString(StringRes.thanksTitle, SubscriptionManager2.loginCcidInterface.getUserName())
        }
        dialog = alertDialog.create()
        return dialog!!
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Fires false on every dismissal, including the close button, since onCloseClicked only
        // calls dismiss.
        if (callBack != null) {
            callBack!!.onResult(false)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        if (getDialog() != null && (getDialog()!!.isShowing || getActivity() == null || getActivity()!!
                .isFinishing)
        ) {
            return
        }
        super.show(manager, tag)
        // Running the pending transaction now creates the dialog, so getDialog below can return it
        // instead of null.
        fragmentManager!!.executePendingTransactions()
        if (getDialog() != null) {
            val window = getDialog()!!.window
            if (window != null) {
                val decorView = window.decorView
                decorView.systemUiVisibility =
                    (activity!!.window.decorView.systemUiVisibility)
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) //Force to gets
                // focus

                if (resources.getBoolean(R.bool.use_dialog_width)) {
                    // When use_dialog_width is true the width comes from dialog_width; otherwise
                    // both dimensions wrap content.
                    window.setLayout(resources.getDimensionPixelSize(R.dimen.dialog_width),
                        WindowManager.LayoutParams.WRAP_CONTENT)
                } else {
                    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT)
                }
                decorView.systemUiVisibility =
                    (activity!!.window.decorView.systemUiVisibility)
                // A transparent window background keeps the default dialog background from drawing
                // behind the inflated view.
                window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            }
        }
    }
}
