/*
 * Hosts three child screens (game selection, game map and the game itself) in one container. It
 * moves between them by showing a child and naming that step on the back stack, and returns by
 * popping back to a name. All three children are added once, with the map and game starting
 * hidden, so navigation only shows and hides them. Each move stores the screen being left in
 * currentFragmentType and whether to hide it in switchPending, and the end of the next fragment
 * animation reads both. It also drives an achievement banner from the activity's layout that
 * slides in, hides itself after a delay and, after a failure, replays the level on tap.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.customViews.GameAchievement

class GameContainerFragment : Fragment(),
	GameSelectionFragment.GameSelectionListener,
	GameFragment.GameListener,
	GameMapFragment.GameMapListener,
	GameAchievement.AchievementListener {

	private lateinit var achievementView: GameAchievement
	private lateinit var gameSelectionFragment: GameSelectionFragment
	private lateinit var gameFragment: GameFragment
	private lateinit var gameMapFragment: GameMapFragment
	/**
	 * Holds the screen being left at the last move, not the one shown. For example,
	 * onPlayRequested shows the game but stores SELECTION_GAME. It is read only when an animation
	 * ends.
	 */
	private var currentFragmentType: GameFragmentType = GameFragmentType.SELECTION_GAME
	/**
	 * When true, the end of the next fragment animation hides the screen named in
	 * currentFragmentType.
	 */
	private var switchPending: Boolean = false
	/**
	 * Set when a game or map is opened and cleared when leaving the game; onOpened checks it.
	 */
	private var gameFragmentPending = false
	private var achievementHandler: Handler? = null
	private var achievementHideRunnable: Runnable? = null
	private var interstitialHost: InterstitialHost? = null
	/**
	 * Time on screen for the banner, in ms: 3000 for passed levels and unlocks, 5000 for a failed
	 * level, whose banner can be tapped.
	 */
	private val defaultAchievementDuration = 3000L
	private val retryAchievementDuration = 5000L

	private val slideInDuration = 300L
	private val slideOutDuration = 200L
	/**
	 * Level id used for practice; onPlayRequested skips the tutorial for it.
	 */
	private val practiceLevelId = -2L
	private val gameTypeKey = "game_type"
	private val fromGameKey = "from_game"
	private val showMapKey = "show_map"
	private val apiGameIdKey = "api_game_id"
	private val exerciseTitleKey = "exercise_title"
	/**
	 * Exercise title of the all-notes practice; onPlayRequested loads no tutorial for it.
	 */
	private val allNotesValue = "todas_as_notas"
	private val badgeLevelKey = "badgeLevel"

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Inflate the layout for this fragment
		val root = inflater.inflate(R.layout.main_game_fragment, container, false)

		// The banner belongs to the activity's layout, not to root, so it is looked up through the
		// activity; the cast fails if that id is another view type.
		achievementView = requireActivity().findViewById(R.id.achievement_view) as GameAchievement
		achievementView.setAchievementListener(this)

		// Children are created only on a fresh start; after recreation they return from saved
		// state and are bound in onViewStateRestored.
		if (savedInstanceState == null) {
			setupInitialFragments()
		}

		return root
	}

	private fun <T : Fragment> findOrCreateFragment(
		fragmentTransaction: FragmentTransaction, containerViewId: Int, fragmentClass: Class<T>
	): T {
		// The class's simple name is the tag, so each child class is added at most once, and
		// restored children are found again rather than recreated.
		val existingFragment: Fragment? = childFragmentManager.findFragmentByTag(fragmentClass.simpleName)
		if (existingFragment == null) {
			// newInstance needs a public no-argument constructor; the add is only queued in the
			// caller's transaction and takes effect at its commit.
			val newFragment: T = fragmentClass.newInstance()
			fragmentTransaction.add(containerViewId, newFragment, fragmentClass.simpleName)
			return newFragment
		}
		@Suppress("UNCHECKED_CAST")
		return existingFragment as T
	}

	/**
	 * Binds each child to this listener and registers the game and map with GameListenerHub;
	 * onDestroy removes only the map from the hub.
	 */
	private fun initGameFragments(l1: FragmentTransaction) {
		gameFragment = findOrCreateFragment(l1, R.id.game_fragments, GameFragment::class.java)
		gameFragment.setListener(this)
		GameListenerHub.addStopFragmentListener(gameFragment)

		gameMapFragment = findOrCreateFragment(l1, R.id.game_fragments, GameMapFragment::class.java)
		gameMapFragment.setListener(this)
		GameListenerHub.addGameTypeListener(gameMapFragment)

		gameSelectionFragment = findOrCreateFragment(l1, R.id.game_fragments, GameSelectionFragment::class.java)
		gameSelectionFragment.setListener(this)
	}

	private fun setupInitialFragments() {
		val l1 = childFragmentManager.beginTransaction()
		initGameFragments(l1)
		// Selection stays visible as the start screen; game and map are added hidden, so later
		// moves only need show and hide.
		l1.hide(gameFragment)
		l1.hide(gameMapFragment)
		l1.commit()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The interstitial is optional: if the activity is not an InterstitialHost, onExitGame
		// skips it.
		if (context is InterstitialHost) {
			interstitialHost = context
		}
	}

	/**
	 * On restore this rebinds the lateinit fields and listeners, which are not kept across
	 * recreation. A fresh start is already bound in onCreateView.
	 */
	override fun onViewStateRestored(savedInstanceState: Bundle?) {
		super.onViewStateRestored(savedInstanceState)
		if (savedInstanceState != null) {
			val l1 = childFragmentManager.beginTransaction()
			initGameFragments(l1)
			l1.commit()
		}
	}

	override fun onDestroy() {
		// Needs gameMapFragment to have been bound in onCreateView or onViewStateRestored.
		GameListenerHub.removeGameTypeListener(gameMapFragment)
		super.onDestroy()
	}

	override fun onDetach() {
		interstitialHost = null
		super.onDetach()
	}

	override fun onHiddenChanged(hidden: Boolean) {
		if (!hidden) {
			// Logs the main game screen view each time this container becomes visible again.
			AnalyticsTracker.logScreenView(requireActivity(), ScreenName.MAIN_GAME.fragmentName)
		}
		super.onHiddenChanged(hidden)
	}

	override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
		val anim = super.onCreateAnimation(transit, enter, nextAnim)
		// If the superclass gives no animation, the transaction's resource id is loaded. An id of
		// 0 yields null, and then no listener runs and nothing is hidden.
		val loadedAnim = anim ?: if (nextAnim != 0) AnimationUtils.loadAnimation(activity, nextAnim) else null
		loadedAnim?.setAnimationListener(object : Animation.AnimationListener {
			override fun onAnimationStart(animation: Animation) {
			}

			override fun onAnimationRepeat(animation: Animation) {
			}

			override fun onAnimationEnd(animation: Animation) {
				// The screen left stays visible underneath until the slide finishes, and only then
				// is hidden. With switchPending false, the old screen stays shown under the new
				// one.
				if (switchPending) {
					val enabledFragment: Fragment? = when (currentFragmentType) {
						GameFragmentType.SELECTION_GAME -> {
							gameSelectionFragment
						}
						GameFragmentType.GAME_FRAGMENT -> {
							gameFragment
						}
						GameFragmentType.GAME_MAP_FRAGMENT -> {
							gameMapFragment
						}
						else -> null
					}
					// This hide uses its own transaction outside the back stack, so a later pop
					// does not undo it.
					val l1 = childFragmentManager.beginTransaction()
					enabledFragment?.let { l1.hide(it) }
					l1.commit()
				}
			}
		})
		return loadedAnim
	}

	private fun replaceGameFragment(
		fragmentType: GameFragmentType,
		switchPending: Boolean,
		transitionName: String,
		fragment: Fragment,
		bundle: Bundle?,
		animations: ArrayList<Int> =
			arrayListOf(
				R.anim.slide_in_50_up_short,
				R.anim.no_animation,
				R.anim.no_animation,
				R.anim.slide_out_down_short
			)
	) {
		// Both values are stored before the commit because the animation end reads them.
		currentFragmentType = fragmentType
		this.switchPending = switchPending
		val l1 = childFragmentManager.beginTransaction()
		// Reordering is turned off so shows, pops and the later hides apply in commit order; below
		// API 26 the older name of the same switch is used.
		if (Build.VERSION.SDK_INT >= 26) {
			l1.setReorderingAllowed(false)
		} else {
			@Suppress("DEPRECATION")
			l1.setAllowOptimization(false)
		}
		bundle?.let { fragment.arguments = it }
		// The four ids are enter, exit, pop enter and pop exit. By default the shown child slides
		// up on entry and down when popped, and the screen beneath does not animate.
		val (enterAnim, exitAnim, popEnterAnim, popExitAnim) = animations
		l1.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
		// The entry is named after the screen left, so popBackStack with that name and
		// POP_BACK_STACK_INCLUSIVE undoes this show and returns there.
		l1.addToBackStack(transitionName)
		l1.show(fragment)
		l1.commit()
	}

	fun onOpened() {
		// Acts only between opening a game or map and leaving the game, and only while the game
		// child is attached.
		if (gameFragmentPending && gameFragment.isAdded) {
			gameFragment.checkNoteButtonReveal()
		}
	}

	// The children's animations run through the container's, whose end hides the screen left.
	override fun createAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? = onCreateAnimation(transit, enter, nextAnim)

	override fun createFragmentAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? = onCreateAnimation(transit, enter, nextAnim)

	//################################  GameSelectionListener ###################################

	override fun onGuidedProgressRequested() {
		// All four mode buttons open that mode's map through openGameMode.
		openGameMode(GameMode.GUIDED_PROGRESS)
	}

	override fun onNoteByNoteRequested() {
		openGameMode(GameMode.NOTE_BY_NOTE)
	}

	override fun onIntervalsRequested() {
		openGameMode(GameMode.INTERVALS)
	}

	override fun onWhatIsTheChordRequested() {
		openGameMode(GameMode.WHAT_IS_THE_CHORD)
	}

	override fun onPlayRequested(lastUserLevel: Level, gameType: String) {
		// Starts the user's last level straight from selection, with showMap set to true in the
		// arguments.
		AnalyticsTracker.logGamePlayClick()
		val bundle = Bundle().apply {
			putString(gameTypeKey, gameType)
			putBoolean(showMapKey, true)
			putLong(apiGameIdKey, lastUserLevel.apiGameId)
			putString(exerciseTitleKey, lastUserLevel.exerciseTitle)
			putInt(badgeLevelKey, lastUserLevel.badgeLevel)
		}
		AppLogger.log("Clicou no botão Jogar/Continuar/Praticar da seleção de jogos")
		GameListenerHub.resetGameState()
		LevelSession.apply {
			startLevel(gameType, lastUserLevel.apiGameId)
			// The tutorial loads only for a real level still below the milestone: not the
			// all-notes exercise, not id -2, and with progress under milestoneThreshold.
			if (
				lastUserLevel.exerciseTitle != allNotesValue &&
				lastUserLevel.apiGameId != practiceLevelId &&
				lastUserLevel.progress < gameSelectionFragment.milestoneThreshold
			) {
				levelStarted = true
				loadCurrentLevelTutorial()
			}
		}
		// Shows the game over selection without hiding it; the entry is named SELECTION_GAME, so
		// returnToSelection pops back to here.
		replaceGameFragment(GameFragmentType.SELECTION_GAME, false, GameFragmentType.SELECTION_GAME.nameType, gameFragment, bundle)
		gameFragmentPending = true
	}

	//################################  GameFragment.GameListener  ###################################

	override fun onBackPressed() {
		// Marks the map to be hidden when the pop animation ends, then unwinds to the selection
		// entry.
		currentFragmentType = GameFragmentType.GAME_MAP_FRAGMENT
		switchPending = true
		AppLogger.log("Saiu do mapa e voltou para a tela de seleção de jogos")
		returnToSelection()
		gameFragmentPending = false
	}

	override fun onExitGame(gameType: String, completed: Boolean, backToMap: Boolean) {
		// The interstitial, if there is a host, is requested before the back stack is popped.
		interstitialHost?.showInterstitial()
		currentFragmentType = GameFragmentType.GAME_FRAGMENT
		switchPending = true
		if (backToMap) {
			AppLogger.log("Saiu do jogo e voltou para o mapa $gameType")
			// Pops the entry that showed the game from the map, leaving the map on top.
			childFragmentManager.popBackStack(GameFragmentType.GAME_MAP_FRAGMENT.nameType, FragmentManager.POP_BACK_STACK_INCLUSIVE)
			// The map shows the level's new progress.
			GameListenerHub.onGameTypeSelected(gameType)
		} else {
			AppLogger.log("Saiu do jogo e voltou para a tela de seleção de jogos")
			returnToSelection()
		}
		gameFragmentPending = false
	}

	private fun returnToSelection() {
		GameListenerHub.clearListeners()
		// Pops every entry back to and including the one named SELECTION_GAME, then logs the
		// selection screen view, because the container itself is not shown again.
		childFragmentManager.popBackStack(GameFragmentType.SELECTION_GAME.nameType, FragmentManager.POP_BACK_STACK_INCLUSIVE)
		AnalyticsTracker.logScreenView(requireActivity(), ScreenName.MAIN_GAME.fragmentName)
	}

	override fun onPracticeClicked(gameType: String) {
		// Practice runs the all-notes exercise with id -2 and no map. levelStarted is always false
		// here, and no tutorial is loaded.
		val bundle = Bundle().apply {
			putString(gameTypeKey, gameType)
			putBoolean(showMapKey, false)
			putString(exerciseTitleKey, allNotesValue)
			putLong(apiGameIdKey, practiceLevelId)
		}
		AnalyticsTracker.logGameMapPracticeClick()
		AppLogger.log("Clicou no botão praticar na tela do mapa do estilo $gameType")
		GameListenerHub.resetGameState()
		LevelSession.apply {
			startLevel(gameType, practiceLevelId)
			levelStarted = false
		}
		// The entry is named GAME_MAP_FRAGMENT, so leaving with backToMap pops back to the map.
		replaceGameFragment(GameFragmentType.GAME_MAP_FRAGMENT, false, GameFragmentType.GAME_MAP_FRAGMENT.nameType, gameFragment, bundle)
		gameFragmentPending = true
	}

	//################################  GameMapFragment.GameMapListener  ###################################

	override fun onLevelPassed(gameMode: GameMode?, description: String) {
		// A passed-level banner cannot be tapped; this clears any replay listener left by a failed
		// banner.
		achievementView.setOnClickListener(null)
		val title = resources.getString(R.string.level_completed)
		showAchievement(gameMode!!, description, title, true)
	}

	override fun onLevelFailed(gameMode: GameMode?, description: String) {
		// The session's level is read when the failure is reported and is replayed on tap.
		val gameTrack = LevelSession.level
		// Tapping the banner closes it and plays the failed level again.
		achievementView.setOnClickListener {
			onClose()
			onPlayRequested(gameTrack, gameMode!!.typeName)
		}
		val title = resources.getString(R.string.try_again)
		showAchievement(gameMode!!, description, title, false, retryAchievementDuration)
	}

	override fun onNextLevelUnlocked(gameMode: GameMode?, achievementLevel: Int, description: String) {
		achievementView.setOnClickListener(null)
		val title = resources.getString(R.string.you_unlocked_a_achievement)
		showAchievementOnUiThread(gameMode!!, achievementLevel, description, title)
	}

	override fun onGoToMap(gameType: String, fromGame: Int) {
		val bundle = Bundle().apply {
			putString(gameTypeKey, gameType)
			putInt(fromGameKey, fromGame)
		}
		AppLogger.log("Clicou no mapa do estilo $gameType de dentro do jogo")
		// This is the only forward move that hides the screen left: the game is hidden once the
		// map's animation ends.
		replaceGameFragment(GameFragmentType.GAME_FRAGMENT, true, GameFragmentType.GAME_FRAGMENT.nameType, gameMapFragment, bundle)
		gameFragmentPending = true
	}

	override fun onLevelSelected(levelId: Long, levelType: String, exerciseTitle: String, badgeLevel: Int, levelIndex: Int) {
		val bundle = Bundle().apply {
			putString(gameTypeKey, levelType)
			putBoolean(showMapKey, false)
			putLong(apiGameIdKey, levelId)
			putString(exerciseTitleKey, exerciseTitle)
			putInt(badgeLevelKey, badgeLevel)
		}
		AppLogger.log("Entrou no jogo $levelType - $exerciseTitle através do mapa")
		GameListenerHub.resetGameState()
		LevelSession.apply {
			startLevel(levelType, levelId)
			if (hasExercisesRecorded()) {
				// A level gets the tutorial if its index is below the threshold or its id is not
				// yet completed. For example, with a threshold of 3, index 5 and a completed id
				// gives false, while index 1 gives true.
				levelStarted = levelIndex < gameSelectionFragment.milestoneThreshold || !completedExerciseIds.contains(levelId)
				loadCurrentLevelTutorial()
			} else {
				levelStarted = false
			}
		}
		replaceGameFragment(GameFragmentType.GAME_MAP_FRAGMENT, false, GameFragmentType.GAME_MAP_FRAGMENT.nameType, gameFragment, bundle)
		gameFragmentPending = true
		// Analytics take the session's level type after startLevel and the level's index from
		// LevelManager.
		AnalyticsTracker.logGameLevelSelected(LevelSession.level.levelType, LevelManager.getLevelIndex(LevelSession.level.levelType, levelId).toString())
	}

	//################################  GameAchievement.AchievementListener ###################################

	override fun onClose() {
		// Cancels the pending auto-hide, so a manual close is not followed by a second slide-out.
		achievementHandler?.removeCallbacks(achievementHideRunnable!!)
		toggleAchievementAnimation(false)
	}

	//################################  GameAchievement Logic ###################################

	override fun onLevelStarted(levelSession: Level, gameType: String) {
		// Posts to the UI thread before touching the selection child.
		requireActivity().runOnUiThread { gameSelectionFragment.showLevelSession(levelSession, gameType) }
	}

	private fun openGameMode(gameMode: GameMode) {
		// Requests are ignored until LevelManager is initialized.
		if (!LevelManager.isInitialized) return

		val bundle = Bundle().apply {
			putString(gameTypeKey, gameMode.typeName)
		}
		AnalyticsTracker.logTunerGameSelected(gameMode)
		AppLogger.log("Clicou no mapa do $gameMode")
		replaceGameFragment(GameFragmentType.SELECTION_GAME, false, GameFragmentType.SELECTION_GAME.nameType, gameMapFragment, bundle)
		gameFragmentPending = true
	}

	private fun showAchievementOnUiThread(gameMode: GameMode, achievementLevel: Int, description: String, title: String) {
		// Does nothing once the fragment is detached, because activity is then null.
		activity?.runOnUiThread { showUnlockedAchievement(gameMode, achievementLevel, description, title) }
	}

	private fun showUnlockedAchievement(gameMode: GameMode, achievementLevel: Int, description: String, title: String) {
		achievementView.setLevelAchievement(gameMode, achievementLevel, description, title)
		AnalyticsTracker.logAchievementUnlocked(gameMode.typeName, achievementLevel)
		toggleAchievementAnimation(true)
	}

	fun showAchievement(
		gameMode: GameMode,
		description: String,
		title: String,
		success: Boolean,
		duration: Long = defaultAchievementDuration
	) {
		// Result banners go through here; the default stays up for 3000 ms.
		activity?.runOnUiThread { showAchievementWithRetry(gameMode, success, description, title, duration) }
	}

	private fun showAchievementWithRetry(gameMode: GameMode, success: Boolean, description: String, title: String, duration: Long) {
		achievementView.showResult(gameMode, success, description, title)
		toggleAchievementAnimation(true, duration)
	}

	private fun toggleAchievementAnimation(show: Boolean, duration: Long = defaultAchievementDuration) {
		// Switches to the UI thread itself, so the delayed runnable and any caller can use it.
		activity?.runOnUiThread {
			if (show) {
				context?.let {
					// Only slide in when the view is not already showing
					if (achievementView.visibility == View.GONE) {
						achievementView.visibility = View.VISIBLE
						val slideIn = AnimationUtils.loadAnimation(it, R.anim.slide_in_down)
						slideIn.duration = slideInDuration
						achievementView.animation = slideIn
						// A new handler and runnable are stored for each showing, so onClose
						// cancels the pending hide. For example, a failed level posts its hide
						// 5000 ms after the banner appears.
						achievementHideRunnable = Runnable { toggleAchievementAnimation(false) }
						achievementHandler = Handler(Looper.getMainLooper())
						achievementHandler!!.postDelayed(achievementHideRunnable!!, duration)
					}
				}
			} else {
				context?.let {
					// Hiding runs even if the banner is already gone.
					val slideOut = AnimationUtils.loadAnimation(it, R.anim.slide_out_up)
					slideOut.duration = slideOutDuration
					achievementView.animation = slideOut
					// GONE is set on the next animation frame, and GONE is what lets the next show
					// slide in again.
					achievementView.postOnAnimation { achievementView.visibility = View.GONE }
				}
			}
		}
	}
}
