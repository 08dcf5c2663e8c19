/*
 * Runs one ear-training level screen. It reads the level from its arguments, lays out note areas
 * and answer buttons for each round's type (single notes, intervals, chords, or guided progress
 * that mixes them), scores each tapped answer through GameSession, and slides panels out and back
 * in between rounds. Control goes from initFromArguments or startLevelThread through updateGameUi
 * to a show* method; refreshRound and prepareGameRound then fill the round in. A tap goes through
 * onAnswerSelected either to scheduleNextRound or, at the level's end, to finishLevel on a worker
 * thread. Tutorial pages reuse the same panels with previous and next buttons. Round changes are
 * posted under one token on a main-thread handler, so leaving the level can drop them.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.HandlerCompat
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.activities.main.MainActivity
import com.fennenex.afinadorlite.customViews.CustomGameButton
import com.fennenex.afinadorlite.customViews.GameButtonsView
import com.fennenex.afinadorlite.customViews.GameHeaderView
import com.fennenex.afinadorlite.customViews.GameNoteAreaView
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale

/**
 * A fragment that also receives playback pause and resume callbacks. The isPlaybackActive flag
 * those callbacks set gates the note replays queued after slides and at level start. Most level
 * state is read from GameSession and LevelManager. The index, type and button fields here must
 * stay in step with the round those objects hold.
 */
class GameFragment : BaseFragment(), PlaybackListener {

    /**
     * Callbacks to the host. Only createAnimation's result is used, and onCreateAnimation returns
     * it unchanged. While listener is null, every call is skipped.
     */
    interface GameListener {
        fun createAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation?
        fun onNextLevelUnlocked(gameType: GameType?, levelNumber: Int, levelTitle: String)
        /**
         * Raised from three places: prepareLevel, the first answer in onAnswerSelected, and
         * finishLevel (with the next track) when a level is passed.
         */
        fun onLevelStarted(currentLevelSession: GameLevel, gameType: String)
        fun onLevelFailed(gameType: GameType?, description: String)
        /**
         * Every call here passes false for autoPlay and the inverse of showMap for isPractice.
         */
        fun onExitGame(gameTypeName: String, autoPlay: Boolean, isPractice: Boolean)
        fun onLevelPassed(gameType: GameType?, description: String)
        /**
         * origin is FragmentOrigin.GAME_FRAGMENT's value at the single call, in onGoToMapClicked.
         */
        fun onGoToMap(gameTypeName: String, origin: Int)
    }

    lateinit var rootView: View
    lateinit var gameButtons: GameButtonsView
    /**
     * Its temperament preference is read in applyGameType's sibling applyThemeColors to choose
     * light or dark colors.
     */
    var tunerLocalPreferences: SettingsStore = SettingsStore.instance
    private lateinit var gameGuidedProgressLabel: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var noteLabelTitle: TextView
    private lateinit var noteLabelSubtitle: TextView
    private lateinit var gameTitle: TextView
    private lateinit var headerView: GameHeaderView
    /**
     * Set per round type, or to TUTORIAL. It decides which click listeners setupAnswerButtons
     * binds, so it must be assigned before that call.
     */
    private lateinit var buttonType: ButtonType
    private var listener: GameListener? = null
    private lateinit var animationButtonSongArea: ConstraintLayout
    private lateinit var progressBackground: ConstraintLayout
    /**
     * Language seen at the last onResume. It is null until then, which makes the first resume
     * reload the tutorial texts.
     */
    private var currentLanguage: String? = null
    private lateinit var animationTitleAndSubtitle: ConstraintLayout
    private lateinit var tutorialListenAgainLabel: TextView
    /**
     * These point into whichever layout setNoteAreaMode last showed. secondNoteArea is non-null
     * only in the interval layout, which has two areas.
     */
    private var firstNoteArea: GameNoteAreaView? = null
    private var secondNoteArea: GameNoteAreaView? = null

    /**
     * Set only when the attached context implements InterstitialHost, and cleared on detach.
     */
    private var interstitialHost: InterstitialHost? = null

    /**
     * When true, the header shows its map button and exits report isPractice as false.
     */
    private var showMap: Boolean = false

    /**
     * Defaults to practiceGameId when the argument is missing. That default switches the screen
     * into practice mode in initFromArguments.
     */
    private var apiGameId: Long = 0
    private var levelExerciseIndex: Int = 0
    private var badgeLevel: Int = 0
    private var gameType: String = ""
    private var exerciseTitle: String = ""
    private var answerNamesText: String = ""
    /**
     * Type of the round whose buttons are bound. applyGameType rebinds only when a new type
     * differs from it, and prepareLevel and updateTutorialUi reset it to force a rebind.
     */
    private var currentType = ""
    /**
     * Index of the round on screen. -1 means none yet; prepareGameRound clamps it to 0 before
     * reading the round list. onAnswerSelected advances it after each answer.
     */
    private var currentIndex = -1
    private var levelKey = ""
    /**
     * prepareLevel writes this value into a non-practice level whose progress is exactly 0.0.
     */
    private var defaultProgress = 0.01
    /**
     * A chord round with fewer audio entries than this is expanded into its notes in
     * prepareGameRound. For example, one stored symbol gives size 1 < 3, so it is expanded.
     */
    private var minAnswerCount = 3
    /**
     * True between the resume and pause callbacks. It is also set true in onCreateView and at the
     * end of each game-panel slide-in.
     */
    private var isPlaybackActive = false
    /**
     * Set on the first answer and never cleared here, so the last-level save in onAnswerSelected
     * runs once per fragment instance.
     */
    private var answerPending: Boolean = false
    private lateinit var levelSession: GameLevel
    /**
     * Makes the practice analytics event fire on the first practice answer only.
     */
    private var practiceShown = false
    private lateinit var progressBarAnimation: ProgressBarAnimation
    /**
     * On very slow devices the tutorial subtitle stays hidden.
     */
    private var reduceAnimations = false
    /**
     * Delays and durations in milliseconds. A round change runs like this: answerDelay of 300
     * after the tap; the note panels slide out for animationDuration (350), wait startDelay (150)
     * and slide in for 350. The buttons do the same timerDelay (50) later, so they settle about
     * 900 ms after the slide begins.
     */
    private var answerDelay = 300L
    private var centerTranslationX = 0f
    private var animationDuration = 350L
    private var timerDelay = 50L
    /**
     * onCreateView blocks the main thread for this long before it reads its arguments.
     */
    private var sleepDuration = 150L
    private var startDelay = 150L
    private val resetDelay = 300L
    private val transitionDelay = 150L
    private val levelLoadDelay = 100L
    private val progressAnimDuration = 500L
    /**
     * Scale from the score tracker's progress values to the bar's integer progress. With max
     * 10000, a value of 100 fills the bar and a value of 0.5 shows as 50.
     */
    private val progressScale = 100L
    private val noteTapDelay = 500L
    private val tutorialFadeDuration = 1000L

    /**
     * Token on the round-change posts, so cancelNextRound can remove them without touching other
     * posts on scriptHandler.
     */
    private val timerName = "Next_Round"
    private val translationXProperty = "translationX"
    /**
     * Level id that marks practice. In practice, every answer adds rounds, and no answer here
     * starts finishLevel.
     */
    private val practiceGameId: Long = -2
    /**
     * currentGameTrack id meaning there is no next level to load.
     */
    private val noLevelId: Long = -1

    /**
     * Slide endpoints. Panels move between 0 (centerTranslationX), offscreenLeftX = -screenWidth,
     * and screenWidth, so a forward slide leaves to the left and enters from the right.
     */
    private var screenWidth = 0f
    private var offscreenLeftX = 0f

    /**
     * Keys and values of the maps that buildAnswerMaps hands to the buttons.
     */
    private val correctKey = "correct"
    private val answerKey = "answer"
    private val trueValue = "true"
    private val falseValue = "false"
    /**
     * Argument keys, read in initFromArguments and written back in onSaveInstanceState. The two
     * sets of keys must match.
     */
    private val gameTypeArgKey = "game_type"
    private val showMapArgKey = "show_map"
    private val apiGameIdArgKey = "api_game_id"
    private val exerciseTitleArgKey = "exercise_title"
    /**
     * Title keys that updateTitle maps to localized "all" strings, along with the two below.
     */
    private val allNotesKey = "todas_as_notas"
    private val levelExerciseIndexArgKey = "levelExerciseIndex"
    private val badgeLevelArgKey = "badgeLevel"
    private val levelIndexArgKey = "level_index"
    private val allChordsKey = "todas_os_acordes"
    private val allIntervalsKey = "todas_os_intervalos"
    /**
     * updateTitle maps any underscore title containing this, and also this exact title, to the
     * practice text.
     */
    private val practiceKey = "practice"

    private var hiddenAlpha = 0f
    private var visibleAlpha = 1f

    /**
     * Stats for the current round's correct answer, loaded in prepareGameRound. onAnswerSelected
     * counts a play and saves them.
     */
    private var attemptCounter: AnswerStats? = AnswerStats()

