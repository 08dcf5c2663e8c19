/*
 * Singleton holding the state of the one level being played: the loaded level record, its step
 * manager and progress tracker, two note collectors, and the notes, parsed texts and index a
 * tutorial walks through. startLevel must run first, because it resets all per-level state and
 * assigns the lateinit fields the other methods read. Answers enter answerCollector through
 * addNoteAnswer, swapAnswerBuffers folds stepCollector into it, and checkAnswers feeds review
 * notes back into stepCollector to decide a pass. The state is shared mutable data with no
 * synchronization; only the save in updateLevelProgress runs on another thread.
 */
package unnamed

import android.content.Context
import com.fennenex.afinadorlite.AfinadorApp
import com.fennenex.afinadorlite.R

object LevelSession {
    val completedExerciseIds = HashSet<Long>()
    /**
     * Reset to false by startLevel, which then passes levelStarted to restoreSteps after that
     * reset.
     */
    var levelStarted = false
    /**
     * Set true only by startTutorial and cleared by startLevel.
     */
    var tutorialMode = false
    var levelComplete = false
    /**
     * Replaced with a fresh collector by startLevel; startTutorial reads its notes per game mode
     * and checkAnswers reloads it from answerCollector.
     */
    private var stepCollector = NoteCollector()
    var intervalsMode = false
    /**
     * Receives answers from addNoteAnswer and absorbs stepCollector in swapAnswerBuffers.
     */
    private var answerCollector = NoteCollector()
    private var exerciseNotes: List<String> = ArrayList()
    /**
     * Position in exerciseNotes and in both lists of contentNotesTitlesAndSubtitles; the
     * navigation methods keep it between 0 and the last note index.
     */
    private var indexLearning = 0
    private var levelId = 0L
    /**
     * Assigned in startLevel; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var level: LevelSession2
    private var levelTypeSelected = ""
    lateinit var levelStepManager: LevelStepManager
    lateinit var progressControllerManager: GameProgress
    var practiceTitle = ""
        private set
    /**
     * Exercise count given to a level whose exerciseCount is zero or negative.
     */
    private var progressTarget = 20;
    /**
     * Filled by loadTutorialContent or startTutorial; the title getter reads second and the
     * subtitle getter reads first.
     */
    private lateinit var contentNotesTitlesAndSubtitles: Pair<ArrayList<String>, ArrayList<String>>
    private var tutorialContentText: StringBuilder = StringBuilder()
    /**
     * A wrong answer stores two entries, the expected note then the user's answer, both marked
     * incorrect; e.g. note E answered as F adds E and F.
     */
    fun addNoteAnswer(gameMode: GameType, note: String, correct: Boolean, userAnswer: String = "") = with(answerCollector) {
        addNote(gameMode, note, correct)
        if(!correct)
            addNote(gameMode,userAnswer, correct)
    }
    fun moveToNextIndex() {
        // Stops at the last note, so calling it there changes nothing.
        if(hasNextIndex()) indexLearning++;
    }
    fun tryMovePrevious(): Boolean {
        if(indexLearning - 1 >= 0) {
            indexLearning--; return true
        }
        return false
    }
    /**
     * Saves only when the current percent beats the stored best, so equal or lower progress writes
     * nothing.
     */
    fun updateLevelProgress() {
        if(progressControllerManager.progressPercent > level.bestProgress) {
            level.bestProgress = progressControllerManager.progressPercent.toDouble()
            // The thread saves the level that was current when the progress was raised
            val currentLevelReference = level
            Thread {
                LevelStore.save(currentLevelReference)
            }.start()
        }
    }
    fun updateProgressCount() = progressControllerManager.updateTotal(levelStepManager.steps.size)

    /**
     * Loads review notes picked from answerCollector into stepCollector, then asks stepCollector
     * whether the level's game type passes.
     */
    fun checkAnswers(): Boolean = stepCollector.run {
        loadNotes(answerCollector.collectReviewNotes(2, 0.6, 3))
        isPassed(level.gameTypeName)
    }
    fun swapAnswerBuffers() {
        // Merges before clearing; reversing the two steps would lose the step answers.
        answerCollector.addFrom(stepCollector)
        stepCollector.clear()
    }

