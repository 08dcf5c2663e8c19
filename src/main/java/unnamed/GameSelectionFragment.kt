package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.customViews.GameSelectionGameType

/**
 * The games tab's first screen: a card per game type opens its map, Play continues the last level
 * played. Each card shows the badge tier its game reached.
 */
class GameSelectionFragment : Fragment() {

    interface GameSelectionListener {
        fun onGuidedProgressRequested()
        fun onNoteByNoteRequested()
        fun onIntervalsRequested()
        fun onWhatIsTheChordRequested()
        fun onPlayRequested(lastUserLevel: Level, gameType: String)
    }

    private var listener: GameSelectionListener? = null
    private var lastLevel: Level? = null
    private var lastGameType = GameType.GUIDED_PROGRESS.typeName
    private var cards = emptyMap<GameType, GameSelectionGameType>()

    /** A level whose progress is below this has not been passed yet. */
    val milestoneThreshold = GameProgress.PASSING_GRADE

    fun setListener(listener: GameSelectionListener) {
        this.listener = listener
    }

    /** The level Play continues with: the last one started, of its game type. */
    fun showLevelSession(level: Level, gameType: String) {
        lastLevel = level
        lastGameType = gameType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.game_selection_fragment, container, false)
        cards = mapOf(
            GameType.GUIDED_PROGRESS to root.findViewById(R.id.guided_progress_card),
            GameType.NOTE_BY_NOTE to root.findViewById(R.id.note_by_note_card),
            GameType.INTERVALS to root.findViewById(R.id.intervals_card),
            GameType.WHAT_IS_THE_CHORD to root.findViewById(R.id.what_is_the_chord_card)
        )
        cards[GameType.GUIDED_PROGRESS]!!.setOnClickListener { listener?.onGuidedProgressRequested() }
        cards[GameType.NOTE_BY_NOTE]!!.setOnClickListener { listener?.onNoteByNoteRequested() }
        cards[GameType.INTERVALS]!!.setOnClickListener { listener?.onIntervalsRequested() }
        cards[GameType.WHAT_IS_THE_CHORD]!!.setOnClickListener { listener?.onWhatIsTheChordRequested() }
        root.findViewById<View>(R.id.play_button).setOnClickListener {
            if (LevelManager.isInitialized) {
                val id = lastLevel?.id ?: SelectedInstrumentStore.lastLevel(lastGameType)
                // Past the game's last level (-1) or after its practice (-2), Play practises the game.
                val level = if (id < 0) Level().apply { this.id = -2 } else lastLevel ?: LevelManager.getGameTrack(id, lastGameType)
                listener?.onPlayRequested(level, lastGameType)
            }
        }
        showBadges()
        return root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) showBadges()
    }

    private fun showBadges() {
        for ((type, card) in cards) {
            if (type == GameType.GUIDED_PROGRESS) continue
            when (LevelStatus.fromLevel(SelectedInstrumentStore.highestLevel(type))) {
                LevelStatus.NEVER_PLAYED -> card.markNeverPlayed()
                LevelStatus.LEVEL_ONE -> card.markLevelOne()
                LevelStatus.LEVEL_TWO -> card.markLevelTwo()
                LevelStatus.LEVEL_THREE -> card.markLevelCompleted()
            }
        }
    }
}
