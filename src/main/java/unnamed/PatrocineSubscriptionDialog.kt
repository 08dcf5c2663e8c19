/*
 * Builds a subscription offer dialog from a custom layout, with monthly and yearly buttons that
 * open BillingActivity with a cached subscription, a YouTube link and a close action. Tapping a
 * plan button starts that button's load animation, and stopLoadAnimations turns both animations
 * off. The click listeners and stopLoadAnimations rely on onCreateDialog having assigned the
 * lateinit views first. show skips when a dialog is already showing or the host activity is gone,
 * forces the show transaction to run, then styles the created window to match the host.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.fennenex.cifraclubpatrocine.Activities.BillingActivity
import com.fennenex.cifraclubpatrocine.CustomViews.PatrocineCustomGroup

class PatrocineSubscriptionDialog : DialogFragment() {
    lateinit var patrocineGroup: PatrocineCustomGroup
    lateinit var youtube: TextView
    lateinit var close: TextView
    private var alertDialog: Dialog? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater: LayoutInflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.dialog_patrocine, null)

        val builder = AlertDialog.Builder(activity, R.style.PatrocineDialogTheme)
        builder.setView(view)

        patrocineGroup = view.findViewById(R.id.patrocine_group)
        youtube = view.findViewById(R.id.youtube)
        close = view.findViewById(R.id.close)

        patrocineGroup = view.findViewById(R.id.patrocine_group)
        patrocineGroup.monthButton.setOnClickListener {
            // The animation stays on until stopLoadAnimations runs; if no monthly subscription is
            // cached, nothing else happens.
            patrocineGroup.monthButton.setLoadAnimation(true)
            SubscriptionManager2.cachedMonthlySubscription?.let { subscription ->
                openBillingActivity(subscription)
            }
        }
        patrocineGroup.yearButton.setOnClickListener {
            patrocineGroup.yearButton.setLoadAnimation(true)
            SubscriptionManager2.cachedYearlySubscription?.let { subscription ->
                openBillingActivity(subscription)
            }
        }

        youtube.setOnClickListener {
            activity?.let { SubscriptionManager2.openYouTubeChannel(it) }
        }

        close.setOnClickListener { dismiss() }

        alertDialog = builder.create()
        return alertDialog!!
    }

    /**
     * Passes the chosen subscription to BillingActivity under the "patrocine_subscription" extra,
     * so the fragment must be attached when this runs.
     */
    fun openBillingActivity(subscription: Parcelable) {
        val billingActivityIntent = Intent(activity, BillingActivity::class.java)
        billingActivityIntent.putExtra("patrocine_subscription", subscription)
        startActivity(billingActivityIntent)
    }

    fun stopLoadAnimations() {
        patrocineGroup.yearButton.setLoadAnimation(false)
        patrocineGroup.monthButton.setLoadAnimation(false)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A null dialog, as on the first show, always proceeds; otherwise it returns early if the
        // dialog is showing or the host activity is missing or finishing.
        if (dialog != null && (dialog!!.isShowing || this.activity == null || this.activity!!.isFinishing)) return
        super.show(manager, tag)
        // Runs the pending show so the dialog and its window exist below
        manager.executePendingTransactions()
        // Attached only once the show has run.
        val activity = requireActivity()

        // Copying the host decor's systemUiVisibility gives the dialog window the same system bar
        // flags as the activity.
        dialog?.window?.let { window ->
            val parentDecor = activity.window.decorView
            val decor = window.decorView
            decor.systemUiVisibility = parentDecor.systemUiVisibility
            // Clearing FLAG_NOT_FOCUSABLE lets the dialog window take focus and input.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

            // A resource boolean chooses a fixed pixel width from dialog_width or the full screen
            // width; the height always wraps the content.
            if (resources.getBoolean(R.bool.dialog_fixed_width)) {
                val width = resources.getDimensionPixelSize(R.dimen.dialog_width)
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            } else {
                window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
            }
            decor.systemUiVisibility = parentDecor.systemUiVisibility
            // With a transparent window background, only the inflated layout's own background is
            // visible.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
