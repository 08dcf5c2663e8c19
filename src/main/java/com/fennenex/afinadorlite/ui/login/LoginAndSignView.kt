/*
 * Shows either a login card or the user's profile picture, plus a subscribe card. A styleable
 * boolean read at inflation decides whether login state is followed. If it is, attaching starts
 * collecting the injected session's user flow and switches between the logged-out card and the
 * profile picture. Registration state hides the subscribe card, both in init and through a
 * listener that is added on attach and removed on detach.
 */
package com.fennenex.afinadorlite.ui.login

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.R
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsTracker
import unnamed.CcidUserSession
import unnamed.FeatureFlag
import unnamed.LoginAndSignViewBase
import unnamed.LoginAndSignViewBinding
import unnamed.SubscriptionManager
import unnamed.UpsellLauncher
import unnamed.isValidText
import unnamed.setVisible

class LoginAndSignView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LoginAndSignViewBase(context, attrs, defStyleAttr) {
    @Inject
    lateinit var legacyCcidHelper: CcidUserSession

    @Inject
    lateinit var subscriptionManager: SubscriptionManager

    private val binding = LoginAndSignViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    /**
     * Collection runs on IO and UI updates switch to Main. The scope's jobs are cancelled on detach.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Null only until init reads the styleable attribute; true shows the login card and turns on
     * the user flow collection.
     */
    private var showLoginOnStart: Boolean? = null

    private val subscriptionListener by lazy {
        object : SubscriptionManager.SubscriptionListener {
            override fun onRegisteredChanged(status: Boolean) {
                // Posts to the main looper so the card is changed on the UI thread, whatever
                // thread reports the change.
                Handler(Looper.getMainLooper()).post {
                    binding.signCard.setVisible(isVisible = !status)
                }
            }
        }
    }

    private fun readStyleAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginAndSignView)
        // Reads index 0 of the LoginAndSignView styleable array; when the attribute is absent it
        // defaults to true, so login tracking is on unless the layout turns it off.
        showLoginOnStart = typedArray.getBoolean(0, true)
        typedArray.recycle()
    }

    init {
        readStyleAttributes(context, attrs)
        // Both branches hide the profile picture, which appears only once the user flow emits a
        // logged-in user.
        if (showLoginOnStart == true) {
            binding.loginCard.visibility = View.VISIBLE
            binding.profileImage.visibility = View.GONE
        } else {
            binding.loginCard.visibility = View.GONE
            binding.profileImage.visibility = View.GONE
        }
        binding.signCard.setVisible(isVisible = !subscriptionManager.isRegistered())
        setClickListeners()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setListeners()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SubscriptionManager.removeListener(subscriptionListener)
        // Using cancelChildren rather than cancel keeps the scope itself active, so a later
        // reattach can launch a new collection.
        scope.coroutineContext.cancelChildren()
    }

    private fun setLoggedIn(remoteIcon: String?) {
        binding.loginCard.visibility = View.GONE
        binding.profileImage.visibility = View.VISIBLE
        // When isValidText rejects the icon text, the theme's default user icon is used instead.
        if (!isValidText(remoteIcon)) {
            loadDefaultIcon()
        } else {
            Glide.with(context)
                .load(remoteIcon)
                .into(binding.profileImage)
        }
    }

    private fun showLoggedOut() {
        binding.loginCard.visibility = View.VISIBLE
        binding.profileImage.visibility = View.GONE
        loadDefaultIcon()
    }

    private fun setListeners() {
        if (true == showLoginOnStart) {
            // Each attach launches one collector, and each emission, including null for logged
            // out, is applied on Main.
            scope.launch {
                legacyCcidHelper.user.collect { controllableUser ->
                    withContext(Dispatchers.Main) {
                        if (controllableUser == null) {
                            showLoggedOut()
                        } else {
                            setLoggedIn(controllableUser.profilePic)
                        }
                    }
                }
            }
        }
        SubscriptionManager.addListener(subscriptionListener)
    }

    private fun setClickListeners() {
        binding.loginCard.setOnClickListener {
            AfinadorApp.initialize(context)
        }
        binding.profileImage.setOnClickListener {
            AfinadorApp.initialize(context)
        }
        // The subscribe tap is logged before the paywall opens.
        binding.signCard.setOnClickListener {
            AnalyticsTracker.instance.logSubscribeClick()
            showProPaywall()
        }
    }

    private fun loadDefaultIcon() {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.ic_user, typedValue, true)
        val iconResId = typedValue.resourceId
        val drawable = ContextCompat.getDrawable(context, iconResId)
        drawable?.let {
            binding.profileImage.setImageDrawable(it)
        }
    }

    /**
     * Opens the upsell screen as a banner interstitial for the PRO_BUTTON flag, with null passed
     * as the second positional argument.
     */
    private fun showProPaywall() = UpsellLauncher(
        context = context,
        null,
        type = UpsellLauncher.EntryPoint.BANNER_INTERSTITIAL,
        featureFlag = FeatureFlag.PRO_BUTTON,
    ).launch()
}
