/*
 * A compound view that switches between a login button and a profile image, with clicks routed to
 * a LoginAndProfileListener given through setClickListeners. It starts with only the button
 * visible; setLoggedIn swaps to the image and loads a circle-cropped picture, while showLoggedOut
 * swaps back and restores the theme's user icon.
 */
package com.fennenex.afinadorlite.ui.chromatic.login

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.fennenex.afinadorlite.R

import unnamed.ImageLoader
import unnamed.ViewLoginAndProfileBinding
import unnamed.ContextDrawables
import unnamed.isNotNullOrBlank

class LoginAndProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Attached to this FrameLayout at inflation, so the layout's views become its children.
     */
    val binding: ViewLoginAndProfileBinding =
        ViewLoginAndProfileBinding.inflate(LayoutInflater.from(context), this, true)
    init {
        binding.loginButton.visibility = VISIBLE
        binding.profileImage.visibility = GONE
    }

    // Uses the user icon defined by the current theme
    fun loadDefaultIcon(){
        val outValue = TypedValue()
        context.theme.resolveAttribute(
            R.attr.ic_user,
            outValue, true
        )
        // When no drawable is returned, the image keeps what it already showed.
        ContextDrawables.getDrawable(context, outValue.resourceId)?.apply{
            binding.profileImage.setImageDrawable(this)
        }
    }

    fun showLoggedOut(){
        binding.loginButton.visibility = VISIBLE
        binding.profileImage.visibility = GONE
        loadDefaultIcon()
    }

    fun setClickListeners(listener: LoginAndProfileListener) {
        binding.loginButton.setOnClickListener { listener.onLoginClick() }
        binding.profileImage.setOnClickListener { listener.onProfileClick() }
    }

    fun setLoggedIn(imageUrl: String?){
        binding.loginButton.visibility = GONE
        binding.profileImage.visibility = VISIBLE
        // A null or blank URL skips loading, so the previous image stays in place.
        if(imageUrl.isNotNullOrBlank())
            ImageLoader.with(context).load(imageUrl).circleCrop().into(binding.profileImage)
    }

    interface LoginAndProfileListener {
        fun onProfileClick()
        fun onLoginClick()
    }
}
