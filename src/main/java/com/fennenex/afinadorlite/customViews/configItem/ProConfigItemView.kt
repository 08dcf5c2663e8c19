/*
 * Settings row whose click runs one of two callbacks, chosen by a lock flag, and reports a missing
 * callback instead of running nothing. A click goes to runFeatureAction, which calls
 * invokeLockCallback. When the callback for the current state is unset, that method throws
 * LockedMissingFeatureClick or UnlockedMissingFeatureClick, carrying the row title.
 * runFeatureAction catches MissingFeatureClick and passes it to showMissingFeatureMessage, which
 * logs it. The owner sets state with setCallbacks and setLock; before that, clicks take the
 * unlocked branch and throw UnlockedMissingFeatureClick.
 */
package com.fennenex.afinadorlite.customViews.configItem

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.exceptions.missingFreatureClick.LockedMissingFeatureClick
import com.fennenex.afinadorlite.exceptions.missingFreatureClick.MissingFeatureClick
import com.fennenex.afinadorlite.exceptions.missingFreatureClick.UnlockedMissingFeatureClick
import unnamed.ErrorReporter
import unnamed.FeatureFlag
import unnamed.UpsellLauncher
import unnamed.setVisible

class ProConfigItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConfigItemView(context, attrs, defStyleAttr) {

    private var locked = false
    private var lockedCallback: (() -> Unit)? = null
    private var unlockedCallback: (() -> Unit)? = null

    init {
        this.setOnClickListener { runFeatureAction(context) }
    }

    fun showMissingFeatureMessage(missingFeature: MissingFeatureClick, context: Context) {
        val text = resources.getText(R.string.cannot_perform_this_action)

        ErrorReporter.getInstance().log(missingFeature.message.toString())

        // Only the locked subtype opens the upsell; any other MissingFeatureClick gets the generic
        // long toast.
        if (missingFeature !is LockedMissingFeatureClick) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show()
        } else {
            showUpsellBanner()
        }
    }

    fun setCallbacks(onCLick: () -> Unit, onLockedClick: () -> Unit) {
        this.lockedCallback = onLockedClick
        this.unlockedCallback = onCLick
    }

    fun showUpsellBanner() {
        UpsellLauncher(
            context,
            null,
            UpsellLauncher.EntryPoint.BANNER_INTERSTITIAL,
            FeatureFlag.LOCKED_MISSING_CLICK
        ).launch()
    }

    fun runFeatureAction(context: Context) = try {
        invokeLockCallback()
    } catch (missingFeature: MissingFeatureClick) {
        showMissingFeatureMessage(missingFeature, context)
    }

    fun invokeLockCallback() {
        // The title is read at click time, so the exception names the row's current title.
        val title = binding.title.text
        if (locked) {
            (lockedCallback ?: throw LockedMissingFeatureClick(title.toString())).invoke()
        } else {
            (unlockedCallback ?: throw UnlockedMissingFeatureClick(title.toString())).invoke()
        }
    }

    fun setLock(locked: Boolean) {
        this.locked = locked
        binding.lockIcon.setVisible(locked)
    }
}
