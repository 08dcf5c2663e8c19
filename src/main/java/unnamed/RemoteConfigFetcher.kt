/*
 * Keeps at most one of its own dialog fragments on screen: each show first dismisses the one it
 * remembers, then remembers the new one. The paywall, the thanks popup and the link-result dialogs
 * all pass through show. onPurchaseHandled reaches into the current dialog only when it is the
 * paywall.
 */
package unnamed

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.LinkedAccount
import com.fennenex.cifraclubpatrocine.Backend.API.Objs.PatrocineType

/** Shows the subscription dialogs: the paywall, the thanks popup and the account-link results. */
class RemoteConfigFetcher {
    private var dialog: DialogFragment? = null

    private fun show(fm: FragmentManager, fragment: DialogFragment) {
        dismiss()
        dialog = fragment
        // The fragment's simple class name is its tag in the FragmentManager.
        fragment.show(fm, fragment.javaClass.simpleName)
    }

    fun dismiss() {
        // Only an added fragment is dismissed, and dismissAllowingStateLoss avoids the
        // IllegalStateException that a dismiss after state saving would throw. The reference is
        // cleared either way.
        dialog?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        dialog = null
    }

    fun showPaywall(fm: FragmentManager) = show(fm, PatrocineSubscriptionDialog())

    /**
     * Acts only when the remembered dialog is a PatrocineSubscriptionDialog; any other dialog, or
     * none, is left alone.
     */
    fun onPurchaseHandled() {
        (dialog as? PatrocineSubscriptionDialog)?.stopLoadAnimations()
    }

    fun onPurchaseFlowClosed() = dismiss()

    fun openCcid(activity: Activity, type: PatrocineType) =
        SubscriptionManager2.loginCcidInterface.launchLogin(activity)

    fun showPopup(fm: FragmentManager, callback: PopupCallback) =
        show(fm, ThanksDialogFragment().apply {
            setCallBack(object : ThanksCallback {
                override fun onResult(result: Boolean) = callback.onResult(result)
            })
        })

    fun showSubscriptionDialog(fm: FragmentManager, listener: LinkDialogListener) =
        show(fm, ThanksDialogFragment().apply {
            // sponsored is set before show, so the fragment has it when it builds its view.
            sponsored = true
            setCallBack(object : ThanksCallback {
                override fun onResult(result: Boolean) = listener.onLinkResult(result)
            })
        })

    fun showLinkedAccountDialog(
        fm: FragmentManager,
        linkedAccount: LinkedAccount,
        type: PatrocineType,
        subscription: Subscription,
        listener: LinkDialogListener
    ) = showSubscriptionDialog(fm, listener)
}
