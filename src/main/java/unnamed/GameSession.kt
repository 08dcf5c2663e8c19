package unnamed

import android.content.Context

// GameFragment calls the level session by the names below; each one stands for LevelSession's,
// GameProgress's or LevelStepManager's own member.
typealias GameSession = LevelSession

fun LevelSession.currentLevel(): GameLevel = level
fun LevelSession.exercises(): LevelStepManager = levelStepManager
fun LevelSession.scoreTracker(): GameProgress = progressControllerManager
// -1 (no round loaded yet) reads the first round, which prepareGameRound loads first.
fun LevelSession.round(i: Int): Round = getExerciseAt(maxOf(i, 0))
fun LevelSession.roundAnalyticsLabel(i: Int): AnswerState = buildExerciseItem(i)
fun LevelSession.registerAnswer(type: GameType, note: String, correct: Boolean, userAnswer: String = "") =
    addNoteAnswer(type, note, correct, userAnswer)
fun LevelSession.shouldShowListenAgain() = checkAnswers()
fun LevelSession.startListenAgainTutorial(context: Context, type: GameType) = startTutorial(context, type)
fun LevelSession.tutorialTitle() = getCurrentNoteTitle()
fun LevelSession.tutorialSubtitle() = getCurrentNoteSubtitle()
fun LevelSession.tutorialNote() = getCurrentExerciseNote()
fun LevelSession.hasNextTutorialPage() = hasNextIndex()
fun LevelSession.hasPreviousTutorialPage() = hasPreviousIndex()
fun LevelSession.nextTutorialPage() = moveToNextIndex()
fun LevelSession.previousTutorialPage() = tryMovePrevious()
fun LevelSession.isListenAgainTutorial() = tutorialMode
fun LevelSession.setListenAgainTutorial(on: Boolean) { tutorialMode = on }
fun LevelSession.isLearningEnabled() = levelStarted
fun LevelSession.setLearningEnabled(on: Boolean) { levelStarted = on }
fun LevelSession.setTutorialFinished(finished: Boolean) { levelComplete = finished }
fun LevelSession.hasTwoNoteAreas() = intervalsMode
fun LevelSession.setTwoNoteAreas(on: Boolean) { intervalsMode = on }
fun LevelSession.passedGameIds(): MutableSet<Long> = completedExerciseIds
fun LevelSession.loadTutorial(level: GameLevel, context: Context) = loadTutorialContent(level, context)
fun LevelSession.prepareLearning() = loadCurrentLevelTutorial()
fun LevelSession.hasLearningContent() = hasExercisesRecorded()
fun LevelSession.loadNextLevel(type: String, id: Long) = startLevel(type, id)
fun LevelSession.refreshExercises() = updateProgressCount()
fun LevelSession.saveResults() = updateLevelProgress()
fun LevelSession.finishTutorial() = swapAnswerBuffers()
/** The tutorial's last page was left with Play: the panels slide back in with the level's rounds. */
fun LevelSession.isLevelRestarting() = levelComplete
/** Only a practice session has a practice title; the analytics read it as "is practice". */
fun LevelSession.accountId(): String = if (level.id == -2L) practiceTitle else ""

fun LevelStepManager.addExercises(n: Int, type: GameType, force: Boolean, random: Boolean) =
    addSteps(n, type, force = force, random = random)
fun LevelStepManager.rounds(): List<Round> = steps
fun LevelStepManager.answerGroups(): List<HashMap<GameType, List<String>>> = LevelManager.levelSegments!!
/** The number of rounds the answers are scored against. */
fun LevelStepManager.difficulty(): Int = totalSteps()

fun GameProgress.evaluate(answer: AnswerState, button: com.fennenex.afinadorlite.customViews.CustomGameButton,
                          position: Int, hits: GameHits?, size: Int): AnswerResult = answer(answer, button, position, hits, size)
fun GameProgress.isFinished() = levels.isFinished()
fun GameProgress.completeRound(i: Int) = updateScore(i)
fun GameProgress.percentage(): Int = progressPercent
fun GameProgress.currentProgress(): Double = progressPercent.toDouble()
fun GameProgress.targetProgress(): Double = progressPercent.toDouble()
fun GameProgress.finalPercentage(): Int = progressPercent
/** Passed as the result shows it and the map reads it: the percentage of all the level's rounds. */
fun GameProgress.isPassed() = isLevelComplete() && progressPercent >= GameProgress.PASSING_GRADE
fun GameProgress.answerCounts(): AnswerStats = stats
fun GameProgress.scoreHistory(): GameProgress = this
fun GameProgress.scores(): List<Double> = levels.stepScores().values.toList()
fun GameProgress.needsPractice(counts: AnswerStats, size: Int) = isLevelComplete()
fun AnswerStats.right() = rightAnswers
fun AnswerStats.wrong() = wrongAnswers

/** What the answer was, for the log. */
val AnswerState.description: String get() = intervalName()
