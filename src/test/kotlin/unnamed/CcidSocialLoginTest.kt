/*
 * Tests Facebook log-in through PerformSocialLoginUseCase as CcidTestGraph wires it. The SDK is
 * initialised, the use case is launched on the main thread, and the test waits for the activity
 * the SDK starts for a result. FacebookLoginStandIn then answers that start with an e-mail and
 * name. The test checks the returned user, the JWT and token type written to preferences, and the
 * listener's log.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import ccidserver.FacebookLoginStandIn
import com.facebook.FacebookSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Facebook log-in: FacebookLoginHelper (Facebook SDK) -> SocialSignIn -> GetUser, answered by the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class CcidSocialLoginTest {
    private val graph = CcidTestGraph()

    @After
    fun tearDown() = graph.close()

    @Test
    fun facebookLogInCreatesASession() {
        // The SDK is given an application id and client token before sdkInitialize.
        FacebookSdk.setApplicationId("0")
        FacebookSdk.setClientToken("stand-in")
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(ApplicationProvider.getApplicationContext())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var result: LoginOutcome<CcidLoginResult, LoginErrorCode>? = null
        // The use case runs up to the SDK's activity start, then suspends until the answer comes.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            result = graph.performSocialLogin(SocialLoginParams(Session.FACEBOOK, SocialLoginHandlerImpl(activity)))
        }
        // peek leaves the start queued for the next line to take.
        awaitMain { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        // The answer reuses the started request code and intent.
        FacebookLoginStandIn.answer(activity, started.requestCode, started.intent, "bia@example.com", "Bia")
        awaitMain { result != null }

        assertEquals("Bia", (result as OkResult).value.user.name)
        // first() reads the value stored now, so the preference must already be written.
        assertEquals(graph.server.sessions.single().jwt, runBlocking { graph.preferences.getJwtTokenFlow().first() })
        assertEquals(Session.FACEBOOK, runBlocking { graph.preferences.getSocialTokenTypeFlow().first() })
        assertEquals(listOf("login bia@example.com"), graph.events)
    }
}