    fun populateLevelTypes() {
        level.levelStyle = LevelStyle()
        level.levelStyle?.gameTypes = ArrayList()
        // Guided progress expands into three game types, starting at index 0; any other selection
        // stays a single type.
        if(levelTypeSelected == GameType.GUIDED_PROGRESS.typeName) {
            level.levelStyle?.gameTypes?.add(GameType.NOTE_BY_NOTE.typeName)
            level.levelStyle?.gameTypes?.add(GameType.INTERVALS.typeName)
            level.levelStyle?.gameTypes?.add(GameType.WHAT_IS_THE_CHORD.typeName)
        }
        else level.levelStyle?.gameTypes?.add(levelTypeSelected)
        level.levelStyle?.enabled = true
        level.levelStyle?.currentIndex = 0

    }

    /**
     * The exercise key is the option at answerIndex; a null options list or gameType throws.
     */
    fun buildExerciseItem(position: Int) = getExerciseAt(position).run {
        val exerciseKey = options!![answerIndex]
        AnswerState(
            exerciseKey,
            GameType.fromTypeName(gameType!!),
            "false"
        )
    }
    /**
     * False when prevCount is null.
     */
    fun hasExercisesRecorded() = level.prevCount?.isRecorded() ?: false

    private fun loadLevel(context: Context, level: LevelSession2) {
        if(hasExercisesRecorded())
            // Keeps the current notes when the repository returns null; the notes are then
            // appended to whatever tutorialContentText already holds.
            exerciseNotes = GameDataRepository().loadSessionItems(levelId) ?: exerciseNotes
        Level.BufferedContentHelper.appendNotes(tutorialContentText, exerciseNotes)
        loadTutorialContent(level, context)
    }
    fun getCurrentNoteTitle(): String = contentNotesTitlesAndSubtitles.second[indexLearning]
    fun getCurrentNoteSubtitle(): String = contentNotesTitlesAndSubtitles.first[indexLearning]
    fun getExerciseAt(levelExerciseIndex: Int): LevelPart = levelStepManager.stepAt(levelExerciseIndex)
    fun getCurrentExerciseNote(): String = exerciseNotes[indexLearning]
    /**
     * An empty note list gives false here, so the index never moves.
     */
    fun hasNextIndex() = (indexLearning + 1 < exerciseNotes.size)
    fun hasPreviousIndex() = (indexLearning - 1 >= 0)

