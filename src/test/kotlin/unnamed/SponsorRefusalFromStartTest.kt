/*
 * Starts AfinadorApp from reset statics, with the sponsor server running and a sibling app's
 * provider registered, then reaches MainActivity through AppStarter. The sibling reports one
 * pro_yearly subscription, which the start-up validation picks up. The test waits for the logged
 * false result of patrocineValidate and lets the app go idle. It then checks that nothing is
 * registered or stored, that the help and settings tab shows a filled banner, and that the
 * sensitivity lock is visible.
 */
package unnamed

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.AppStarter
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.freshProcess
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import standin.SponsorServerStandIn

/** The validation at MainActivity's start asks the sponsor validation server, whose stand-in refuses every licence. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AfinadorApp::class)
class SponsorRefusalFromStartTest {
    /** A sibling app sharing its subscription, as its own Provider does. */
    class SiblingApp : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, projection and selection: every query returns the same single row, with
         * the expired column 0.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(SubscriptionDS.COLUMN_GPA, SubscriptionDS.COLUMN_PRODUCT_ID, SubscriptionDS.COLUMN_PRODUCT_TYPE,
                SubscriptionDS.COLUMN_TOKEN, SubscriptionDS.COLUMN_PURCHASE_HASH, SubscriptionDS.COLUMN_APP, SubscriptionDS.COLUMN_EXPIRED)).apply {
                addRow(arrayOf("GPA.1", "pro_yearly", "subs", "sibling-token", "hash", "com.fennenex.sibling.first", 0))
            }
        /**
         * Writes and type lookups do nothing; the validation only needs query.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @After
    fun tearDown() = SponsorServerStandIn.stop()

    @Test
    fun theSponsorServersRefusalOfASiblingsLicenceLeavesTheUserFree() {
        freshProcess()
        SponsorServerStandIn.start()
        // The authority is the row's app column plus ".provider".
        Robolectric.buildContentProvider(SiblingApp::class.java).create("com.fennenex.sibling.first.provider")
        val main = AppStarter.startToMain()
        // Waits on the log line, as the refusal is only observed through it here.
        waitUntil { ShadowLog.getLogs().any { it.msg == "PatrocineAPI.get().patrocineValidate returned false" } }
        // Lets the work that follows the refusal finish before the state is read.
        AppStarter.idle()
        assertFalse(SubscriptionManager.getInstance().isRegistered)
        assertNull(SubscriptionStore.load(ApplicationProvider.getApplicationContext()))
        AppStarter.selectTab(main, HomeType.HELP_AND_SETTINGS)
        // A visible banner container holding an ad view shows the app treats the user as free.
        assertTrue(main.findViewById<View>(R.id.primaryBanner)!!.findViewById<ViewGroup>(R.id.banner_container)!!.let { it.isShown && it.childCount > 0 })
        assertTrue(main.findViewById<View>(R.id.sensibility_button)!!.findViewById<View>(R.id.lock_icon)!!.isShown)
    }
}
