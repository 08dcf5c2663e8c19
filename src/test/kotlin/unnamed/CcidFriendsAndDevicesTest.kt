/*
 * Drives the account screens from the settings tab's login cell and checks that My devices and
 * Friends both show and change the server's sessions, friend requests and friendships. One server
 * runs for the whole class. Each test seeds accounts, sessions and requests on it directly, logs
 * in, opens a row of the account menu, then asserts on the screen's texts and on the server's
 * collections. Both tests end with a log-out from the cell.
 */
package unnamed

import android.app.Activity
import ccidserver.AccountServer
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.AppStarter
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Friends and My devices from the app's start: settings tab, login cell, my account, against the account stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AfinadorApp::class)
class CcidFriendsAndDevicesTest {
    companion object {
        private val server = AccountServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The URL is set in @BeforeClass, before any test instance, and so before `main`, is
            // built.
            System.setProperty("ccid.server.url", server.start().url)
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    /**
     * JUnit builds a new instance for each test, so each test starts from a freshly started main
     * screen.
     */
    private val main = AppStarter.startToMain()

    /** Opens my account's [row]; the screen, once it shows [shown]. */
    private fun open(row: String, shown: String): Activity {
        val ccid = AppStarter.openAccountFromLoginCell(main)
        tap(ccid, row)
        // Returns only once [shown] is on screen, so callers can read screenTexts at once without
        // waiting again.
        awaitMain { shown in screenTexts(ccid) }
        return ccid
    }

    private fun account(id: Long, name: String) =
        AccountServer.Account(id, name, "${name.lowercase()}@example.com", "secret1", null, null).also { server.accounts[it.email] = it }

    @Test
    fun myDevicesListsTheSessionsThisOneFirstAndLogsOtherDevicesOut() {
        val ana = account(50, "Ana")
        logInWithEmail(main, ana.email)
        // The returned session is kept so the test can later remove it from server.sessions and
        // add it back.
        val laptop = server.logInElsewhere(ana, AccountServer.Device("Chrome on Windows", "DESKTOP", "2026-12-01T10:15:00Z", "São Paulo, Brasil", "200.1.2.3"))
        var ccid = open("My devices", "Chrome on Windows")
        val shown = screenTexts(ccid)
        // indexOf gives -1 for a missing text, which lies outside 0 until n. The check passes only
        // if "Active now" exists and comes before the other device, so this device is listed
        // first.
        assertTrue(shown.indexOf("Active now") in 0 until shown.indexOf("Chrome on Windows"))
        // The device's location and address are shown as one text, joined by " · ".
        assertTrue("São Paulo, Brasil · 200.1.2.3" in shown)
        // The laptop's session ended meanwhile: the server refuses, the list stays.
        server.sessions.remove(laptop)
        // The session has gone from the server, so this log-out is refused: an error toast appears
        // and the row stays.
        tap(ccid, "Log out")
        tapInDialog("Log out")
        awaitMain { ShadowToast.getTextOfLatestToast() == "Something went wrong. Try again" }
        assertTrue("Chrome on Windows" in screenTexts(ccid))
        // Putting the same session back lets the same log-out succeed, which removes both the row
        // and the server's session.
        server.sessions += laptop
        tap(ccid, "Log out")
        tapInDialog("Log out")
        awaitMain { "Chrome on Windows" !in screenTexts(ccid) }
        assertFalse(laptop in server.sessions)
        // Log out of all other devices leaves this one.
        server.logInElsewhere(ana, AccountServer.Device("Safari on iPhone", "MOBILE", "2026-12-02T08:00:00Z"))
        server.logInElsewhere(ana, AccountServer.Device("Firefox on Linux", "DESKTOP", "2026-12-03T08:00:00Z"))
        ccid = open("My devices", "Firefox on Linux")
        tap(ccid, "Log out of all other devices")
        tapInDialog("Confirm")
        awaitMain { screenTexts(ccid).none { it == "Safari on iPhone" || it == "Firefox on Linux" } }
        // Only this device's row and its one server session remain.
        assertEquals(1, screenTexts(ccid).count { it == "Active now" })
        assertEquals(1, server.sessions.count { it.accountId == ana.id })
        AppStarter.logOutFromLoginCell(main)
    }

    @Test
    fun friendsAnswersTheRequestsAndRemovesAFriendOnlyWhenConfirmed() {
        val eva = account(60, "Eva")
        val bia = account(61, "Bia")
        val caio = account(62, "Caio")
        val duda = account(63, "Duda")
        // A friendship is a set of two ids, so membership checks match the pair in either order.
        server.friendships += setOf(eva.id, bia.id)
        server.friendRequests += AccountServer.FriendRequest("r1", caio.id, eva.id, "2026-12-10T09:00:00Z", "CIFRA")
        server.friendRequests += AccountServer.FriendRequest("r2", duda.id, eva.id, "2026-12-11T09:00:00Z", "PALCO")
        logInWithEmail(main, eva.email)
        var ccid = open("Friends", "Caio wants to be your friend")
        assertTrue("Duda wants to be your friend" in screenTexts(ccid) && "Bia" in screenTexts(ccid))
        // Opening the list marks every pending request as seen on the server.
        awaitMain { server.friendRequests.all { it.seen } }
        tap(ccid, "Accept")
        awaitMain { "Request accepted" in screenTexts(ccid) }
        assertTrue(setOf(eva.id, caio.id) in server.friendships)
        tap(ccid, "Ignore")
        awaitMain { "Request ignored" in screenTexts(ccid) }
        // After one accept and one ignore, no request is left on the server.
        assertTrue(server.friendRequests.isEmpty())
        assertFalse(setOf(eva.id, duda.id) in server.friendships)
        // Removing Bia: the dialog's cancel keeps her, its delete removes her.
        tap(ccid, "Remove")
        tapInDialog("Cancel")
        // Waits for the dialog to close before checking that the friendship survived the cancel.
        awaitMain { dialog().isEmpty() }
        assertTrue(setOf(eva.id, bia.id) in server.friendships && "Bia" in screenTexts(ccid))
        tap(ccid, "Remove")
        tapInDialog("Delete")
        awaitMain { "Bia" !in screenTexts(ccid) }
        assertFalse(setOf(eva.id, bia.id) in server.friendships)
        // Reopened: Caio is a friend, and no request is left.
        ccid = open("Friends", "Caio")
        assertTrue(screenTexts(ccid).none { it.endsWith("wants to be your friend") })
        AppStarter.logOutFromLoginCell(main)
    }
}
