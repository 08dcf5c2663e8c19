/*
 * Shows the track map for one game type as a vertical list, with a header view above the list and
 * an optional practice button below it. onCreateView finds the views, reads the "game_type" and
 * "from_game" arguments, colours the screen from the theme setting and calls updateHeaderText.
 * updateHeaderText sets the title strings and calls getGameMapAndGames, which builds a Game on the
 * IO dispatcher; back on Main, populateGameMap fills the lists and rebuilds both adapters. Showing
 * the hidden fragment again repeats the argument read and the load. Back, card and practice events
 * are forwarded to the GameMapListener given to setListener.
 */
package unnamed

import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.customViews.GameHeaderView
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GameMapFragment : BaseFragment(), GameMapAdapter.OnCardClickListener, GameTypeListener {

    /**
     * Inflated in onCreateView; as a lateinit field it throws if applyThemeColors or
     * onHiddenChanged touches it before then.
     */
    private lateinit var rootView: View

    private lateinit var headerView: GameHeaderView

    /**
     * Inflated on its own from map_header and handed to each new HeaderAdapter, so the title and
     * description it holds scroll with the list.
     */
    private lateinit var headerTitleView: View

    private lateinit var recyclerView: RecyclerView
    private lateinit var practiceButton: ConstraintLayout
    /**
     * Made visible only when a load is still running after 500 ms, and hidden again when the load
     * finishes.
     */
    private lateinit var gameSelectionLoadingView: FrameLayout

    private lateinit var screenTitle: TextView
    private lateinit var screenDescription: TextView

    /**
     * Both adapters are replaced on every load rather than updated.
     */
    private var gameMapAdapter: GameMapAdapter? = null
    private var headerAdapter: HeaderAdapter? = null

    private var gameType: String = ""

    /**
     * Written by the IO coroutine in getGameMapAndGames and read afterwards on Main by
     * populateGameMap.
     */
    private lateinit var game: Game

    var tunerLocalPreferences: SettingsStore = SettingsStore.instance

    /**
     * Full track list from the latest load; populateGameMap checks its last element to decide on
     * the practice entry.
     */
    private var gameItems: MutableList<GameTrack> = mutableListOf()

    /**
     * Tracks shown by the map adapter, plus one empty GameTrack at the end when the practice entry
     * is enabled.
     */
    private val displayItems: MutableList<GameTrack> = mutableListOf()
    
    /**
     * Stays null until setListener is called; until then, every forward from this fragment does
     * nothing.
     */
    private var listener: GameMapListener? = null
    private var fromGame: Int = GameFragmentType.SELECTION_GAME.value

    /**
     * Runs on the main dispatcher by default; onDestroy cancels its Job, which stops any load
     * still running.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * LIGHT gets the light palette and light gradient, and every other value gets the dark ones;
     * nothing is applied while context is null. It is only called from onCreateView.
     */
    private fun applyThemeColors() {
        when (tunerLocalPreferences.temperamentPref.value) {
            ThemeMode.LIGHT -> {
                context?.let {
                    rootView.setBackground(ResourceColors.getDrawable(it, R.color.colorPrimaryMainLight))
                    screenTitle.setTextColor(ResourceColors.getColor(it, R.color.gray_5))
                    screenDescription.setTextColor(ResourceColors.getColor(it, R.color.gray_2))
                    practiceButton.setBackground(
                        ResourceColors.getDrawable(
                            it,
                            R.drawable.light_select_game_bottom_gradient
                        )
                    )
                }
            }
            else -> {
                context?.let {
                    rootView.setBackground(ResourceColors.getDrawable(it, R.color.colorPrimaryMain))
                    screenTitle.setTextColor(ResourceColors.getColor(it, R.color.white))
                    screenDescription.setTextColor(ResourceColors.getColor(it, R.color.gray_3))
                    practiceButton.setBackground(
                        ResourceColors.getDrawable(
                            it,
                            R.drawable.dark_select_game_bottom_gradient
                        )
                    )
                }
            }
        }
    }

    public fun setListener(listener: GameMapListener) {
        this.listener = listener
    }

    /**
     * Only the four listed type names set the texts and start a load; any other value leaves the
     * header and the list unchanged. The practice click handler is set on every call either way.
     */
    private fun updateHeaderText() {
        when (gameType) {
            GameType.GUIDED_PROGRESS.typeName -> {
                screenTitle.setText(resources.getString(R.string.guided_progress_title))
                screenDescription.setText(resources.getString(R.string.note_by_note_subtitle))
                getGameMapAndGames(GameType.GUIDED_PROGRESS.typeName)
            }
            GameType.NOTE_BY_NOTE.typeName -> {
                screenTitle.setText(resources.getString(R.string.note_by_note_title))
                screenDescription.setText(resources.getString(R.string.note_by_note_subtitle))
                getGameMapAndGames(GameType.NOTE_BY_NOTE.typeName)
            }
            GameType.INTERVALS.typeName -> {
                screenTitle.setText(resources.getString(R.string.intervals_title))
                screenDescription.setText(resources.getString(R.string.intervals_subtitle))
                getGameMapAndGames(GameType.INTERVALS.typeName)
            }
            GameType.WHAT_IS_THE_CHORD.typeName -> {
                screenTitle.setText(resources.getString(R.string.which_chord_title))
                screenDescription.setText(resources.getString(R.string.which_chord_subtitle))
                getGameMapAndGames(GameType.WHAT_IS_THE_CHORD.typeName)
            }
        }
        practiceButton.setOnClickListener { onPracticeClicked(it) }
    }

    /**
     * A call returns at once and the list fills in later, so callers cannot rely on the new tracks
     * being present when it returns.
     */
    private fun getGameMapAndGames(gameType: String) {
        // The outer coroutine runs on IO, so game is written off the main thread
        // before the UI uses it.
        coroutineScope.launch(Dispatchers.IO) {
            // Show the loading view only if loading takes longer than 500 ms
            val job =  launch(Dispatchers.Main) {
                delay(500)
                gameSelectionLoadingView.visibility = View.VISIBLE
            }

            game = LevelManager.createLevelData(gameType)

            // If tracks is null this throws inside the coroutine, which also cancels the pending
            // loading-view job.
            val tracks = game.tracks!!

            // Lists, adapters and view visibility are only changed here, on the main thread.
            withContext(Dispatchers.Main) {
                job.cancel()
                gameItems.clear()
                gameItems.addAll(tracks)
                populateGameMap(gameType)
                gameSelectionLoadingView.visibility = View.GONE
            }
        }
    }

    /**
     * displayItems is cleared first, so repeated loads do not stack old tracks on top of new ones.
     */
    private fun populateGameMap(gameType: String) {
        displayItems.clear()
        // Routes the name through fromTypeName and back, so gameType holds whatever typeName that
        // mapping returns.
        this.gameType = GameType.fromTypeName(gameType).typeName
        game.tracks?.let {
            displayItems.addAll(it)
        }

        val isDebugDevice =
            DebugSettings.enabledOptions.contains(DebugType.SHOW_ALL_LEVELS.value)

        // && binds tighter than ||, so a debug device always passes; otherwise the last track must
        // be a milestone whose score.toInt() times 100 reaches 60 (an integer score of 1 gives 100
        // and passes). An empty gameItems makes last() throw NoSuchElementException.
        if (gameItems.last().type == TrackType.MILESTONE.type && gameItems.last().result.score.toInt() * 100 >= 60.0 || isDebugDevice) {
            displayItems.add(GameTrack())
            practiceButton.visibility = View.VISIBLE
        } else {
            practiceButton.visibility = View.GONE
        }

        // The adapter receives both lists: the display list, which may carry the extra empty
        // track, and the raw track list.
        gameMapAdapter = GameMapAdapter(
            displayItems,
            GameType.fromTypeName(gameType),
            gameItems
        )

        gameMapAdapter?.setShowAll(isDebugDevice)
        gameMapAdapter?.setListener(this)

        // Wraps the map adapter so headerTitleView appears as the first row.
        headerAdapter = HeaderAdapter(gameMapAdapter).apply {
            addHeaderView(headerTitleView)
        }

        recyclerView.setAdapter(headerAdapter)
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
        )

        // Handler() binds to the current thread's looper, which is Main here; the scroll runs 50
        // ms after the new adapter and layout manager are set.
        Handler().postDelayed({
            scrollToTop()
        }, 50)
    }

    private fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    fun onBackClicked(view: View) {
        listener?.onBackPressed()
    }

    /**
     * Only the ACTION_UP event of the back key is consumed and forwarded; its ACTION_DOWN and all
     * other keys return false and pass on.
     */
    fun onKeyBackPressed(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                listener?.onBackPressed()
                return true
            }
        }
        return false
    }

    fun onPracticeClicked(view: View) {
        listener?.onPracticeClicked(gameType)
    }

    override fun onCardSelected(gameId: Long, levelType: String, exerciseTitle: String, roundCode: Int, orderNumber: Int) {
        listener?.onLevelSelected(gameId, levelType, exerciseTitle, roundCode, orderNumber)
    }

    /**
     * notifyDataSetChanged runs straight away on the current header adapter, before the
     * asynchronous load started just above has finished.
     */
    override fun onGameTypeSelected(gameType: String) {
        AnalyticsTracker.logScreenView(requireActivity(), ScreenType.GAME_MAP.fragmentName)
        getGameMapAndGames(gameType)
        headerAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns null when no listener is set, so this method supplies no custom animation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return listener?.createFragmentAnimation(transit, enter, nextAnim)
    }

    /**
     * The order matters: all views must be found before applyThemeColors and updateHeaderText
     * touch them, and readArguments must run before updateHeaderText so gameType is set.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.game_map_fragment, container, false)
        headerView = rootView.findViewById(R.id.game_header)
        gameSelectionLoadingView = rootView.findViewById(R.id.game_selection_loading_view)

        // Inflated with a null parent because it is attached through HeaderAdapter, not placed
        // inside rootView.
        headerTitleView = requireActivity().layoutInflater.inflate(R.layout.map_header, null)
        screenTitle = headerTitleView.findViewById(R.id.screen_title)
        screenDescription = headerTitleView.findViewById(R.id.screen_description)
        recyclerView = rootView.findViewById(R.id.map_recycler_view)
        practiceButton = rootView.findViewById(R.id.practice_button)
        recyclerView.setNestedScrollingEnabled(false)

        // Without arguments (created hidden by the container) the game type stays empty and
        // nothing loads until the map is shown with one.
        readArguments()

        applyThemeColors()

        updateHeaderText()

        headerView.backButton.setOnClickListener { onBackClicked(it) }
        return rootView
    }

    public override fun onDestroy() {
        GameListenerHub.removeGameTypeListener(this)
        coroutineScope.cancel()
        super.onDestroy()
    }

    /**
     * Getting each value with a default means a bundle without the keys yields GUIDED_PROGRESS and
     * SELECTION_GAME; when arguments is null, both fields keep their current values.
     */
    private fun readArguments() {
        if (arguments != null) {
            gameType = arguments?.getString("game_type", GameType.GUIDED_PROGRESS.typeName)!!
            fromGame = arguments?.getInt("from_game", GameFragmentType.SELECTION_GAME.value)!!
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            AnalyticsTracker.logScreenView(requireActivity(), ScreenType.GAME_MAP.fragmentName)
            // The container shows this fragment again with the chosen game type's arguments.
            readArguments()
            updateHeaderText()
            // Once shown, the root view takes the focus for the back key's listener (onResume ran
            // while the map was still hidden).
            rootView.post { rootView.requestFocus() }
        }
        super.onHiddenChanged(hidden)
    }

    /**
     * The view must be focusable in touch mode and hold focus for the key listener to receive the
     * back key.
     */
    public override fun onResume() {
        super.onResume()
        requireView().setFocusableInTouchMode(true)
        requireView().requestFocus()
        requireView().setOnKeyListener { v, keyCode, event -> this.onKeyBackPressed(v, keyCode, event) }
        AnalyticsTracker.logScreenView(requireActivity(), ScreenType.GAME_MAP.fragmentName)
    }

    /**
     * Receives level choices, practice requests and back presses from the map, and may supply the
     * fragment's transition animation.
     */
    interface GameMapListener {
        fun onLevelSelected(
            gameId: Long,
            type: String,
            title: String,
            roundCode: Int,
            orderNumber: Int
        )

        fun onPracticeClicked(type: String)

        fun onBackPressed()

        fun createFragmentAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation?
    }

    companion object
}
