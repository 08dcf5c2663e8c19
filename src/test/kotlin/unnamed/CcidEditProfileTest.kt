package unnamed

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import ccidserver.AccountServer
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.AppStarter
import com.fennenex.afinadorlite.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Edit profile from the app's start: settings tab, login cell, my account, edit profile, against the account stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AfinadorApp::class)
class CcidEditProfileTest {
    companion object {
        private val server = AccountServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            System.setProperty("ccid.server.url", server.url)
            System.setProperty("ccid.cities.url", server.url.removeSuffix("graphql"))
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    private val main = AppStarter.startToMain()

    private fun openFromLoginCell(): Activity = AppStarter.openAccountFromLoginCell(main)

    private fun cellTitle() = main.findViewById<android.widget.TextView>(R.id.title_text).text.toString()

    /** Logs out from the settings tab's login cell once it shows the user (each test ends logged out). */
    private fun logOut() {
        AppStarter.selectTab(main, HomeType.HELP_AND_SETTINGS)
        awaitMain { cellTitle() != "Log in" }
        AppStarter.logOutFromLoginCell(main)
    }

    private fun logIn(email: String, password: String = "secret1") = logInWithEmail(main, email, password)

    private fun fields(activity: Activity) = semantics(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }

    private fun type(activity: Activity, vararg values: String) {
        awaitMain { fields(activity).size >= values.size }
        values.forEachIndexed { i, value -> fields(activity)[i].config[SemanticsActions.SetText].action!!(AnnotatedString(value)) }
    }

    private fun click(node: SemanticsNode) = node.config[SemanticsActions.OnClick].action!!()

    /** The clickable field labelled [label] (a picker's field). */
    private fun field(activity: Activity, label: String) = semantics(activity).first { n ->
        n.config.getOrNull(SemanticsActions.OnClick) != null && label in n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    }

    /** Opens edit profile from the account menu and the card at [index] (name, e-mail, birthdate, location, password, language). */
    private fun openCard(index: Int): Activity {
        val ccid = openFromLoginCell()
        tap(ccid, "Edit profile")
        fun edits() = semantics(ccid).filter { n -> n.config.getOrNull(SemanticsActions.OnClick) != null && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Edit" } }
        awaitMain { edits().size == 6 }
        click(edits()[index])
        return ccid
    }

    @Test
    fun editTheProfileFromTheAccountMenuWithThePassword() {
        server.accounts["eva@example.com"] = AccountServer.Account(20, "Eva", "eva@example.com", "secret1", null, null)
        logIn("eva@example.com")
        val account = server.accounts["eva@example.com"]!!

        // Name, saved with the current password.
        var ccid = openCard(0)
        type(ccid, "Eva Lima", "secret1")
        tap(ccid, "Save")
        awaitMain { account.name == "Eva Lima" }

        // Birthdate from the date picker.
        ccid = openCard(2)
        awaitMain { runCatching { field(ccid, "Birth date") }.isSuccess }
        click(field(ccid, "Birth date"))
        awaitMain { ShadowDialog.getLatestDialog() is DatePickerDialog }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 2, 5) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        type(ccid, "secret1")
        tap(ccid, "Save")
        awaitMain { account.birthdate == "05/03/1990" }

        // Country and city from their lists (the cities from the suggest service), then the language.
        ccid = openCard(3)
        awaitMain { runCatching { field(ccid, "Country") }.isSuccess }
        click(field(ccid, "Country"))
        tap(ccid, "Brasil")
        awaitMain { runCatching { field(ccid, "City") }.isSuccess }
        click(field(ccid, "City"))
        type(ccid, "Rio")
        tap(ccid, "Rio de Janeiro/RJ")
        type(ccid, "secret1")
        tap(ccid, "Save")
        awaitMain { account.countryId == 27 && account.cityId == 3304557 }
        ccid = openCard(5)
        awaitMain { runCatching { field(ccid, "Language") }.isSuccess }
        click(field(ccid, "Language"))
        tap(ccid, "Español")
        type(ccid, "secret1")
        tap(ccid, "Save")
        awaitMain { account.language == "SPANISH" }

        // Reopened, edit profile shows what was saved.
        ccid = openFromLoginCell()
        tap(ccid, "Edit profile")
        awaitMain { screenTexts(ccid).containsAll(listOf("Eva Lima", "05/03/1990", "Rio de Janeiro/RJ", "Español")) }

        logOut()
    }

    @Test
    fun noBirthdateAnUnknownLanguageAndACityNotFound() {
        // No birthdate, and a language the server knows and the app does not (Language.UNKNOWN__).
        server.accounts["ana@example.com"] = AccountServer.Account(30, "Ana", "ana@example.com", "secret1", null, "FRENCH")
        logIn("ana@example.com")

        // The date picker opens on today.
        var ccid = openCard(2)
        awaitMain { runCatching { field(ccid, "Birth date") }.isSuccess }
        click(field(ccid, "Birth date"))
        awaitMain { ShadowDialog.getLatestDialog() is DatePickerDialog }
        val today = java.util.Calendar.getInstance()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker.run {
            assertEquals(listOf(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH), today.get(java.util.Calendar.DAY_OF_MONTH)), listOf(year, month, dayOfMonth))
        }

        // The unknown language shows as none; the list offers the app's languages.
        ccid = openFromLoginCell()
        tap(ccid, "Edit profile")
        awaitMain { screenTexts(ccid).contains("Ana") }
        assertEquals(emptyList<String>(), screenTexts(ccid).filter { it in listOf("English", "Português", "Español") })
        ccid = openCard(5)
        awaitMain { runCatching { field(ccid, "Language") }.isSuccess }
        click(field(ccid, "Language"))
        tap(ccid, "Português")
        type(ccid, "secret1")
        tap(ccid, "Save")
        awaitMain { server.accounts["ana@example.com"]!!.language == "PORTUGUESE" }

        // Saving the location with no country picked, and none stored, keeps the account as it is.
        // The save's coroutine runs within the tap, and what it throws would reach the thread's
        // handler, which on a device ends the app.
        ccid = openCard(3)
        awaitMain { runCatching { field(ccid, "Country") }.isSuccess }
        type(ccid, "secret1")
        val thrown = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> thrown += e }
        tap(ccid, "Save")
        Thread.currentThread().uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), thrown)
        assertNull(server.accounts["ana@example.com"]!!.countryId)

        // A city search that finds nothing says so.
        ccid = openCard(3)
        awaitMain { runCatching { field(ccid, "Country") }.isSuccess }
        click(field(ccid, "Country"))
        tap(ccid, "Brasil")
        awaitMain { runCatching { field(ccid, "City") }.isSuccess }
        click(field(ccid, "City"))
        type(ccid, "Xique")
        awaitMain { "No results found" in screenTexts(ccid) }

        logOut()
    }

    @Test
    fun aWrongPasswordRefusesTheSave() {
        server.accounts["gil@example.com"] = AccountServer.Account(21, "Gil", "gil@example.com", "secret1", null, null)
        logIn("gil@example.com")
        val ccid = openCard(0)
        type(ccid, "Gilberto", "wrong1")
        tap(ccid, "Save")
        awaitMain { "Wrong password" in screenTexts(ccid) }
        assertEquals("Gil", server.accounts["gil@example.com"]!!.name)
        logOut()
    }

    @Test
    fun changeThePasswordThenLogInWithTheNewOne() {
        server.accounts["ivo@example.com"] = AccountServer.Account(23, "Ivo", "ivo@example.com", "secret1", null, null)
        logIn("ivo@example.com")
        val ccid = openCard(4)
        // A confirmation that differs from the new password is refused on the server too.
        type(ccid, "secret1", "secret2", "secret3")
        tap(ccid, "Save")
        awaitMain { "The passwords do not match" in screenTexts(ccid) }
        assertEquals("secret1", server.accounts["ivo@example.com"]!!.password)
        type(ccid, "secret1", "secret2", "secret2")
        val toasts = ShadowToast.shownToastCount()
        tap(ccid, "Save")
        awaitMain { server.accounts["ivo@example.com"]!!.password == "secret2" }
        // Saved: edit profile closes on the account menu, and no error shows.
        awaitMain { "My account" in screenTexts(ccid) }
        assertEquals(toasts, ShadowToast.shownToastCount())
        // Log out, then in with the new password.
        logOut()
        logIn("ivo@example.com", "secret2")
        awaitMain { cellTitle() == "Ivo" }
        logOut()
    }
}