    /**
     * Replaced on each animateNotePanels call, so only the latest note slide can be cancelled.
     */
    private var currentAnimatorSet: AnimatorSet = AnimatorSet()
    /**
     * The button slide from animateGameEntry or animateGamePanels. cancelNextRound strips its
     * listeners and cancels it.
     */
    private var gameEntryAnimatorSet: AnimatorSet = AnimatorSet()

    private lateinit var gameDataBase: GameDataBase

    /**
     * A copy of DebugSettings.enabledOptions taken by loadDebugFlags. Each debug view is touched
     * only when its flag is listed here.
     */
    private var enabledDebugFlags = ArrayList<String>()

    /**
     * Runs on the main looper, so posted blocks may touch views. Only the posts tagged with
     * timerName can be removed as a group.
     */
    private val scriptHandler = Handler(Looper.getMainLooper())

    /**
     * Replays the round's notes once the entry slide has had time to finish, waiting the
     * translate_time_up_50_animation duration. It does nothing when startAnimation is false, and
     * the replay is skipped if playback was paused in the meantime.
     */
    fun scheduleAutoPlay(startAnimation: Boolean) {
        if (startAnimation) {
            scriptHandler.postDelayed(
                {
                    if (isPlaybackActive) {
                        revealNoteAreas()
                    }
                },
                requireContext().resources.getInteger(R.integer.translate_time_up_50_animation).toLong()
            )
        }
    }

