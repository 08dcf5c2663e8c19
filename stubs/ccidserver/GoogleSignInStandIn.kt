/*
 * A plain stand-in of Google's side of a Google sign-in through Credential Manager (the system's
 * credential service with Google's account picker and servers, which can't answer here): it takes the
 * request the app's CredentialManager sends, and answers it as the account picker does once the user
 * has chosen an account, with a Google ID token that SocialProviderStandIn issues for the account a
 * test gives, or as the user's cancel. A sign-out (clear credential state) is answered at once.
 */
package ccidserver

import android.credentials.ClearCredentialStateRequest
import android.credentials.Credential
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.credentials.IClearCredentialStateCallback
import android.credentials.ICredentialManager
import android.credentials.IGetCredentialCallback
import android.os.ICancellationSignal
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

object GoogleSignInStandIn {
    private var waiting: Pair<GetCredentialRequest, IGetCredentialCallback>? = null

    /** The sign-in request that waits for the user's choice; null when none does. */
    val request: GetCredentialRequest? @Synchronized get() = waiting?.first

    /** The system's credential service (Context.CREDENTIAL_SERVICE) as the app's CredentialManager reaches it. */
    val service: ICredentialManager = object : ICredentialManager.Default() {
        override fun executeGetCredential(request: GetCredentialRequest, callback: IGetCredentialCallback, callingPackage: String?): ICancellationSignal? {
            synchronized(this@GoogleSignInStandIn) { waiting = request to callback }
            return null
        }

        override fun clearCredentialState(request: ClearCredentialStateRequest?, callback: IClearCredentialStateCallback, callingPackage: String?): ICancellationSignal? {
            callback.onSuccess()
            return null
        }
    }

    /** The user picks the Google account [email]: the waiting request gets its ID token. */
    fun answer(email: String, name: String) {
        val callback = take()
        val type = GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
        val token = SocialProviderStandIn.issueToken("GOOGLE", email, name)
        val data = GoogleIdTokenCredential.Builder().setId(email).setIdToken(token).setDisplayName(name).build().data
        callback.onResponse(GetCredentialResponse(Credential(type, data)))
    }

    /** The user closes the account picker. */
    fun cancel() = take().onError(GetCredentialException.TYPE_USER_CANCELED, "The user closed the account picker")

    /** The waiting request's callback, once the request asks for a Google ID token. */
    @Synchronized
    private fun take(): IGetCredentialCallback {
        val (request, callback) = waiting ?: error("no Google sign-in is waiting")
        check(request.credentialOptions.any { it.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL })
        waiting = null
        return callback
    }
}
