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
import com.fennenex.afinadorlite.customViews.GameNoteAreaView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import com.fennenex.afinadorlite.freshProcess
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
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

    /** The notes of the learning pages play() turned, in turn, and what each page's note areas played when tapped. */
    private val pagesTurned = mutableListOf<String>()
    private val pagesHeard = mutableListOf<List<List<String>>>()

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
        // A worker thread loads it: waited for in real time, so the main looper's clock stays where it was.
        while ((list.adapter == null || list.adapter === old) && System.currentTimeMillis() < end) { idle(0); Thread.sleep(10) }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return (1 until list.adapter!!.itemCount).mapNotNull { row ->
            list.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<GameMapCard>(R.id.game_card)
                ?.takeIf { it.visibility == View.VISIBLE }
        }
    }

    /** The notes each note area on show plays when tapped: one list per area, left to right. */
    private fun noteAreas(): List<List<String>> {
        val played = mutableListOf<String>()
        val raw = R.raw::class.java.fields.associateBy({ DataSource.toDataSource("android.resource://${main.packageName}/${it.getInt(null)}") }, { it.name })
        ShadowMediaPlayer.setMediaInfoProvider { played += raw.getValue(it); ShadowMediaPlayer.MediaInfo() }
        val page = game.requireView()
        val areas = if (page.findViewById<View>(R.id.multiple_game_note_area).isShown) listOf(R.id.first_game_note_area, R.id.second_game_note_area) else listOf(R.id.game_note_area)
        return areas.map { played.clear(); page.findViewById<GameNoteAreaView>(it).noteButton.performClick(); played.toList() }
    }

    /** The answer colour a button's background turns to. */
    private fun colour(button: CustomGameButton) =
        ((button.background as TransitionDrawable).getDrawable(1) as GradientDrawable).color!!.defaultColor

    /**
     * Plays the shown level, tapping the right (or a wrong) answer each round as the round's own
     * answers mark it, until [done]; returns the colours the tapped buttons turned to.
     */
    private fun play(right: Boolean, step: Long = 400, done: (Int) -> Boolean) = play({ right }, step, done)

    /** Plays as above, tapping round i's right answer when right(i), looking every step ms. */
    private fun play(right: (Int) -> Boolean, step: Long = 400, done: (Int) -> Boolean): Set<Int> {
        val colours = mutableSetOf<Int>()
        val buttons = game.gameButtons
        var taps = 0
        repeat(120_000 / step.toInt()) {
            if (done(taps)) return colours
            idle(step)
            Thread.sleep(60) // a next level is prepared on a worker thread
            if (buttons.nextButton.isShown) {
                if (buttons.nextButton.isEnabled) {
                    pagesTurned += GameSession.tutorialNote()
                    pagesHeard += noteAreas()
                    buttons.nextButton.performClick()
                }
                return@repeat
            }
            val answers = listOf(buttons.firstAnswer to buttons.firstAnswerResponse, buttons.secondAnswer to buttons.secondAnswerResponse,
                buttons.thirdAnswer to buttons.thirdAnswerResponse) +
                listOfNotNull(runCatching { buttons.fourthAnswer to buttons.fourthAnswerResponse }.getOrNull())
            val r = right(taps)
            val (button, _) = answers.firstOrNull { it.first.isShown && it.first.isEnabled && it.second.markedCorrect == r } ?: return@repeat
            button.performClick()
            taps++
            assertEquals(if (r) AnswerType.RIGHT.value else AnswerType.WRONG.value, button.state)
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
        // Back while the next round slides in: nothing of that round plays after it.
        idle(500)
        val played = mutableListOf<String>()
        ShadowMediaPlayer.setMediaInfoProvider { played += it.toString(); ShadowMediaPlayer.MediaInfo() }
        AppStarter.back(main)
        assertEquals(HomeType.GAMES.tag, main.navController.currentTag())
        assertTrue(game.isHidden && map.isVisible)
        idle(3000)
        assertEquals(emptyList<String>(), played)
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
            if (card == R.id.intervals_card) {
                // Level two opens by itself: its first page, the major third, plays its two notes in two areas.
                play(true) { "MajorThird" in pagesTurned }
                assertEquals(listOf(listOf("e2"), listOf("gsus2")), pagesHeard[pagesTurned.indexOf("MajorThird")])
            }
            main.finish()
        }
    }

    @Test
    fun playOpensTheLastLevelAndAfterTheLastNotesLevelPractice() {
        // A new install: Play opens guided progress' first level with its learning pages, then its rounds.
        main = AppStarter.startToMain()
        AppStarter.selectTab(main, HomeType.GAMES)
        main.findViewById<View>(R.id.play_button).performClick()
        AppStarter.idle()
        assertEquals(GameType.GUIDED_PROGRESS.typeName to 30L, GameSession.currentLevel().let { it.levelType to it.id })
        assertEquals("e2", GameSession.tutorialNote())
        play(true) { it == 2 }
        // Left at once, with the clock held to the steps taken here (running animations do not move it on), so the round
        // change the answer queued (300 ms) is still due when the notes level opens. None of it may run there: that
        // level's learning pages all show, one per tap, before its rounds. Its buttons are tapped as soon as they take
        // taps, as a user would.
        ShadowChoreographer.setPaused(true)
        game.requireView().findViewById<View>(R.id.back_button).performClick()
        idle(50)

        // The notes game's last level played to its end (the two before it passed): Play practises the notes.
        for (id in listOf(0L, 1L)) LevelStore.save(LevelManager.getGameTrack(id, GameType.NOTE_BY_NOTE.typeName).apply { bestProgress = 100.0 })
        main.findViewById<View>(R.id.note_by_note_card).performClick()
        idle(50)
        mapCards()[2].performClick()
        idle(50)
        pagesTurned.clear()
        play(true, step = 50) { game.isHidden }
        assertEquals(listOf("c3", "f3", "csus3"), pagesTurned)
        ShadowChoreographer.setPaused(false)
        map.requireView().findViewById<View>(R.id.back_button).performClick()
        AppStarter.idle()
        main.findViewById<View>(R.id.play_button).performClick()
        AppStarter.idle()
        assertEquals("practice_" + GameType.NOTE_BY_NOTE.typeName, GameSession.currentLevel().levelType)
        assertTrue(AppStarter.texts(game.requireView()).any { main.getString(R.string.practice_text) in it })
        play(true) { it == 2 }
    }

    @Test
    fun guidedLevelHoldsRoundsOfItsTypesAndPlaysOnToTheNext() {
        openNotesMap(card = R.id.guided_progress_card)
        mapCards()[0].performClick()
        AppStarter.idle()
        val levelOne = GameSession.currentLevel().id
        assertEquals(20, GameSession.exercises().totalSteps())
        // Each type's rounds take its items in turn.
        val asked = GameSession.exercises().rounds().groupBy({ it.type }, { it.answers!![it.correctIndex] })
        assertEquals(listOf("e2", "a2", "d3"), asked[GameType.NOTE_BY_NOTE.typeName]!!.take(3))
        assertEquals(listOf("C", "G", "D"), asked[GameType.WHAT_IS_THE_CHORD.typeName]!!.take(3))
        assertEquals(listOf(GameType.NOTE_BY_NOTE, GameType.INTERVALS, GameType.WHAT_IS_THE_CHORD).map { it.typeName }.toSet(),
            GameSession.exercises().rounds().map { it.type }.toSet())
        play(true) { GameSession.currentLevel().id != levelOne }
        assertEquals(31L, GameSession.currentLevel().id)
        // Level 2 is prepared on a worker thread as its panels slide out; a busy device may let that thread show the
        // first round only after the learning pages were read, and their Play shows the round again. Here it waits at
        // the resources' lock (its title reads them) until then: the round, notes in an intervals level, takes the
        // answer on its own type's buttons both times.
        synchronized(game.requireContext().assets) { play(true) { GameSession.isLevelRestarting() } }
        // Its learning pages are intervals, though its first round is notes: each plays its two notes in two areas.
        assertEquals(listOf("PerfectFourth", "PerfectFifth", "MajorSixth", "PerfectOctave"), pagesTurned.takeLast(4))
        assertEquals(listOf("a2", "b2", "csus3", "e3").map { listOf(listOf("e2"), listOf(it)) }, pagesHeard.takeLast(4))
        play(true) { it == 1 }
        // Level 3's pages, chords after the intervals, each play the chord in one area.
        play(true) { GameSession.currentLevel().id != 31L }
        play(true) { GameSession.isLevelRestarting() }
        assertEquals(listOf("C", "G", "D"), pagesTurned.takeLast(3))
        assertEquals(listOf(listOf("c3", "e3", "g3", "c4", "e4"), listOf("g2", "b2", "d3", "g3", "d4", "g4"), listOf("d3", "a3", "d4", "fsus4"))
            .map { listOf(it) }, pagesHeard.takeLast(3))
    }

    @Test
    fun intervalsLevelsShowTheirIntervalsNames() {
        openNotesMap(card = R.id.intervals_card)
        val names = "P4, P5, M6 & P8"
        assertEquals(names, mapCards()[0].title.text.toString())
        mapCards()[0].performClick()
        AppStarter.idle()
        // Its first learning page names its interval in full under the short name.
        val page = AppStarter.texts(game.requireView())
        assertTrue(String.format(main.getString(R.string.intervals), names) in page)
        assertTrue("Perfect fourth" in page)
        play(false) { game.isHidden }
        assertTrue(AppStarter.texts(main.findViewById(R.id.achievement_view)).any { "$names: 0 %" in it })
    }

    @Test
    fun chordsLevelFailedAtItsLastAnswerKeepsLevelTwoLocked() {
        // 12 right, then 8 wrong: the last wrong answer adds two practice rounds, 12 of 22 is below the pass mark.
        openNotesMap(card = R.id.what_is_the_chord_card)
        val shown = map.requireView().findViewById<RecyclerView>(R.id.map_recycler_view).adapter
        mapCards()[0].performClick()
        AppStarter.idle()
        val levelOne = GameSession.currentLevel().id
        play({ it < 12 }) { game.isHidden || GameSession.currentLevel().id != levelOne }
        assertTrue(main.getString(R.string.try_again) in AppStarter.texts(main.findViewById(R.id.achievement_view)))
        assertEquals(listOf(true, false), mapCards(shown).take(2).map { it.isEnabled })
        main.finish()
        openNotesMap(restart = true, card = R.id.what_is_the_chord_card)
        assertEquals(listOf(true, false), mapCards().take(2).map { it.isEnabled })
    }

    @Test
    fun backKeyOnAMapReturnsToTheSelectionThenToTheTabBefore() {
        openNotesMap()
        AppStarter.back(main)
        assertEquals(HomeType.GAMES.tag, main.navController.currentTag())
        assertTrue(map.isHidden && games.findFragmentByTag(GameSelectionFragment::class.java.simpleName)!!.isVisible)
        AppStarter.back(main)
        assertEquals(HomeType.POINTER.tag, main.navController.currentTag())
    }
}