    fun setupAnswerButtons() {
        // Replaces the click listeners for the current buttonType. Any other type binds nothing
        // and leaves earlier listeners in place.
        when (buttonType) {
            ButtonType.FOUR -> {
                gameButtons.firstAnswer.setOnClickListener {
                    // All answers are disabled first, so a second tap cannot be scored before the
                    // next round. They are enabled again when a button slide-in ends or a level
                    // thread starts.
                    gameButtons.setAnswersEnabled(false)
                    onAnswerSelected(gameButtons.firstAnswerResponse, gameButtons.firstAnswer)
                }
                gameButtons.secondAnswer.setOnClickListener {
                    gameButtons.setAnswersEnabled(false)
                    onAnswerSelected(gameButtons.secondAnswerResponse, gameButtons.secondAnswer)
                }
                gameButtons.thirdAnswer.setOnClickListener {
                    gameButtons.setAnswersEnabled(false)
                    onAnswerSelected(gameButtons.thirdAnswerResponse, gameButtons.thirdAnswer)
                }
                gameButtons.fourthAnswer.setOnClickListener {
                    gameButtons.setAnswersEnabled(false)
                    onAnswerSelected(gameButtons.fourthAnswerResponse, gameButtons.fourthAnswer)
                }
            }
            // Three-answer layouts bind only the first three buttons; the fourth keeps whatever
            // listener it had.
            ButtonType.THREE, ButtonType.SMALL_THREE -> {
                gameButtons.firstAnswer.setOnClickListener {
                    gameButtons.setAnswersEnabled(false)
                    onAnswerSelected(gameButtons.firstAnswerResponse, gameButtons.firstAnswer)
                }
                gameButtons.secondAnswer.setOnClickListener {
                    gameButtons.setAnswersEnabled(false)
                    onAnswerSelected(gameButtons.secondAnswerResponse, gameButtons.secondAnswer)
                }
                gameButtons.thirdAnswer.setOnClickListener {
                    gameButtons.setAnswersEnabled(false)
                    onAnswerSelected(gameButtons.thirdAnswerResponse, gameButtons.thirdAnswer)
                }
            }
            ButtonType.TUTORIAL -> {
                gameButtons.previousButton.setOnClickListener {
                    gameButtons.setAnswersEnabled(false)
                    // Going back swaps the endpoints, so the panels leave to the right and enter
                    // from the left. reverse stays false, so the slide's hidden moment only
                    // redraws the page.
                    GameSession.previousTutorialPage()
                    animateEntryPanels(centerTranslationX, screenWidth, offscreenLeftX)
                }
                gameButtons.nextButton.setOnClickListener {
                    gameButtons.setAnswersEnabled(false)
                    // On a middle page the panels slide forward; the same slide serves the next
                    // page.
                    if (GameSession.hasNextTutorialPage()) {
                        GameSession.nextTutorialPage()
                        animateEntryPanels(centerTranslationX, offscreenLeftX, screenWidth)
                    } else {
                        // Past the last page, the tutorial and learning flags are set before the
                        // slide starts. finishTutorial is called only after the slide is under
                        // way.
                        GameSession.setTutorialFinished(true)
                        GameSession.setLearningEnabled(false)
                        if (GameSession.isListenAgainTutorial()) {
                            // The listen-again label fades out only when these pages were the
                            // listen-again tutorial.
                            GameSession.setListenAgainTutorial(false)
                            hideTutorialListenAgain()
                        }
                        animateEntryPanels(centerTranslationX, offscreenLeftX, screenWidth)
                        GameSession.finishTutorial()
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Appends two exercises of the current level's type and refreshes the list. It is called after
     * a wrong answer when isLevelComplete is true, and after every practice answer.
     */
    fun startPracticeAttempt() {
        GameSession.exercises().addExercises(2, GameType.fromTypeName(GameSession.currentLevel().type), false, true)
        GameSession.refreshExercises()
    }

    /**
     * Slides the answer buttons out to the left and back in from the right, as one set stored in
     * gameEntryAnimatorSet. With reverse set, the hidden moment prepares the current level on a
     * worker thread. Otherwise it clears the note buttons and either loads the round at
     * currentIndex or redraws the listen-again tutorial.
     */
    private fun animateGameEntry(reverse: Boolean) {
        val gameButtonsHide = ObjectAnimator.ofFloat(gameButtons, translationXProperty, centerTranslationX, offscreenLeftX)
        gameButtonsHide.repeatCount = 0
        gameButtonsHide.duration = animationDuration
        gameButtonsHide.interpolator = AccelerateDecelerateInterpolator()
        gameButtonsHide.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (reverse) {
                    startLevelThread()
                } else {
                    // The second area is reset only in the two-area layout, where it exists.
                    if (GameSession.hasTwoNoteAreas() && secondNoteArea != null) {
                        secondNoteArea?.resetButton()
                    }
                    firstNoteArea?.resetButton()
                    // During a listen-again tutorial no round is loaded. The redraw reaches
                    // updateTutorialUi, which shows the tutorial page instead.
                    if (GameSession.isListenAgainTutorial()) {
                        updateGameUi(false)
                    } else {
                        prepareNextRound()
                    }
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                // The title area slides along only for the listen-again tutorial.
                if (GameSession.isListenAgainTutorial()) {
                    animateTitleArea(centerTranslationX, offscreenLeftX, screenWidth)
                }
            }
        })
        val gameButtonsShow = ObjectAnimator.ofFloat(gameButtons, translationXProperty, screenWidth, centerTranslationX)
        gameButtonsShow.repeatCount = 0
        gameButtonsShow.duration = animationDuration
        gameButtonsShow.interpolator = AccelerateDecelerateInterpolator()
        gameButtonsShow.startDelay = startDelay
        gameButtonsShow.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Answers are enabled only after the buttons are back in place.
                activity?.runOnUiThread {
                    gameButtons.setAnswersEnabled(true)
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        // A new set each time, so cancelNextRound acts on the latest slide.
        gameEntryAnimatorSet = AnimatorSet()
        gameEntryAnimatorSet.play(gameButtonsHide).before(gameButtonsShow)
        gameEntryAnimatorSet.start()
    }

    /**
     * Slides the note area from value1 to value2, then from value3 back to value1 after
     * startDelay. While the area is hidden, the note buttons are reset and the one- or two-area
     * layout is chosen for the round now at currentIndex. For example, an intervals round gets the
     * two areas.
     */
    fun animateNotePanels(value1: Float, value2: Float, value3: Float) {
        val noteLabelAnimationOne = ObjectAnimator.ofFloat(animationButtonSongArea, translationXProperty, value1, value2)
        noteLabelAnimationOne.repeatCount = 0
        noteLabelAnimationOne.duration = animationDuration
        noteLabelAnimationOne.interpolator = AccelerateDecelerateInterpolator()
        noteLabelAnimationOne.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (GameSession.hasTwoNoteAreas() && secondNoteArea != null) {
                    secondNoteArea?.resetButton()
                }
                firstNoteArea?.resetButton()
                // Past the last round, the next level decides the note area layout
                if (currentIndex < GameSession.exercises().rounds().size) {
                    setNoteAreaMode(GameSession.round(currentIndex).type == GameType.INTERVALS.typeName)
                } else {
                    // Past the last round, currentGameTrack must be set, or the !! throws.
                    val level = LevelManager.currentGameTrack!!
                    setNoteAreaMode(level.type == GameType.INTERVALS.typeName)
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        val noteLabelAnimationTwo = ObjectAnimator.ofFloat(animationButtonSongArea, translationXProperty, value3, value1)
        noteLabelAnimationTwo.repeatCount = 0
        noteLabelAnimationTwo.duration = animationDuration
        noteLabelAnimationTwo.interpolator = AccelerateDecelerateInterpolator()
        noteLabelAnimationTwo.startDelay = this.startDelay
        noteLabelAnimationTwo.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (isPlaybackActive) {
                    // Autoplay of the new round waits transitionDelay (150 ms) after the slide-in.
                    // It runs only if playback was not paused meanwhile, as by leaving the game.
                    scriptHandler.postDelayed({ if (isPlaybackActive) revealNoteAreas() }, transitionDelay)
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        // Kept in a field so back and map clicks can cancel this set.
        currentAnimatorSet = AnimatorSet()
        // The slide-out plays in full before the slide-in begins.
        currentAnimatorSet.play(noteLabelAnimationOne).before(noteLabelAnimationTwo)
        currentAnimatorSet.start()
    }

    /**
     * The same two-step slide, applied to the answer buttons, for tutorial paging and level entry.
     * While the buttons are hidden, and unless the level is restarting, showProgress starts the
     * level thread and redraws the tutorial UI; otherwise only the page's labels and notes are
     * redrawn. At the end of the slide-in, playback counts as active and answers are enabled.
     */
    private fun animateGamePanels(value1: Float, value2: Float, value3: Float, showProgress: Boolean) {
        val noteLabelAnimationOne = ObjectAnimator.ofFloat(gameButtons, translationXProperty, value1, value2)
        noteLabelAnimationOne.repeatCount = 0
        noteLabelAnimationOne.duration = animationDuration
        noteLabelAnimationOne.interpolator = AccelerateDecelerateInterpolator()
        noteLabelAnimationOne.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (GameSession.hasTwoNoteAreas() && secondNoteArea != null) {
                    secondNoteArea?.resetButton()
                }
                firstNoteArea?.resetButton()
                // While the level restarts, nothing is redrawn here; the slide-in's start does the
                // redraw instead.
                if (!GameSession.isLevelRestarting()) {
                    if (showProgress) {
                        startLevelThread()
                        updateTutorialUi()
                    } else {
                        refreshNoteLabels()
                    }
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        val noteLabelAnimationTwo = ObjectAnimator.ofFloat(gameButtons, translationXProperty, value3, value1)
        noteLabelAnimationTwo.repeatCount = 0
        noteLabelAnimationTwo.duration = animationDuration
        noteLabelAnimationTwo.interpolator = AccelerateDecelerateInterpolator()
        noteLabelAnimationTwo.startDelay = this.startDelay
        noteLabelAnimationTwo.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                activity?.runOnUiThread {
                    onPlaybackResumed()
                    gameButtons.setAnswersEnabled(true)
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                // A restarting level is redrawn as the buttons start sliding in, so the new
                // content arrives with them.
                if (GameSession.isLevelRestarting()) {
                    // An interstitial is requested only when LevelManager asks for one and a host
                    // is attached.
                    if (LevelManager.shouldShowInterstitial()) {
                        interstitialHost?.showInterstitial()
                    }
                    updateGameUi(false)
                }
            }
        })
        gameEntryAnimatorSet = AnimatorSet()
        gameEntryAnimatorSet.play(noteLabelAnimationOne).before(noteLabelAnimationTwo)
        gameEntryAnimatorSet.start()
    }

    /**
     * With isGameAutoStart and learning both on, all panels slide with reverse set, so the level
     * is prepared while they are hidden. Every other case takes the round-change slide and passes
     * the flag on as its reverse value.
     */
    fun enterGameScreen(isGameAutoStart: Boolean) {
        if (!isGameAutoStart) {
            animateNextRound(isGameAutoStart)
        } else if (GameSession.isLearningEnabled()) {
            AppLogger.log("Animou para entrar os Aprendizados")
            animateEntryPanels(centerTranslationX, offscreenLeftX, screenWidth, true)
        } else {
            AppLogger.log("Animou para entrar os Jogos")
            animateNextRound(isGameAutoStart)
        }
    }

    /**
     * Shows the correct answer's label only under the SHOW_ANSWERS flag. Intervals get interval
     * labels; other types go through getNoteLabels with their type.
     */
    fun showCorrectAnswerDebug(debugMessage: String, currentGameType: String) {
        if (this.enabledDebugFlags.contains(DebugType.SHOW_ANSWERS.value)) {
            val answerText: String = if (currentGameType == GameType.INTERVALS.typeName) {
                gameButtons.getIntervalLabels(debugMessage).first
            } else {
                gameButtons.getNoteLabels(debugMessage, currentGameType).first
            }
            rootView.findViewById<TextView>(R.id.debug_correct_answer)
                .text = LabelFormatter.fromHtml(
                    String.format(
                        resources.getString(R.string.debug_correct_answer),
                        answerText
                    )
                )
        }
    }

    /**
     * Round change: the note panels slide first and the buttons follow. With isGameAutoStart true,
     * the buttons' hidden moment prepares a whole new level instead of loading the next round.
     */
    fun animateNextRound(isGameAutoStart: Boolean) {
        animateNotePanels(centerTranslationX, offscreenLeftX, screenWidth)
        // The button animation starts timerDelay (50 ms) after the note panels, posted under
        // timerName so that leaving the level drops it.
        HandlerCompat.postDelayed(scriptHandler, { animateGameEntry(isGameAutoStart) }, timerName, timerDelay)
    }

    /**
     * currentRound is one-based, as prepareGameRound passes it.
     */
    fun showLevelDebug(currentRound: Int, roundCount: Int) {
        if (this.enabledDebugFlags.contains(DebugType.SHOW_LEVELS.value)) {
            rootView.findViewById<TextView>(R.id.debug_current_level).text =
                LabelFormatter.fromHtml(
                    String.format(
                        resources.getString(R.string.debug_current_level),
                        currentRound,
                        roundCount
                    )
                )
        }
    }

    /**
     * Slides the note area and title area at once, then the buttons 50 ms later. Only the buttons'
     * slide carries reverse and the level-start work that goes with it.
     */
    fun animateEntryPanels(value1: Float, value2: Float, value3: Float, reverse: Boolean = false) {
        activity?.runOnUiThread {
            animateNotePanels(value1, value2, value3)
            animateTitleArea(value1, value2, value3)
        }
        // Also posted under timerName, so leaving the level drops a button slide that has not
        // started yet.
        HandlerCompat.postDelayed(scriptHandler, { animateGamePanels(value1, value2, value3, reverse) }, timerName, timerDelay)
    }

    /**
     * The minimum shown is whatever the caller passes. Both callers pass 60.0, the same threshold
     * that showLevelResult applies.
     */
    fun showPercentageDebug(currentPercentage: Int, minimumPercentage: Double) {
        if (this.enabledDebugFlags.contains(DebugType.SHOW_PERCENTAGE_INFO.value)) {
            rootView.findViewById<TextView>(R.id.debug_percentage_to_pass).text =
                LabelFormatter.fromHtml(
                    String.format(
                        resources.getString(R.string.debug_minimum_progress),
                        minimumPercentage
                    )
                )

            rootView.findViewById<TextView>(R.id.debug_current_percentage).text =
                LabelFormatter.fromHtml(
                    String.format(
                        resources.getString(R.string.debug_current_progress),
                        currentPercentage
                    )
                )

            rootView.findViewById<TextView>(R.id.debug_exercise_score).text =
                LabelFormatter.fromHtml(
                    String.format(
                        resources.getString(R.string.debug_exercise_score),
                        GameSession.scoreTracker().scoreHistory().scores().sum()
                    )
                )
        }
    }

    /**
     * The zero defaults let setDebugVisibility reset both counters.
     */
    fun showRightWrongDebug(right: Int = 0, wrong: Int = 0) {
        if (this.enabledDebugFlags.contains(DebugType.SHOW_NUMBER_CORRECT_WRONG.value)) {
            rootView.findViewById<TextView>(R.id.debug_right).text =
                LabelFormatter.fromHtml(String.format(resources.getString(R.string.debug_right), right))

            rootView.findViewById<TextView>(R.id.debug_wrong).text =
                LabelFormatter.fromHtml(String.format(resources.getString(R.string.debug_wrong), wrong))
        }
    }

    /**
     * Fades the listen-again label in over tutorialFadeDuration. hideTutorialListenAgain is the
     * reverse.
     */
    fun showTutorialListenAgain() {
        ObjectAnimator.ofFloat(
            tutorialListenAgainLabel,
            View.ALPHA,
            hiddenAlpha,
            visibleAlpha
        ).apply {
            duration = tutorialFadeDuration
            start()
        }
    }

    /**
     * Until this is called, every listener call in this class is skipped.
     */
    fun setListener(gameListener: GameListener) {
        this.listener = gameListener
    }

    fun hideTutorialListenAgain() {
        ObjectAnimator.ofFloat(
            tutorialListenAgainLabel,
            View.ALPHA,
            visibleAlpha,
            hiddenAlpha
        ).apply {
            duration = tutorialFadeDuration
            start()
        }
    }

    /**
     * The bar first jumps to the tracker's current progress, then fades in. Its earlier alpha is
     * not read, so the fade always starts from 0.
     */
    fun showProgressBar() {
        progressBar.progress = (GameSession.scoreTracker().currentProgress() * progressScale).toInt()
        ObjectAnimator.ofFloat(progressBar, View.ALPHA, hiddenAlpha, visibleAlpha).apply {
            duration = tutorialFadeDuration
            start()
        }
    }

    /**
     * Any type other than the three game types leaves the title unchanged.
     */
    fun showGameTitle(currentGameType: String) {
        when (currentGameType) {
            GameType.NOTE_BY_NOTE.typeName -> {
                gameTitle.text = String.format(
                    resources.getString(R.string.note_by_note),
                    exerciseTitle
                )
            }
            GameType.INTERVALS.typeName -> {
                gameTitle.text = String.format(resources.getString(R.string.intervals), exerciseTitle)
            }
            GameType.WHAT_IS_THE_CHORD.typeName -> {
                gameTitle.text = String.format(resources.getString(R.string.which_chord), exerciseTitle)
            }
        }
    }

    fun hideProgressBar() {
        ObjectAnimator.ofFloat(
            progressBar,
            View.ALPHA,
            visibleAlpha,
            hiddenAlpha
        ).apply {
            duration = tutorialFadeDuration
            start()
        }
    }

    /**
     * Records the layout choice in GameSession at once, then, on the UI thread, shows one of the
     * two layouts and points the note-area fields into it. When called on the UI thread,
     * runOnUiThread runs the block before returning, so the fields are current right after the
     * call.
     */
    private fun setNoteAreaMode(intervalsGame: Boolean) {
        GameSession.setTwoNoteAreas(intervalsGame)
        activity?.runOnUiThread {
            if (intervalsGame) {
                animationButtonSongArea.findViewById<ConstraintLayout>(R.id.game_song_animation_area).visibility = View.GONE
                animationButtonSongArea.findViewById<ConstraintLayout>(R.id.multiple_game_note_area).visibility = View.VISIBLE
                firstNoteArea = animationButtonSongArea.findViewById(R.id.first_game_note_area)
                secondNoteArea = animationButtonSongArea.findViewById(R.id.second_game_note_area)
            } else {
                animationButtonSongArea.findViewById<ConstraintLayout>(R.id.multiple_game_note_area).visibility = View.GONE
                animationButtonSongArea.findViewById<ConstraintLayout>(R.id.game_song_animation_area).visibility = View.VISIBLE
                firstNoteArea = animationButtonSongArea.findViewById(R.id.game_note_area)
                secondNoteArea = null
            }
        }
    }

    /**
     * Slides the title and subtitle the same way as the note panels, but with no listeners and no
     * stored set, so back and map cannot cancel it.
     */
    private fun animateTitleArea(value1: Float, value2: Float, value3: Float) {
        val noteLabelAnimationOne = ObjectAnimator.ofFloat(animationTitleAndSubtitle, translationXProperty, value1, value2)
        noteLabelAnimationOne.repeatCount = 0
        noteLabelAnimationOne.duration = animationDuration
        noteLabelAnimationOne.interpolator = AccelerateDecelerateInterpolator()
        val noteLabelAnimationTwo = ObjectAnimator.ofFloat(animationTitleAndSubtitle, translationXProperty, value3, value1)
        noteLabelAnimationTwo.repeatCount = 0
        noteLabelAnimationTwo.duration = animationDuration
        noteLabelAnimationTwo.interpolator = AccelerateDecelerateInterpolator()
        noteLabelAnimationTwo.startDelay = this.startDelay
        val animatorSet = AnimatorSet()
        animatorSet.play(noteLabelAnimationOne).before(noteLabelAnimationTwo)
        animatorSet.start()
    }

    /**
     * Returns the score history's needsPractice verdict for the current answer counts and
     * difficulty. A true result after a wrong answer adds practice rounds.
     */
    fun isLevelComplete(): Boolean {
        return GameSession.scoreTracker().scoreHistory()
            .needsPractice(GameSession.scoreTracker().answerCounts(), GameSession.exercises().difficulty())
    }

    /**
     * Builds the list of the level's answer names from LevelManager.milestoneIndex on, labelled by
     * type. Three names give "A, B" plus the and string plus "C". One name gives just that name,
     * and no names give an empty string.
     */
    fun loadAnswerNames(gameType: String) {
        val namesList = ArrayList<String>()
        for (answer in GameSession.exercises().answerGroups().subList(LevelManager.milestoneIndex, GameSession.exercises().answerGroups().size)) {
            val type = GameType.fromTypeName(gameType)
            // Groups with no entry, or a null entry, for this type are skipped; duplicate names
            // are kept.
            if (answer.containsKey(type) && answer.get(type) != null) {
                namesList.addAll(answer.get(type)!!)
            }
        }
        var namesText = ""
        for ((index, name) in namesList.withIndex()) {
            val nameLabel = when {
                gameType == GameType.WHAT_IS_THE_CHORD.typeName -> LabelFormatter.chordLabel(requireContext(), name)
                gameType == GameType.INTERVALS.typeName -> LabelFormatter.intervalLabel(requireContext(), name)
                else -> LabelFormatter.noteLabel(requireContext(), name)
            }
            namesText += nameLabel.first

            // A comma follows every name except the last two, and the and string goes between the
            // last two. With four names, indices 0 and 1 get commas, index 2 gets the and string,
            // and index 3 gets nothing.
            if (index < namesList.size - 2) {
                namesText += ", "
            } else if (index == namesList.size - 2) {
                namesText += requireContext().resources.getString(R.string.and)
            }
        }
        this.answerNamesText = namesText
    }

    /**
     * Loads the level passed in the arguments and draws its first screen. It runs on creation and
     * every time the fragment is shown again, and it needs the views bound in onCreateView.
     */
    fun initFromArguments() {
        arguments?.let {
            gameType = it.getString(gameTypeArgKey, GameType.GUIDED_PROGRESS.typeName)
            showMap = it.getBoolean(showMapArgKey, false)
            apiGameId = it.getLong(apiGameIdArgKey, practiceGameId)
            exerciseTitle = it.getString(exerciseTitleArgKey, "")
            levelExerciseIndex = it.getInt(levelExerciseIndexArgKey, -1)
            badgeLevel = it.getInt(badgeLevelArgKey, 0)
            currentIndex = it.getInt(levelIndexArgKey, -1)
        }
        tutorialListenAgainLabel.alpha = 0f
        if (showMap) {
            headerView.showGoToMapButton()
        }
        // Runs 100 ms later on the main thread, so after the level below has been prepared and
        // drawn.
        scriptHandler.postDelayed({
            progressBar.progress = (GameSession.scoreTracker().currentProgress() * progressScale).toInt()
        }, levelLoadDelay)
        headerView.goToMapButton.setOnClickListener { view -> onGoToMapClicked(view) }

        // A missing or practice id turns the title into the practice text and hides the bar.
        if (apiGameId == practiceGameId) {
            exerciseTitle = AfinadorApp.appContext.resources.getString(R.string.practice_text)
            progressBar.visibility = View.GONE
        }

        updateTitle(exerciseTitle)
        loadDebugFlags()

        // -1 means a fresh level: prepareLevel runs with updateContinue false, so only guided
        // practice is saved as the last level, and the badge from the arguments is applied. A
        // saved index keeps the session's current level as it is.
        if (this.currentIndex == -1) {
            levelSession = prepareLevel(GameSession.currentLevel(), false)
            levelSession.badgeLevel = badgeLevel
            showPercentageDebug(GameSession.scoreTracker().percentage(), 60.0)
        } else {
            levelSession = GameSession.currentLevel()
        }
        updateGameUi(true)
        // The level's answers (and tutorial pages) take taps again, whatever the last level left.
        gameButtons.setAnswersEnabled(true)
    }

    /**
     * Turns a level title into display text in exerciseTitle. Underscore keys become localized
     * labels, the exact practice key becomes the practice text, and any other title without an
     * underscore leaves exerciseTitle unchanged.
     */
    fun updateTitle(title: String) {
        val newTitle: String
        if (title.contains("_")) {
            newTitle = when (title) {
                allNotesKey -> {
                    requireContext().resources.getString(R.string.all_notes)
                }
                allIntervalsKey -> {
                    requireContext().resources.getString(R.string.all_intervals)
                }
                allChordsKey -> {
                    requireContext().resources.getString(R.string.all_chords)
                }
                else -> {
                    // The checks run in this order, so a key containing both practiceKey and
                    // chords_ is shown as practice.
                    if (title.contains(practiceKey)) {
                        requireContext().resources.getString(R.string.practice_text)
                    } else if (title.contains("chords_")) {
                        LabelFormatter.chordLabel(requireContext(), title).first
                    } else if (title.contains("intervals_")) {
                        LabelFormatter.intervalLabel(requireContext(), title).first
                    } else {
                        LabelFormatter.noteLabel(requireContext(), title).first
                    }
                }
            }
            exerciseTitle = newTitle
        } else if (title == practiceKey) {
            exerciseTitle = requireContext().resources.getString(R.string.practice_text)
        }
    }

    /**
     * Does nothing once currentIndex has run past the last round. Otherwise the round is drawn on
     * the UI thread.
     */
    fun startLoadingLevel() {
        val roundList = GameSession.exercises().rounds()
        if (this.currentIndex < roundList.size) {
            activity?.runOnUiThread { prepareGameRound(roundList) }
        }
    }

    /**
     * Prepares the buttons for a round's type. The buttons' game type is set every time, but
     * buttonType and the note layout change only on a type change. Listeners are rebound on any
     * change, even to a type not listed here.
     */
    fun applyGameType(gameType: String) {
        when (gameType) {
            GameType.NOTE_BY_NOTE.typeName -> {
                if (gameType != this.currentType) {
                    this.buttonType = gameButtons.buttonTypeFor(gameType)
                    setNoteAreaMode(false)
                }
                gameButtons.setGameType(GameType.NOTE_BY_NOTE.typeName)
            }
            GameType.INTERVALS.typeName -> {
                if (gameType != this.currentType) {
                    this.buttonType = gameButtons.buttonTypeFor(gameType)
                    setNoteAreaMode(true)
                }
                gameButtons.setGameType(GameType.INTERVALS.typeName)
            }
            GameType.WHAT_IS_THE_CHORD.typeName -> {
                if (gameType != this.currentType) {
                    this.buttonType = gameButtons.buttonTypeFor(gameType)
                    setNoteAreaMode(false)
                }
                gameButtons.setGameType(GameType.WHAT_IS_THE_CHORD.typeName)
            }
        }
        // A round of another type (guided progress mixes them) answers on that type's buttons.
        if (gameType != this.currentType) setupAnswerButtons()
        this.currentType = gameType
    }

    fun loadDebugFlags() {
        // Replaced rather than merged, so flags switched off since the last load are dropped.
        this.enabledDebugFlags = ArrayList()
        this.enabledDebugFlags.addAll(DebugSettings.enabledOptions)
    }

    /**
     * Reports the level's outcome to the listener using a 60% threshold. An unlock takes
     * precedence: if the level unlocks the next one, the next one is not yet reached, and the
     * score is above 60, only the unlock is reported. Exactly 60 skips the unlock but counts as
     * passed; 59 fails and removes the id from the passed ids.
     */
    fun showLevelResult(percentage: Int) {
        val highestLevel = SelectedInstrumentStore.highestLevel(GameType.fromTypeName(GameSession.currentLevel().type))
        if (levelSession.unlocksNextLevel) {
            if (highestLevel < levelSession.number + 1 && percentage > 60.0) {
                GameSession.passedGameIds().add(apiGameId)
                listener?.onNextLevelUnlocked(
                    GameType.fromTypeName(levelSession.type),
                    levelSession.number + 1,
                    answerNamesText
                )
                return
            }
        }
        if (percentage < 60.0) {
            listener?.onLevelFailed(
                GameType.fromTypeName(levelSession.type),
                String.format(
                    resources.getString(R.string.game_level_finished_description),
                    exerciseTitle.replace(" & ", requireContext().resources.getString(R.string.and)),
                    percentage
                )
            )
            GameSession.passedGameIds().remove(apiGameId)
        } else {
            listener?.onLevelPassed(
                GameType.fromTypeName(levelSession.type),
                String.format(
                    resources.getString(R.string.game_level_finished_description),
                    exerciseTitle.replace(" & ", requireContext().resources.getString(R.string.and)),
                    percentage
                )
            )
        }
    }

    /**
     * Pausing also stops and resets both note areas, so sound ends at once, and the cleared flag
     * stops any replays already queued.
     */
    override fun onPlaybackPaused() {
        this.isPlaybackActive = false
        resetNoteAreas()
    }

    fun checkNoteButtonReveal() {
        // The notes replay only when a note area is set (a round was shown) and its button is
        // activated.
        if (firstNoteArea?.noteButton?.isActivated == true) {
            scriptHandler.postDelayed({ revealNoteAreas() }, noteTapDelay)
        }
    }

    override fun onPlaybackResumed() {
        this.isPlaybackActive = true
    }

    /**
     * Waits answerDelay so the tapped button's result stays visible before the slide. It is posted
     * under timerName so cancelNextRound can drop it.
     */
    fun scheduleNextRound(isGameAutoStart: Boolean) {
        HandlerCompat.postDelayed(scriptHandler, {
            activity?.runOnUiThread { enterGameScreen(isGameAutoStart) }
        }, timerName, answerDelay)
    }

    /**
     * Leaving a level drops the round change an answer queued, so none of it runs into the next
     * level: the posted slide, and the buttons' slide with the round it loads and the answers it
     * enables at its ends.
     */
    private fun cancelNextRound() {
        scriptHandler.removeCallbacksAndMessages(timerName)
        gameEntryAnimatorSet.childAnimations.forEach { it.removeAllListeners() }
        gameEntryAnimatorSet.cancel()
    }

    /**
     * Rebinds the listeners for the current buttonType, then loads the round at currentIndex.
     */
    fun refreshRound() {
        setupAnswerButtons()
        startLoadingLevel()
    }

    /**
     * Only the views whose debug flag is on are touched. resetCounters also zeroes the right and
     * wrong labels.
     */
    fun setDebugVisibility(visibility: Int, resetCounters: Boolean = false) {
        if (this.enabledDebugFlags.contains(DebugType.SHOW_NUMBER_CORRECT_WRONG.value)) {
            rootView.findViewById<TextView>(R.id.debug_right).visibility = visibility
            rootView.findViewById<TextView>(R.id.debug_wrong).visibility = visibility
            if (resetCounters) {
                showRightWrongDebug()
            }
        }
        if (this.enabledDebugFlags.contains(DebugType.SHOW_LEVELS.value)) {
            rootView.findViewById<TextView>(R.id.debug_current_level).visibility = visibility
        }
        if (this.enabledDebugFlags.contains(DebugType.SHOW_PERCENTAGE_INFO.value)) {
            rootView.findViewById<TextView>(R.id.debug_percentage_to_pass).visibility = visibility
            rootView.findViewById<TextView>(R.id.debug_current_percentage).visibility = visibility
            rootView.findViewById<TextView>(R.id.debug_exercise_score).visibility = visibility
        }
        if (this.enabledDebugFlags.contains(DebugType.SHOW_ANSWERS.value)) {
            rootView.findViewById<TextView>(R.id.debug_correct_answer).visibility = visibility
        }
    }

    /**
     * Animates from the bar's current value to the tracker's target times 100 over 500 ms. For
     * example, a target of 40.0 ends at 4000 of 10000.
     */
    fun animateProgressBar() {
        progressBarAnimation.setFrom(progressBar.progress)
        progressBarAnimation.setTo(GameSession.scoreTracker().targetProgress().toFloat() * progressScale)
        progressBarAnimation.setDuration(progressAnimDuration)
        progressBar.startAnimation(progressBarAnimation)
    }

    /**
     * Dispatches on the fragment's game type, not the round's; guided progress handles its mixed
     * rounds itself. It can be called from a worker thread, since the work is posted to the UI
     * thread.
     */
    fun updateGameUi(startAnimation: Boolean = false) {
        activity?.runOnUiThread {
            when (gameType) {
                GameType.GUIDED_PROGRESS.typeName -> showGuidedProgress(startAnimation)
                GameType.NOTE_BY_NOTE.typeName -> showNoteByNote(startAnimation)
                GameType.INTERVALS.typeName -> showIntervalsGame(startAnimation)
                GameType.WHAT_IS_THE_CHORD.typeName -> showWhatIsTheChord(startAnimation)
            }
        }
    }

    /**
     * The first area plays now and the second resetDelay (300 ms) later, so an interval's two
     * notes sound one after the other.
     */
    private fun revealNoteAreas() {
        if (GameSession.hasTwoNoteAreas() && secondNoteArea != null) {
            scriptHandler.postDelayed({ secondNoteArea?.replayNotes() }, resetDelay)
        }

        firstNoteArea?.replayNotes()
    }

    fun resetNoteAreas() {
        secondNoteArea?.let { note ->
            note.stopPlayback()
            note.resetButton()
        }
        firstNoteArea?.let { note ->
            note.stopPlayback()
            note.resetButton()
        }
    }

    /**
     * Draws a guided-progress round. It keeps the current note layout until applyGameType switches
     * it, sets the title, binds the round's buttons, and loads the round unless a tutorial is
     * showing.
     */
    fun showGuidedProgress(isGameAutoStart: Boolean) {
        setNoteAreaMode(GameSession.hasTwoNoteAreas())
        val levelId = GameSession.currentLevel().id

        // A practice level shows the guided title with exerciseTitle and hides the step label.
        if (levelId == practiceGameId) {
            gameGuidedProgressLabel.visibility = View.GONE
            gameTitle.text = String.format(resources.getString(R.string.guided_progress_with_game_info), exerciseTitle)
        } else {
            gameGuidedProgressLabel.visibility = View.VISIBLE
            showGameTitle(GameSession.round(currentIndex).type!!)
        }

        // The round's own type's buttons: a guided level's rounds are of several types, and applyGameType lays them
        // out only when the type differs from the last round's.
        buttonType = gameButtons.buttonTypeFor(GameSession.round(currentIndex).type!!)
        applyGameType(GameSession.round(currentIndex).type!!)

        // In learning or listen-again mode the round is not loaded; updateTutorialUi draws the
        // page instead.
        if (!GameSession.isLearningEnabled() && !GameSession.isListenAgainTutorial()) {
            refreshRound()
            setDebugVisibility(View.VISIBLE, true)
        }
        updateTutorialUi()
        scheduleAutoPlay(isGameAutoStart)
    }

    /**
     * Draws the current tutorial page: title and subtitle, the page's notes in the note areas, and
     * the previous and next buttons.
     */
    private fun refreshNoteLabels() {
        val levelType = GameSession.currentLevel().type
        // A page takes its level's layout whichever slide or round came before it: an interval's two notes in two areas.
        setNoteAreaMode(levelType == GameType.INTERVALS.typeName)
        if (levelType == GameType.GUIDED_PROGRESS.typeName || levelType == GameType.NOTE_BY_NOTE.typeName) {
            this.noteLabelTitle.text = GameSession.tutorialTitle()
            noteLabelSubtitle.text = GameSession.tutorialSubtitle()
            ErrorReporter.getInstance().log("level type: ${GameSession.currentLevel().type}")
            ErrorReporter.getInstance().log("level id: ${GameSession.currentLevel().id}")
            firstNoteArea?.setupLevel(
                arrayListOf(GameSession.tutorialNote()),
                GameSession.currentLevel().type
            )
        } else if (levelType == GameType.INTERVALS.typeName) {
            noteLabelTitle.text = GameSession.tutorialTitle()
            noteLabelSubtitle.text = GameSession.tutorialSubtitle()
            // The page's note is parsed as an interval and split into two notes, one per area. A
            // string that does not parse throws on the !!.
            val intervals = Interval.notesForDistance(Interval.parse(GameSession.tutorialNote())!!.distance)
            firstNoteArea?.setupLevel(
                arrayListOf(intervals.first.noteName),
                GameSession.currentLevel().type
            )
            secondNoteArea?.setupLevel(
                arrayListOf(intervals.second.noteName),
                GameSession.currentLevel().type
            )
        } else if (levelType == GameType.WHAT_IS_THE_CHORD.typeName) {
            noteLabelTitle.text = GameSession.tutorialTitle()
            noteLabelSubtitle.text = GameSession.tutorialSubtitle()
            firstNoteArea?.setupLevel(
                Chord.fromSymbol(GameSession.tutorialNote()).audioArray,
                GameSession.currentLevel().type
            )
        }
        // Next is visible on every page; previous shows only when there is an earlier page. The
        // next button reads "play" on the last page and "next" otherwise.
        if (GameSession.hasPreviousTutorialPage() && GameSession.hasNextTutorialPage()) {
            gameButtons.previousButton.visibility = View.VISIBLE
            gameButtons.nextButton.visibility = View.VISIBLE
            gameButtons.nextButtonText.text = resources.getString(R.string.next_button)
        } else if (!GameSession.hasPreviousTutorialPage() && GameSession.hasNextTutorialPage()) {
            gameButtons.previousButton.visibility = View.GONE
            gameButtons.nextButton.visibility = View.VISIBLE
            gameButtons.nextButtonText.text = resources.getString(R.string.next_button)
        } else if (GameSession.hasPreviousTutorialPage() && !GameSession.hasNextTutorialPage()) {
            gameButtons.previousButton.visibility = View.VISIBLE
            gameButtons.nextButton.visibility = View.VISIBLE
            gameButtons.nextButtonText.text = resources.getString(R.string.play_button)
        } else {
            gameButtons.previousButton.visibility = View.GONE
            gameButtons.nextButton.visibility = View.VISIBLE
            gameButtons.nextButtonText.text = resources.getString(R.string.play_button)
        }
    }

    /**
     * Draws an intervals round. The note layout follows GameSession's flag until applyGameType
     * switches it on a type change.
     */
    fun showIntervalsGame(isGameAutoStart: Boolean) {
        setNoteAreaMode(GameSession.hasTwoNoteAreas())
        val currentGameType = GameSession.round(currentIndex).type!!
        showGameTitle(currentGameType)
        gameGuidedProgressLabel.visibility = View.GONE
        this.buttonType = gameButtons.buttonTypeFor(GameType.INTERVALS.typeName)
        if (!GameSession.isLearningEnabled() && !GameSession.isListenAgainTutorial()) {
            refreshRound()
            setDebugVisibility(View.VISIBLE)
        }
        updateTutorialUi()
        scheduleAutoPlay(isGameAutoStart)
    }

    /**
     * Prepares the current level off the main thread, then posts the redraw. prepareLevel resets
     * currentIndex to -1, so the round loaded afterwards is clamped to the first one.
     */
    private fun startLevelThread() {
        Thread {
            levelSession = prepareLevel(GameSession.currentLevel())
            updateTitle(levelSession.name)
            // Both this post and the redraw's post reach the main thread in call order, so answers
            // are enabled before the redraw.
            activity?.runOnUiThread { gameButtons.setAnswersEnabled(true) }
            updateGameUi()
        }.start()
    }

    /**
     * Does the bookkeeping for starting a level and returns the same object, changed in place:
     * default type, first progress, last-level save, default config, and reset round state.
     */
    fun prepareLevel(currentLevel: GameLevel, updateContinue: Boolean = true): GameLevel {
        AppLogger.log("Preparou os níveis do jogo")
        levelKey = if (apiGameId != practiceGameId) {
            gameType + "_" + exerciseTitle
        } else {
            currentLevel.name
        }
        if (GameSession.currentLevel().type == "") {
            GameSession.currentLevel().type = gameType
        }
        // A non-practice level with no progress gets defaultProgress, saved on a separate thread.
        if (currentLevel.progress == 0.0 && currentLevel.id != practiceGameId) {
            currentLevel.progress = defaultProgress
            Thread {
                LevelRepository.update(currentLevel)
            }.start()
        }
        // && binds tighter than ||, so non-practice levels are saved when updateContinue is true,
        // and guided practice is saved every time.
        if (updateContinue && currentLevel.id != practiceGameId || (currentLevel.id == practiceGameId && gameType == GameType.GUIDED_PROGRESS.typeName)) {
            SelectedInstrumentStore.saveLastLevel(currentLevel.id, gameType, currentLevel.number)
            listener?.onLevelStarted(currentLevel, gameType)
        }
        if (currentLevel.config == null) {
            currentLevel.config = LevelConfig()
        }
        // Resetting both makes the next prepareGameRound start at round 0 and makes applyGameType
        // treat its type as new, so the listeners are rebound.
        this.currentIndex = -1
        this.currentType = ""
        return currentLevel
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without InterstitialHost gets no interstitials.
        if (context is InterstitialHost) {
            interstitialHost = context
        }
    }

    /**
     * Without a listener this returns null, and the fragment's default animation is used.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? = listener?.createAnimation(transit, enter, nextAnim)

    /**
     * Binds the views, applies theme colors and screen-width slide endpoints, and starts the level
     * when arguments are present.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.game_fragment, container, false)
        this.rootView = rootView

        headerView = rootView.findViewById(R.id.game_header)
        gameTitle = rootView.findViewById(R.id.step_label_text)
        gameGuidedProgressLabel = rootView.findViewById(R.id.step_label_guided_progress)
        progressBar = rootView.findViewById(R.id.progress_bar)
        gameButtons = rootView.findViewById(R.id.game_answers_button)
        animationButtonSongArea = rootView.findViewById(R.id.animations_area)
        progressBackground = rootView.findViewById(R.id.progress_background)
        this.noteLabelTitle = rootView.findViewById(R.id.note_label_title)
        this.noteLabelSubtitle = rootView.findViewById(R.id.note_label_subtitle)
        animationTitleAndSubtitle = rootView.findViewById(R.id.title_and_subtitle_area)
        tutorialListenAgainLabel = rootView.findViewById(R.id.listen_again_label)

        reduceAnimations = QualifierHelper.performanceClass() == QualifierHelper.Performance.VERY_SLOW || resources.displayMetrics.densityDpi < 1.0

        applyThemeColors()

        screenWidth = resources.displayMetrics.widthPixels.toFloat()
        offscreenLeftX = -this.screenWidth

        // With progressScale at 100, this range covers progress values from 0 to 100 in steps of
        // 0.01.
        progressBar.max = 10000
        progressBarAnimation = ProgressBarAnimation(progressBar)

        headerView.backButton.setOnClickListener {
            onBackButtonClicked(it)
        }
        // Playback counts as active from creation, so scheduleAutoPlay's replay for the first
        // round is not skipped.
        isPlaybackActive = true
        gameDataBase = GameDataBase()
        Thread.sleep(sleepDuration)
        // Created hidden by the container, the game starts when it is shown with a level.
        if (arguments != null) {
            initFromArguments()
        }

        return rootView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The container shows this fragment again with the new level's arguments.
        if (!hidden) {
            initFromArguments()
            // Once the show has made it visible, the root view takes the focus for the back key's
            // listener (onResume ran while the fragment was still hidden).
            rootView.post { rootView.requestFocus() }
        }
    }

    override fun onDestroy() {
        // Removes this fragment from AudioController's listeners before it is destroyed.
        AudioController.removeListener(this)
        super.onDestroy()
    }

    override fun onDetach() {
        interstitialHost = null
        super.onDetach()
    }

    /**
     * Logs the screen, reloads the tutorial texts when needed, and takes key focus so the back key
     * reaches onBackKeyPressed.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsTracker.logScreenView(requireActivity(), ScreenName.GAME.fragmentName)
        // Set only when a tutorial is showing under the feature flag or in an intervals game. In
        // every other case the subtitle is hidden.
        var subtitleHandled = false
        if (FeatureFlags.isEnabled || gameType == GameType.INTERVALS.typeName) {
            if (GameSession.isLearningEnabled() || GameSession.isListenAgainTutorial()) {
                subtitleHandled = true
                // Reload the tutorial texts only when the language changed
                if (!(currentLanguage != null && currentLanguage == Locale.getDefault().language) && this.isAdded) {
                    GameSession.loadTutorial(levelSession, requireContext())
                    refreshNoteLabels()
                    noteLabelSubtitle.visibility = if (reduceAnimations) View.GONE else View.VISIBLE
                }
            }
        }
        if (!subtitleHandled) {
            noteLabelSubtitle.visibility = View.GONE
        }
        // Stored after the check, so the next resume compares against this language.
        currentLanguage = Locale.getDefault().language
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener { view, keyCode, event -> onBackKeyPressed(view, keyCode, event) }
        // Notes are replayed on resume only when the activity reports the game as visible.
        if ((this.activity as? MainActivity)?.isGameVisible() == true) {
            checkNoteButtonReveal()
        }
    }

    /**
     * Writes the live state into the arguments bundle. A recreated fragment's initFromArguments
     * then resumes at the saved round index instead of preparing a fresh level.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        arguments?.let { argumentsBundle ->
            argumentsBundle.putString(this.gameTypeArgKey, this.gameType)
            argumentsBundle.putBoolean(this.showMapArgKey, this.showMap)
            argumentsBundle.putLong(this.apiGameIdArgKey, this.apiGameId)
            argumentsBundle.putString(this.exerciseTitleArgKey, this.exerciseTitle)
            argumentsBundle.putInt(this.levelExerciseIndexArgKey, this.levelExerciseIndex)
            argumentsBundle.putInt(this.badgeLevelArgKey, this.badgeLevel)
            argumentsBundle.putInt(this.levelIndexArgKey, this.currentIndex)
        }
    }

    /**
     * Scores a tapped answer and moves on. The steps are: record the level as started, evaluate,
     * register the answer, update the progress and stats, show the result, advance the index, then
     * either finish the level or schedule the next round. The order matters: the index advances
     * only after every use of the answered round.
     */
    fun onAnswerSelected(state: AnswerResponse, button: CustomGameButton) {
        AppLogger.log("Usuário respondeu um exercício com ${state.answer} - ${state.description}")
        if (!this.answerPending) {
            this.answerPending = true
            // The same save condition as in prepareLevel, without updateContinue.
            if (levelSession.id != practiceGameId || (levelSession.id == practiceGameId && gameType == GameType.GUIDED_PROGRESS.typeName)) {
                SelectedInstrumentStore.saveLastLevel(levelSession.id, gameType, levelSession.number)
                listener?.onLevelStarted(levelSession, gameType)
            }
        }
        var result = GameSession.scoreTracker().evaluate(state, button, this.currentIndex, this.attemptCounter, GameSession.exercises().difficulty())
        // Read right after evaluate, before completeRound marks the round as done.
        val levelCompleted = GameSession.scoreTracker().isFinished()
        if (result == LevelStep.RIGHT_ANSWER) {
            val round = GameSession.round(currentIndex)
            val roundType = GameType.fromTypeName(GameSession.round(currentIndex).type!!)
            GameSession.registerAnswer(roundType, round.answers!![round.correctIndex], true)
        }
        if (result == LevelStep.WRONG_ANSWER) {
            val round = GameSession.round(currentIndex)
            val roundType = GameType.fromTypeName(GameSession.round(currentIndex).type!!)
            GameSession.registerAnswer(roundType, round.answers!![round.correctIndex], false, state.answer)
            // A wrong answer adds two practice rounds when the score history asks for them.
            if (isLevelComplete()) {
                startPracticeAttempt()
            }
            // When GameSession asks for it, the listen-again tutorial starts, and the next round
            // change redraws that tutorial instead of loading a round.
            if (GameSession.shouldShowListenAgain()) {
                GameSession.setListenAgainTutorial(true)
                GameSession.setTutorialFinished(false)
                GameSession.startListenAgainTutorial(requireContext(), GameType.fromTypeName(GameSession.round(currentIndex).type!!))
            }
        }
        GameSession.scoreTracker().completeRound(this.currentIndex)
        animateProgressBar()
        // The play count is saved on every answer, right or wrong.
        this.attemptCounter?.let { counter ->
            counter.timesPlayed = counter.timesPlayed + 1
            LevelStats.save(counter, requireContext())
        }
        gameButtons.showAnswerResult(button.state, button.buttonNumber)
        AnalyticsTracker.logGameAnswer(GameSession.round(currentIndex).type!!, result.value, GameSession.roundAnalyticsLabel(currentIndex))
        // Advanced after analytics and answer registration, which both need the answered round's
        // index.
        this.currentIndex++

        showPercentageDebug(GameSession.scoreTracker().percentage(), 60.0)
        showRightWrongDebug(GameSession.scoreTracker().answerCounts().right(), GameSession.scoreTracker().answerCounts().wrong())

        // Practice levels never finish here: every answer becomes GAME_PRACTICE and adds two more
        // rounds.
        if (GameSession.currentLevel().id == -2L) {
            result = LevelStep.GAME_PRACTICE
            if (!practiceShown) {
                practiceShown = true
                AnalyticsTracker.logPracticeDone()
            }
            startPracticeAttempt()
        }
        // An ERROR result schedules nothing, and nothing here re-enables the buttons the tap
        // disabled.
        if (levelCompleted && result != LevelStep.GAME_PRACTICE) {
            startLevelUpdateThread()
        } else if (result != LevelStep.ERROR) {
            scheduleNextRound(false)
        }
    }

    /**
     * Draws a single-note round, which always uses the one-area layout.
     */
    fun showNoteByNote(isGameAutoStart: Boolean) {
        setNoteAreaMode(false)
        showGameTitle(GameSession.round(currentIndex).type!!)
        gameGuidedProgressLabel.visibility = View.GONE
        buttonType = gameButtons.buttonTypeFor(GameType.NOTE_BY_NOTE.typeName)

        if (!GameSession.isLearningEnabled() && !GameSession.isListenAgainTutorial()) {
            refreshRound()
            setDebugVisibility(View.VISIBLE)
        }

        updateTutorialUi()
        scheduleAutoPlay(isGameAutoStart)
    }

    fun startLevelUpdateThread() {
        Thread {
            finishLevel()
        }.start()
    }

    /**
     * Runs on a worker thread. It saves the results and analytics and reports a pass. Then it
     * either loads the next level and schedules it, or stops the game and exits to the host. With
     * a next track, scheduleNextRound(true) leads to a button slide that prepares that level while
     * hidden.
     */
    private fun finishLevel() {
        loadAnswerNames(GameSession.currentLevel().type)
        GameSession.saveResults()
        AnalyticsTracker.logGameFinished(GameSession.currentLevel(), GameSession.scoreTracker(), GameSession.exercises().difficulty())
        AnalyticsTracker.logGameDone()
        if (GameSession.scoreTracker().isPassed() && levelSession.id != practiceGameId) {
            // currentGameTrack must be set here, or the !! throws.
            SelectedInstrumentStore.saveLastLevel(LevelManager.currentGameTrack!!.id, gameType, LevelManager.currentGameTrack!!.number)
            listener?.onLevelStarted(LevelManager.currentGameTrack!!, gameType)
            LevelManager.setLevelEnded(true)
            showLevelResult(GameSession.scoreTracker().finalPercentage())
        } else if (levelSession.id == practiceGameId) {
            LevelManager.setLevelEnded(true)
        }
        if (LevelManager.currentGameTrack!!.id != noLevelId && GameSession.scoreTracker().isPassed()) {
            LevelManager.currentGameTrack?.let { nextLevel ->
                GameSession.loadNextLevel(gameType, nextLevel.id)
                progressBar.progress = 0
                // && binds before ||, so learning turns on in two cases: a non-practice next level
                // below 60 that has learning content, or any time this game's id is not yet among
                // the passed ids. The id is then added, so the second case happens only once.
                if (nextLevel.id != practiceGameId && nextLevel.progress < 60.0 && GameSession.hasLearningContent() || !GameSession.passedGameIds().contains(apiGameId)) {
                    GameSession.setLearningEnabled(true)
                    GameSession.prepareLearning()
                    GameSession.passedGameIds().add(apiGameId)
                }
            }
            scheduleNextRound(true)
        } else {
            // Both the audio stop and the exit go to the main thread, in that order.
            activity?.runOnUiThread { AudioController.stopGame(gameType) }
            // A passed level already showed its result above.
            if (!(GameSession.scoreTracker().isPassed() && levelSession.id != practiceGameId)) {
                showLevelResult(GameSession.scoreTracker().finalPercentage())
            }
            scriptHandler.post { listener?.onExitGame(gameType, false, !showMap) }
        }
    }

    /**
     * Light or dark colors, chosen by the stored preference. It returns early when the fragment
     * has no context.
     */
    fun applyThemeColors() {
        val theme = this.tunerLocalPreferences.temperamentPref.value
        val context = this.context ?: return
        if (theme == ThemeMode.LIGHT) {
            rootView.background = ResourceColors.getDrawable(context, R.color.colorPrimaryMainLight)
            progressBar.progressDrawable = ResourceColors.getDrawable(context, R.drawable.light_progressbar_background)
            tutorialListenAgainLabel.setTextColor(ResourceColors.getColor(context, R.color.gray_5))
            noteLabelTitle.setTextColor(ResourceColors.getColor(context, R.color.gray_5))
            noteLabelSubtitle.setTextColor(ResourceColors.getColor(context, R.color.gray_2))
        } else {
            rootView.background = ResourceColors.getDrawable(context, R.color.colorPrimaryMain)
            progressBar.progressDrawable = ResourceColors.getDrawable(context, R.drawable.dark_progressbar_background)
            tutorialListenAgainLabel.setTextColor(ResourceColors.getColor(context, R.color.white))
            noteLabelTitle.setTextColor(ResourceColors.getColor(context, R.color.white))
            noteLabelSubtitle.setTextColor(ResourceColors.getColor(context, R.color.gray_3))
        }
    }

    /**
     * Draws a chord round in the one-area layout.
     */
    fun showWhatIsTheChord(isGameAutoStart: Boolean) {
        setNoteAreaMode(false)
        showGameTitle(GameSession.round(currentIndex).type!!)
        gameGuidedProgressLabel.visibility = View.GONE
        buttonType = gameButtons.buttonTypeFor(GameType.WHAT_IS_THE_CHORD.typeName)

        if (!GameSession.isLearningEnabled() && !GameSession.isListenAgainTutorial()) {
            refreshRound()
            setDebugVisibility(View.VISIBLE)
        }

        updateTutorialUi()
        scheduleAutoPlay(isGameAutoStart)
    }

    /**
     * Pausing first means any slide-in end reached during the cancel finds playback inactive and
     * queues no replay. The round change is then dropped before the host takes over.
     */
    private fun onGoToMapClicked(view: View) {
        AnalyticsTracker.logGameBackMapClick(gameType, GameSession.currentLevel().type, GameSession.accountId().length > 0)
        onPlaybackPaused()
        currentAnimatorSet.cancel()
        cancelNextRound()
        listener?.onGoToMap(gameType, FragmentOrigin.GAME_FRAGMENT.value)
    }

    /**
     * The same teardown as the map button, plus stopping the game audio before exiting.
     */
    private fun onBackButtonClicked(view: View) {
        onPlaybackPaused()
        currentAnimatorSet.cancel()
        cancelNextRound()
        AnalyticsTracker.logGameBackClick(gameType, GameSession.currentLevel().type, GameSession.accountId().length > 0)
        AudioController.stopGame(gameType)
        listener?.onExitGame(gameType, false, !showMap)
    }

    /**
     * Acts only on the back key's release and consumes it. Other keys and the back key's press
     * pass through.
     */
    private fun onBackKeyPressed(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            onPlaybackPaused()
            currentAnimatorSet.cancel()
            cancelNextRound()
            AudioController.stopGame(gameType)
            listener?.onExitGame(gameType, false, !showMap)
            AnalyticsTracker.logGameBackClick(this.gameType, GameSession.currentLevel().type, GameSession.accountId().length > 0)
            return true
        }
        return false
    }

    /**
     * Fills the round at currentIndex: binds its type's buttons, loads its stats, sets up the
     * notes to play, shuffles the answers, and hands them to the buttons.
     */
    private fun prepareGameRound(roundList: List<Round>) {
        AppLogger.log("Preparação visual do jogo atual, audio e botões de resposta")
        if (currentIndex < 0) {
            currentIndex = 0
        }
        val gameType = roundList[currentIndex].type!!
        applyGameType(gameType)
        gameButtons.resetButtons()
        gameButtons.setHighlightedIndex(0)
        // Stats are keyed by the correct answer's text.
        attemptCounter = gameDataBase.statsFor(roundList[currentIndex].answers!![roundList[currentIndex].correctIndex])

        val gameType2 = roundList[currentIndex].type!!
        if (gameType2 == GameType.INTERVALS.typeName) {
            var audiosList = roundList[currentIndex].audios
            // A round without audio plays its correct answer.
            if (audiosList == null) {
                audiosList = arrayListOf(roundList[currentIndex].answers!![roundList[currentIndex].correctIndex])
            }
            // The interval's first audio is parsed for its distance and split into two notes, one
            // per area; a string that does not parse throws.
            val intervals = Interval.notesForDistance(Interval.parse(audiosList.first())!!.distance)
            firstNoteArea?.setupLevel(
                arrayListOf(intervals.first.noteName),
                GameSession.round(currentIndex).type!!
            )
            secondNoteArea?.setupLevel(
                arrayListOf(intervals.second.noteName),
                GameSession.round(currentIndex).type!!
            )
        } else {
            var audiosList = roundList[currentIndex].audios
            if (audiosList == null) {
                audiosList = arrayListOf(roundList[currentIndex].answers!![roundList[currentIndex].correctIndex])
            }
            // A single chord name is expanded into the notes it is played with
            if (audiosList.size < minAnswerCount && roundList[currentIndex].type!! == GameType.WHAT_IS_THE_CHORD.typeName) {
                audiosList = Chord.fromSymbol(audiosList.first()).audioArray
            }
            firstNoteArea?.setupLevel(
                audiosList,
                roundList[currentIndex].type!!
            )
        }
        val answerMaps = ArrayList<HashMap<String, String>>()
        answerMaps.addAll(buildAnswerMaps(roundList[currentIndex]))
        // Shuffled so the correct answer's position changes between rounds; each map carries its
        // correct flag with it.
        Collections.shuffle(answerMaps)
        roundList[currentIndex].answers?.let { answerOptions ->
            val correctAnswerId = answerOptions[roundList[currentIndex].correctIndex]
            roundList[currentIndex].type?.let { currentGameType -> showCorrectAnswerDebug(correctAnswerId, currentGameType) }
        }
        showLevelDebug(this.currentIndex + 1, roundList.size)
        gameButtons.setAnswers(answerMaps, roundList[currentIndex].type!!)
    }

    /**
     * One map per answer, holding its text and a correct flag. The flag compares text, so a
     * duplicate of the correct text is also marked correct. Null or empty answers give an empty
     * list.
     */
    fun buildAnswerMaps(answers: Round): List<HashMap<String, String>> {
        val answersList = ArrayList<HashMap<String, String>>()
        val sourceAnswers = answers.answers
        if (sourceAnswers != null && sourceAnswers.size > 0) {
            for (answerText in answers.answers!!) {
                val answerMap = HashMap<String, String>()
                answerMap[answerKey] = answerText
                if (answerText == sourceAnswers[answers.correctIndex]) {
                    answerMap[correctKey] = trueValue
                } else {
                    answerMap[correctKey] = falseValue
                }
                answersList.add(answerMap)
            }
        }
        return answersList
    }

    /**
     * Shows the game or tutorial controls on the UI thread. In game mode the labels hide and the
     * bar fades in. In a tutorial the buttons switch to previous and next and the page is drawn.
     * Learning hides the listen-again label and the bar at once; listen-again fades the label in
     * and the bar out.
     */
    private fun updateTutorialUi() {
        activity?.runOnUiThread {
            if (!GameSession.isLearningEnabled() && !GameSession.isListenAgainTutorial()) {
                noteLabelTitle.visibility = View.GONE
                noteLabelSubtitle.visibility = View.GONE
                showProgressBar()
            } else {
                if (!GameSession.isListenAgainTutorial()) {
                    tutorialListenAgainLabel.alpha = 0f
                    progressBar.alpha = 0f
                } else {
                    showTutorialListenAgain()
                    hideProgressBar()
                }
                setDebugVisibility(View.GONE)
                if (reduceAnimations) {
                    noteLabelSubtitle.visibility = View.GONE
                } else {
                    noteLabelSubtitle.visibility = View.VISIBLE
                }
                noteLabelTitle.visibility = View.VISIBLE
                // A type no round has, so the next applyGameType sees a change and rebinds the
                // answer listeners.
                currentType = "TUTORIAL"
                buttonType = ButtonType.TUTORIAL
                setupAnswerButtons()
                refreshNoteLabels()
                gameButtons.showTutorialLayout()
            }
        }
    }

    /**
     * Resets the buttons and highlights index 0 before loading the round at currentIndex, all on
     * the UI thread.
     */
    private fun prepareNextRound() {
        activity?.runOnUiThread {
            gameButtons.resetButtons()
            gameButtons.setHighlightedIndex(0)
            startLoadingLevel()
        }
    }
}
