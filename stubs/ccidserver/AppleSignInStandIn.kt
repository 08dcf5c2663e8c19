/*
 * A plain stand-in of Apple's side of a Sign in with Apple (its web sign-in page and the redirect
 * that ends it, which can't answer here): it answers the sign-in page that the sign-in library's web
 * view opened, as that page does once the user has signed in, by sending the web view to the
 * attempt's redirect URI with its state and an authorization code that SocialProviderStandIn issues
 * for the account a test gives.
 */
package ccidserver

import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity

object AppleSignInStandIn {
    fun answer(activity: FragmentActivity, email: String, name: String) {
        // The library's sign-in dialog (internal to it) shows the page in a web view.
        val webView = activity.supportFragmentManager.fragments.mapNotNull { it.view as? WebView }.single()
        val page = Uri.parse(webView.url)
        val redirect = Uri.parse(page.getQueryParameter("redirect_uri")).buildUpon()
            .appendQueryParameter("code", SocialProviderStandIn.issueToken("APPLE", email, name))
            .appendQueryParameter("state", page.getQueryParameter("state"))
            .build().toString()
        @Suppress("DEPRECATION")
        webView.webViewClient.shouldOverrideUrlLoading(webView, redirect)
    }
}
