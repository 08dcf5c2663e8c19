/*
 * A plain stand-in of Facebook's side of a Facebook log-in (its log-in activity and servers, which
 * can't answer here): it answers the log-in the Facebook SDK started, as Facebook's log-in activity
 * does, with a provider token that SocialProviderStandIn issues for the account a test gives.
 */
package ccidserver

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginClient

/** The keys are LoginFragment's (internal in the SDK). */
object FacebookLoginStandIn {
    /** [launched] and [requestCode]: the intent the SDK started for its log-in activity and its request code. */
    fun answer(activity: ComponentActivity, requestCode: Int, launched: Intent, email: String, name: String) {
        @Suppress("DEPRECATION")
        val request = launched.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<LoginClient.Request>("request")!!
        val token = AccessToken(
            SocialProviderStandIn.issueToken("FACEBOOK", email, name), request.applicationId, email,
            request.permissions, null, null, AccessTokenSource.WEB_VIEW, null, null, null,
        )
        val result = LoginClient.Result.createTokenResult(request, token)
        val data = Intent().putExtras(Bundle().apply { putParcelable("com.facebook.LoginFragment:Result", result) })
        activity.activityResultRegistry.dispatchResult(requestCode, Activity.RESULT_OK, data)
    }
}
