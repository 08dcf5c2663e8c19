/*
 * Shows a login cell in one of two states. The first is a login prompt with the theme's user icon
 * and no dismiss button. The second shows a signed-in user's picture, name and email, with the
 * dismiss button visible. The host passes a ClickListener to setClickListeners: a tap on the login
 * container calls onLogin, and a tap on the dismiss button calls onDismiss.
 */
package com.fennenex.afinadorlite.ui.helpPreferences.login

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.fennenex.afinadorlite.R
import unnamed.LoginCellViewBinding

class LoginCellView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
): FrameLayout(context, attrs, defStyleAttr) {

    interface ClickListener {
        fun onLogin()
        fun onDismiss()
    }

    private val binding = LoginCellViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Starts hidden, so the dismiss button appears only after showUser, and showLoginPrompt
        // hides it again.
        binding.dismissButton.visibility = View.GONE
    }

    fun loadUserIcon() {
        val typedValue = TypedValue()
        // Resolves the ic_user theme attribute to a drawable resource id; if no drawable comes
        // back, the current image is left unchanged.
        context.theme.resolveAttribute(R.attr.ic_user, typedValue, true)
        val iconResId = typedValue.resourceId
        val drawable = ContextCompat.getDrawable(context, iconResId)
        drawable?.let {
            binding.userIcon.setImageDrawable(it)
        }
    }

    fun setClickListeners(clickListener: ClickListener) {
        binding.loginContainer.setOnClickListener { clickListener.onLogin() }
        binding.dismissButton.setOnClickListener { clickListener.onDismiss() }
    }

    fun showLoginPrompt() {
        loadUserIcon()
        binding.titleText.text = context.getString(R.string.login)
        binding.descriptionText.text = context.getString(R.string.login_description)
        binding.dismissButton.visibility = View.GONE
    }

    fun showUser(localIcon: Bitmap?, remoteIcon: String?, userName: String, userEmail: String) {
        // A local bitmap wins over the remote URL. With neither (a removed picture), the theme's user
        // icon shows, in place of a picture loaded or loading.
        if (localIcon != null) {
            binding.userIcon.setImageBitmap(localIcon)
        } else if (!remoteIcon.isNullOrEmpty()) {
            Glide.with(context)
                .load(remoteIcon)
                .circleCrop()
                .into(binding.userIcon)
        } else {
            // Clearing cancels any pending Glide load into this view, so a late remote picture
            // cannot replace the default icon.
            Glide.with(context).clear(binding.userIcon)
            loadUserIcon()
        }
        binding.titleText.text = userName
        binding.descriptionText.text = userEmail
        binding.dismissButton.visibility = View.VISIBLE
    }
}
