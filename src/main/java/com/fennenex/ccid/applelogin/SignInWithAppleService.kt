/*
 * Starts a Sign in with Apple attempt by building an authorization URL from an
 * AppleSignInConfiguration. It passes that URL, wrapped in a parcelable AuthenticationAttempt, to
 * an AppleSignInFragment shown through the given FragmentManager under fragmentTag. The result
 * callback is set on each new fragment before it is shown. The init block also sets it on any
 * AppleSignInFragment already registered under the same tag, so callers should reuse the same tag
 * when recreating the service.
 */
package com.fennenex.ccid.applelogin

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.FragmentManager
import java.util.UUID
import unnamed.AppleSignInCallback
import unnamed.AppleSignInCallbackAdapter
import unnamed.AppleSignInConfiguration
import unnamed.AppleSignInFragment
import unnamed.AppleSignInResult

/**
 * A class representing the SignInWithAppleService.
 *
 * @param fragmentManager The [FragmentManager]
 * @param fragmentTag The tag name to use internally by the service
 * @param configuration The [AppleSignInConfiguration] used to build the auth attempt
 * @param callback Callback to receive the result
 *
 * @see AppleSignInConfiguration
 */
class SignInWithAppleService(
    private val fragmentManager: FragmentManager,
    private val fragmentTag: String,
    private val configuration: AppleSignInConfiguration,
    private val callback: (AppleSignInResult) -> Unit,
) {
    /**
     * Accepts an AppleSignInCallback interface instead of a lambda, and
     * AppleSignInCallbackAdapter.create turns it into the function type that the primary
     * constructor stores.
     */
    constructor(
        fragmentManager: FragmentManager,
        fragmentTag: String,
        configuration: AppleSignInConfiguration,
        callback: AppleSignInCallback,
    ) : this(
        fragmentManager,
        fragmentTag,
        configuration,
        AppleSignInCallbackAdapter.create(callback),
    )

    init {
        // Re-attach the callback to a fragment that survived a configuration change
        (fragmentManager.findFragmentByTag(fragmentTag) as? AppleSignInFragment)
            ?.setCallback(callback)
    }

    /**
     * Each call builds a new attempt with a fresh random state and shows a new fragment under
     * fragmentTag, and setCallback runs before show so the fragment has its callback when it is
     * added.
     */
    fun startSignIn() {
        with(
            AppleSignInFragment.newInstance(
                AuthenticationAttempt.CREATOR.buildAuthenticationAttempt(configuration)
            )
        ) {
            setCallback(callback)
            show(fragmentManager, fragmentTag)
        }
    }

    data class AuthenticationAttempt(
        val authenticationUri: String,
        val redirectUri: String,
        val state: String,
    ) : Parcelable {
        /**
         * Reads the three strings in the same order writeToParcel writes them, and a null read
         * becomes the literal "invalid" instead of throwing.
         */
        constructor(
            parcel: Parcel,
        ) : this(
            parcel.readString() ?: "invalid",
            parcel.readString() ?: "invalid",
            parcel.readString() ?: "invalid",
        )

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(authenticationUri)
            parcel.writeString(redirectUri)
            parcel.writeString(state)
        }

        companion object {
            @JvmField
            val CREATOR: AuthenticationAttemptCreator = AuthenticationAttemptCreator()
        }

        class AuthenticationAttemptCreator : Parcelable.Creator<AuthenticationAttempt> {
            override fun createFromParcel(parcel: Parcel): AuthenticationAttempt {
                return AuthenticationAttempt(parcel)
            }

            override fun newArray(size: Int): Array<AuthenticationAttempt?> {
                return arrayOfNulls(size)
            }

            /**
             * state defaults to a random UUID string. It is sent as the state query parameter and
             * also kept in the returned attempt, alongside the redirect URI.
             */
            fun buildAuthenticationAttempt(
                configuration: AppleSignInConfiguration,
                state: String = UUID.randomUUID().toString(),
            ): AuthenticationAttempt {
                val authAttemptUri = "https://appleid.apple.com/auth/authorize"

                // appendQueryParameter encodes each value, so a scope of "name email" ends up as
                // name%20email, and form_post asks the provider to return its response as a form
                // POST to redirect_uri.
                val builder = Uri.parse(authAttemptUri).run {
                    buildUpon().apply {
                        appendQueryParameter("response_mode", "form_post")
                        appendQueryParameter("response_type", configuration.responseType)
                        appendQueryParameter("client_id", configuration.clientId)
                        appendQueryParameter("redirect_uri", configuration.redirectUri)
                        appendQueryParameter("scope", configuration.scope)
                        appendQueryParameter("state", state)
                    }
                }

                return AuthenticationAttempt(
                    builder.build().toString(),
                    configuration.redirectUri,
                    state,
                )
            }
        }
    }
}
