package unnamed

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.fennenex.cifraclubpatrocine.Backend.API.PatrocineAPI
import com.fennenex.cifraclubpatrocine.Backend.API.SponsorRepository
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the subscription part as the app's start does, for a signed-in or signed-out user. */
class TestLogin(override val isLoggedIn: Boolean) : SubscriptionManager2.LoginCcidInterface {
    override val ccid: String? = if (isLoggedIn) "42" else null
    override fun getSessionToken(): String? = ccid
    override fun launchLogin(activity: Activity) {}
    override fun getUserName(): String? = "Ana"
}

fun startSubscriptions(loggedIn: Boolean = false): SubscriptionManager {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val manager = SubscriptionManager(app, SponsorRepository(PatrocineAPI.sponsorService))
    SubscriptionManager2.initialize(app, TestLogin(loggedIn), object : SubscriptionManager2.FcmInterface {
        override fun getFcmToken() = ""
    })
    return manager
}

/** Runs the main looper (and lets background work go on) until [done] holds or 10 s pass. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    check(done()) { "timed out" }
}

/** The interstitial as the app's injection builds it, from the factory's parts. */
fun interstitialManager(subscriptionManager: SubscriptionManager, adMediator: AdMediator): InterstitialManager {
    val repository = InterstitialRepository()
    return InterstitialFactory.create(
        InterstitialFactory.getInterstitial(adMediator),
        InterstitialFactory.createAdPolicy(
            ShouldLoadInterstitialUseCase(subscriptionManager),
            InterstitialFactory.createFrequencyGate(repository, subscriptionManager)
        ),
        InterstitialFactory.createInterstitial(adMediator, repository),
        adMediator
    )
}

/** A Compose screen's texts and content descriptions, read from its semantics tree (no Compose test artifact is served). */
private fun root(v: View): ViewRootForTest? =
    v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

private fun nodes(activity: Activity): List<SemanticsNode> {
    shadowOf(Looper.getMainLooper()).idle()
    fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
    return all(root(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
}

private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
    config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

fun texts(activity: Activity) = nodes(activity).flatMap { it.texts() }

/** Taps the first clickable node that shows [label]. */
fun click(activity: Activity, label: String) = nodes(activity)
    .first { it.config.getOrNull(SemanticsActions.OnClick) != null && label in it.texts() }
    .config[SemanticsActions.OnClick].action!!.invoke()
