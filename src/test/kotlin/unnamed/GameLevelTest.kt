package unnamed

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.customViews.CustomGameButton
import com.fennenex.afinadorlite.customViews.GameMapCard
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import com.fennenex.afinadorlite.freshProcess
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The notes game's levels as GameFragment drives them: the bundled data imported at start, a
 * level started, every round answered through GameProgress, the result saved by LevelSession.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameLevelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val notes = GameType.NOTE_BY_NOTE.typeName

    @Before
    fun startApp() {
        freshProcess()
        AfinadorApp::class.java.getDeclaredField("appContext").apply { isAccessible = true }.set(null, context)
        SettingsStore(context)
        GameDataRepository().loadAll()
        LevelManager.initialize()
    }

    /** Plays a level, answering round i right when right(i); returns the level's score keeper. */
    private fun play(type: String, id: Long, right: (Int) -> Boolean): GameProgress {
        LevelSession.startLevel(type, id)
        val score = LevelSession.progressControllerManager
        val button = CustomGameButton(context, null)
        val total = LevelSession.levelStepManager.totalSteps()
        for (i in 0 until total) {
            val round = LevelSession.getExerciseAt(i)
            val pick = if (right(i)) round.answerIndex else (round.answerIndex + 1) % round.options!!.size
            val answer = AnswerState(round.options!![pick], GameType.fromTypeName(round.gameType!!), (pick == round.answerIndex).toString())
            val result = score.answer(answer, button, i, null, total)
            assertEquals(if (right(i)) AnswerResult.RIGHT_ANSWER else AnswerResult.WRONG_ANSWER, result)
            assertEquals(if (right(i)) AnswerType.RIGHT.value else AnswerType.WRONG.value, button.state)
            score.updateScore(i)
        }
        LevelSession.updateLevelProgress()
        return score
    }

    /** The stored progress of a level as the map reads it, waiting for the saving thread. */
    private fun storedProgress(type: String, index: Int, atLeast: Double = 0.0): Double {
        val end = System.currentTimeMillis() + 3000
        while (true) {
            val progress = GamesDatabase.getGame(type, context, Gson()).tracks!![index].level.progress
            if (progress >= atLeast || System.currentTimeMillis() > end) return progress
            Thread.sleep(20)
        }
    }

    /** The notes game's map as the games tab shows it: whether each level's card can be tapped. */
    private fun mapCardsOpen(): List<Boolean> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val map = GameMapFragment().apply { arguments = bundleOf("game_type" to notes) }
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, map).commitNow()
        val list = map.requireView().findViewById<RecyclerView>(R.id.map_recycler_view)
        val end = System.currentTimeMillis() + 3000
        while (list.adapter == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return (1 until list.adapter!!.itemCount).mapNotNull { row ->
            list.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<GameMapCard>(R.id.game_card)
                ?.takeIf { it.visibility == android.view.View.VISIBLE }?.isEnabled
        }
    }

    @Test
    fun levelOnePassedWithRightAnswersOpensLevelTwoAndIsKept() {
        assertEquals(listOf(true, false), mapCardsOpen().take(2))
        assertEquals(0.0, storedProgress(notes, 0), 0.0)
        val wrong = play(notes, 0) { false }
        assertFalse(wrong.isLevelComplete())
        assertEquals(0.0, storedProgress(notes, 0), 0.0)

        val right = play(notes, 0) { true }
        assertTrue(right.isLevelComplete())
        assertEquals(1L, LevelManager.currentGameTrack!!.id)
        // The map opens a level once the row before it reached 60 %; a new start reads it back.
        assertEquals(100.0, storedProgress(notes, 0, 100.0), 0.0)
        LevelManager.initialize()
        assertEquals(100.0, LevelManager.getLevelData(notes).tracks!![0].level.progress, 0.0)
        assertEquals(listOf(true, true), mapCardsOpen().take(2))
    }

    @Test
    fun rules() {
        // A level passes at 60 %: 12 of 20 right, not 11.
        assertTrue(play(notes, 1) { it < 12 }.isLevelComplete())
        assertFalse(play(notes, 1) { it < 11 }.isLevelComplete())

        // Practice opens once the level before the last milestone passed.
        val last = { GamesDatabase.getGame(notes, context, Gson()).tracks!!.last().result.score.toInt() * 100 }
        assertEquals(0, last())
        play(notes, 3) { true }
        storedProgress(notes, 3, 100.0)
        assertTrue(last() >= 60)
        // After the last level there is no next level (-1); -2 starts practice.
        assertEquals(-1L, LevelManager.currentGameTrack!!.id)
        LevelSession.startLevel(notes, -2)
        assertEquals("practice_$notes", LevelSession.level.levelType)
        assertEquals(20, LevelSession.levelStepManager.totalSteps())
    }
}
