package unnamed

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fennenex.afinadorlite.AppStarter
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.activities.main.MainActivity
import com.fennenex.afinadorlite.customViews.CustomGameButton
import com.fennenex.afinadorlite.customViews.GameMapCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import com.fennenex.afinadorlite.freshProcess
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The games tab from the app's start: the notes game's map, a level played by tapping the answers. */
@RunWith(AndroidJUnit4::class)
class GameTabTest {
    private lateinit var main: MainActivity
    private val games get() = main.navController.gamesFragment().childFragmentManager
    private val map get() = games.findFragmentByTag(GameMapFragment::class.java.simpleName) as GameMapFragment
    private val game get() = games.findFragmentByTag(GameFragment::class.java.simpleName) as GameFragment

    /** Each test starts from a new install: the game database is opened afresh in this test's app. */
    @Before
    fun newInstall() = freshProcess()

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun openNotesMap(restart: Boolean = false, card: Int = R.id.note_by_note_card) {
        main = if (restart) Robolectric.buildActivity(MainActivity::class.java).setup().get() else AppStarter.startToMain()
        AppStarter.selectTab(main, HomeType.GAMES)
        main.findViewById<View>(card).performClick()
        AppStarter.idle()
    }

    /** The map's level cards once it has (re)loaded: whether each can be tapped. */
    private fun mapCards(old: RecyclerView.Adapter<*>? = null): List<GameMapCard> {
        val list = map.requireView().findViewById<RecyclerView>(R.id.map_recycler_view)
        val end = System.currentTimeMillis() + 5000
        while ((list.adapter == null || list.adapter === old) && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return (1 until list.adapter!!.itemCount).mapNotNull { row ->
            list.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<GameMapCard>(R.id.game_card)
                ?.takeIf { it.visibility == View.VISIBLE }
        }
    }

    /** The answer colour a button's background turns to. */
    private fun colour(button: CustomGameButton) =
        ((button.background as TransitionDrawable).getDrawable(1) as GradientDrawable).color!!.defaultColor

    /**
     * Plays the shown level, tapping the right (or a wrong) answer each round as the round's own
     * answers mark it, until [done]; returns the colours the tapped buttons turned to.
     */
    private fun play(right: Boolean, done: (Int) -> Boolean): Set<Int> {
        val colours = mutableSetOf<Int>()
        val buttons = game.gameButtons
        var taps = 0
        repeat(300) {
            if (done(taps)) return colours
            idle(400)
            Thread.sleep(60) // the next round's slide starts from a timer thread
            if (buttons.nextButton.isShown) {
                if (buttons.nextButton.isEnabled) buttons.nextButton.performClick()
                return@repeat
            }
            val answers = listOf(buttons.firstAnswer to buttons.firstAnswerResponse, buttons.secondAnswer to buttons.secondAnswerResponse,
                buttons.thirdAnswer to buttons.thirdAnswerResponse) +
                listOfNotNull(runCatching { buttons.fourthAnswer to buttons.fourthAnswerResponse }.getOrNull())
            val (button, _) = answers.firstOrNull { it.first.isShown && it.first.isEnabled && it.second.markedCorrect == right } ?: return@repeat
            button.performClick()
            taps++
            assertEquals(if (right) AnswerType.RIGHT.value else AnswerType.WRONG.value, button.state)
            colours += colour(button)
        }
        error("the level did not end: " + AppStarter.texts(game.requireView()) + " hidden=" + game.isHidden)
    }

    @Test
    fun levelOnePlayedRightOpensLevelTwoAndIsKeptAfterARestart() {
        openNotesMap()
        assertEquals(listOf(true, false), mapCards().take(2).map { it.isEnabled })

        mapCards()[0].performClick()
        AppStarter.idle()
        val levelOne = GameSession.currentLevel().id
        val green = main.getColor(R.color.game_answer_right)
        assertEquals(setOf(green), play(true) { GameSession.currentLevel().id != levelOne })

        // Level two follows at once; leaving it returns to the map, where level two is open.
        val shown = map.requireView().findViewById<RecyclerView>(R.id.map_recycler_view).adapter
        game.requireView().findViewById<View>(R.id.back_button).performClick()
        AppStarter.idle()
        assertTrue(game.isHidden && map.isVisible)
        assertEquals(listOf(true, true), mapCards(shown).take(2).map { it.isEnabled })

        main.finish()
        openNotesMap(restart = true)
        assertEquals(listOf(true, true), mapCards().take(2).map { it.isEnabled })
    }

    @Test
    fun wrongAnswersFailTheLevelAndUnlockNothing() {
        // Every answer wrong: red, the level fails with "try again", level two stays as it was.
        openNotesMap()
        val before = mapCards().take(2).map { it.isEnabled }
        mapCards()[0].performClick()
        AppStarter.idle()
        val failed = GameSession.currentLevel()
        assertEquals(setOf(main.getColor(R.color.game_answer_wrong)), play(false) { game.isHidden })
        assertTrue(main.getString(R.string.try_again) in AppStarter.texts(main.findViewById(R.id.achievement_view)))
        assertTrue(map.isVisible)
        assertEquals(before, mapCards().take(2).map { it.isEnabled })

        // Tapping "try again" plays the failed level again.
        main.findViewById<View>(R.id.achievement_view).apply { assertTrue(isShown) }.performClick()
        AppStarter.idle()
        assertTrue(game.isVisible)
        assertEquals(failed.levelType to failed.id, GameSession.currentLevel().let { it.levelType to it.id })
    }

    @Test
    fun practiceOpensAfterTheLastMilestone() {
        // The level before the last milestone passed, saved as the game saves a level's best progress.
        main = AppStarter.startToMain()
        val last = LevelManager.getGameTrack(3, GameType.NOTE_BY_NOTE.typeName).apply { bestProgress = 100.0 }
        LevelStore.save(last)
        AppStarter.selectTab(main, HomeType.GAMES)
        main.findViewById<View>(R.id.note_by_note_card).performClick()
        AppStarter.idle()
        mapCards()
        val practice = map.requireView().findViewById<View>(R.id.practice_button)
        assertTrue(practice.isShown)
        practice.performClick()
        AppStarter.idle()
        assertTrue(game.isVisible)
        assertTrue(AppStarter.texts(game.requireView()).any { main.getString(R.string.practice_text) in it })
    }

    @Test
    fun backKeyMidLevelReturnsToTheMap() {
        openNotesMap()
        mapCards()[0].performClick()
        AppStarter.idle()
        play(true) { it == 2 }
        AppStarter.back(main)
        assertEquals(HomeType.GAMES.tag, main.navController.currentTag())
        assertTrue(game.isHidden && map.isVisible)
    }

    @Test
    fun intervalsAndChordsPlayFromStart() {
        for (card in listOf(R.id.intervals_card, R.id.what_is_the_chord_card)) {
            openNotesMap(restart = card != R.id.intervals_card, card = card)
            assertEquals(listOf(true, false), mapCards().take(2).map { it.isEnabled })
            mapCards()[0].performClick()
            AppStarter.idle()
            // Its learning pages show this level's own items, not another game's level of the same number.
            val levelOne = GameSession.currentLevel()
            assertTrue(GameSession.tutorialNote() in levelOne.content!!.segmentsByMode.values.flatten())
            assertEquals(setOf(main.getColor(R.color.game_answer_right)), play(true) { GameSession.currentLevel().id != levelOne.id })
            main.finish()
        }
    }
}