    fun loadTutorialContent(level: LevelSession2, context: Context) {
        // Chooses the parser by game type name: intervals use parseIntervals, chord levels map
        // each note string through NoteName, and everything else takes the symbol of the parsed
        // GuitarNote.
        if (level.gameTypeName == "intervals") {
            intervalsMode = true
            contentNotesTitlesAndSubtitles =
                TutorialContent.parseIntervals(context, tutorialContentText.toString())
        }
        else if(level.gameTypeName == "what_is_the_chord") {
            intervalsMode = false
            contentNotesTitlesAndSubtitles = TutorialContent.parse(context, tutorialContentText.toString()) { s ->
                NoteName.fromString(s)
            }
        }
        else {
            intervalsMode = false
            contentNotesTitlesAndSubtitles = TutorialContent.parse(context, tutorialContentText.toString()) { s ->
                GuitarNote.fromString(s).note.noteSymbol
            }
        }
    }
    /**
     * Resets the tutorial buffer and index, then takes the notes for the given mode from
     * stepCollector; modes other than the three handled leave contentNotesTitlesAndSubtitles as it
     * was.
     */
    fun startTutorial(context: Context, gameMode: GameType) {
        indexLearning = 0
        tutorialMode = true
        tutorialContentText = StringBuilder()
        exerciseNotes = stepCollector.notesFor(gameMode)
        when (gameMode) {
            GameType.NOTE_BY_NOTE -> {
                Level.BufferedContentHelper.appendNotes(tutorialContentText, exerciseNotes)
                contentNotesTitlesAndSubtitles =
                    TutorialContent.parse(context, tutorialContentText.toString()) { s ->
                        GuitarNote.fromString(s).note.noteSymbol
                    }
            }
            GameType.INTERVALS -> {
                Level.BufferedContentHelper.appendNotes(tutorialContentText, exerciseNotes)
                contentNotesTitlesAndSubtitles =
                    TutorialContent.parseIntervals(context, tutorialContentText.toString())
            }
            GameType.WHAT_IS_THE_CHORD -> {
                Level.BufferedContentHelper.appendNotes(tutorialContentText, exerciseNotes)
                contentNotesTitlesAndSubtitles = TutorialContent.parse(
                    context,
                    tutorialContentText.toString()
                ) { s -> NoteName.fromString(s) }
            }
            else -> {}
        }
    }
    fun loadCurrentLevelTutorial() {
        // Uses the application context, so no Activity is needed; it still requires startLevel
        // first because it reads level.
        val context = AfinadorApp.appContext
        loadLevel(context, level)
    }
    /**
     * Must run before any method that reads level, levelStepManager or progressControllerManager;
     * it resets all per-level state first, so a previous level's notes and answers never carry
     * over.
     */
    fun startLevel(levelTypeSelected: String, levelID: Long) {
        levelId = levelID
        this.levelTypeSelected = levelTypeSelected
        stepCollector = NoteCollector()
        exerciseNotes = ArrayList()
        answerCollector = NoteCollector()
        tutorialContentText = StringBuilder()
        levelStarted = false
        tutorialMode = false
        levelComplete = false
        indexLearning = 0
        intervalsMode = levelTypeSelected == "intervals"
        val levelSession: LevelSession2
        // Id -2 builds a fresh practice session with an empty progress list and a reset config
        // instead of asking LevelManager; only this path sets practiceTitle.
        if (levelID != -2L)
            levelSession = LevelManager.getGameTrack(levelID, levelTypeSelected)
        else {
            levelSession = LevelSession2()
            levelSession.apiLevelId = levelID
            levelSession.levelType = "practice_${levelTypeSelected}"
            levelSession.progressId = ArrayList()
            levelSession.prevCount = LevelConfig()
            levelSession.prevCount?.reset()
            practiceTitle = AfinadorApp.appContext.resources.getString(R.string.practice_text)
        }
        level = levelSession
        LevelManager.updateCurrentLevel(levelID.toInt(), levelTypeSelected)
        // Zero or negative counts fall back to progressTarget, 20 by default.
        if (level.exerciseCount <= 0)
            level.exerciseCount = progressTarget

        if (levelSession.levelStyle == null)
            populateLevelTypes()
        // Throws if LevelManager.levelSegments or level.prevCount is null.
        levelStepManager = LevelStepManager(
            levelSession.levelStyle!!,
            LevelManager.levelSegments!!,
            level.prevCount!!.exerciseTemplates
        )
        val howToPlayBuffer = level.savedParts
        // Saved steps are restored and topped up to exerciseCount without forcing; e.g. 12 saved
        // with a count of 20 adds 8. With nothing saved, the full count is added with force on.
        if (howToPlayBuffer != null && howToPlayBuffer.size > 0) {
            levelStepManager.restoreSteps(howToPlayBuffer, levelStarted)
            val loadedItems = levelStepManager.steps.size
            if (loadedItems < level.exerciseCount)
                levelStepManager.addSteps(
                    level.exerciseCount - loadedItems,
                    GameType.fromTypeName(levelTypeSelected), force = false, random = false
                )
        } else
            levelStepManager.addSteps(
                level.exerciseCount,
                GameType.fromTypeName(levelTypeSelected), force = true, random = false
            )
        // Created last so its total counts every restored and added step.
        progressControllerManager =
            GameProgress(levelStepManager.totalSteps())
    }
}
