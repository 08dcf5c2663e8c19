/*
 * Keeps the loaded Game for each GameMode in a process-wide singleton and answers level lookups
 * from it. initialize loads every mode through GameDataRepository and hands each to
 * registerLevelData, which also maps API level ids to track indexes per type name. getLevelData
 * and updateCurrentLevel fail with a NullPointerException for a mode not registered yet.
 * updateCurrentLevel rebuilds levelSegments, milestoneIndex and currentGameTrack together from one
 * pass over a mode's tracks.
 */
package unnamed

import java.util.ArrayList
import java.util.HashMap

object LevelManager {
    var isEnabled = false
    var isInitialized = false
        private set
    var levelSegments: ArrayList<HashMap<GameMode, List<String>>>? = null
        private set
    /**
     * After updateCurrentLevel, this is the track after the requested one, skipping one milestone.
     * When there is none, it is a placeholder Level with API id -1.
     */
    var currentGameTrack: Level? = null
        private set
    /**
     * Number of segments collected when updateCurrentLevel reached the last milestone matching the
     * current game type.
     */
    var milestoneIndex: Int = 0
        private set

    /** Set when a level ended; the next level's start may then show an interstitial. */
    private var levelEnded = false

    fun setLevelEnded(ended: Boolean) {
        levelEnded = ended
    }

    fun shouldShowInterstitial() = levelEnded

    private val levelsByType = HashMap<GameMode, Game>()
    /**
     * Maps type name to a map from API level id to track index. GUIDED_PROGRESS is never entered
     * here.
     */
    private val indexesByType = HashMap<String, HashMap<Long, Int>>()

    fun createLevelData(levelType: String): Game {
        // Loads a fresh Game without registering it, so getLevelData is unaffected.
        return GameDataRepository().loadGame(levelType)
    }

    fun getLevelData(levelType: String): Game {
        return levelsByType.get(GameMode.fromTypeName(levelType))!!
    }

    /**
     * Only LEVEL lookups search tracks. Any other game type, or an id that is not found, yields a
     * new empty Level.
     */
    fun getGameTrack(apiLevelId: Long, levelType: String, gameType: String = TrackType.LEVEL.getType()): Level {
        if (gameType == TrackType.LEVEL.getType()) {
            val tracks = getLevelData(levelType).getTracks()
            if (tracks != null) {
                for ((levelIndex, track) in tracks.withIndex()) {
                    val nextIndex = levelIndex + 1
                    if (apiLevelId == track.getApiLevelId()) {
                        val level = track.getLevel()
                        val nextTrack = tracks.getOrNull(nextIndex)
                        if (nextTrack != null) {
                            if (nextTrack.getType() == TrackType.MILESTONE.getType()) {
                                level.setBeforeMilestone(true)
                            }
                        } else {
                            // Reached when the matched track is the last one; it is reported, but
                            // the level is still returned.
                            ErrorReporter.getInstance().recordException(Exception("LevelManager - GameTrack with null value index: $nextIndex - LevelType: ${levelType} - LevelTitle: ${tracks.get(levelIndex).getLevel().getTitle()}"))
                        }
                        return level
                    }
                }
            }
        }
        return Level()
    }

    fun getLevelIndex(levelType: String, levelId: Long): Int? {
        return indexesByType.get(levelType)?.get(levelId)
    }

    fun initialize() {
        val repository = GameDataRepository()
        for (gameMode in GameMode.values()) {
            registerLevelData(gameMode, repository.loadGame(gameMode.getTypeName()))
        }
        isInitialized = true
    }

    fun updateCurrentLevel(i: Int, gameType: String) {
        levelSegments = ArrayList()
        // Captured before the placeholder below replaces currentGameTrack, so the previous track's
        // game type is kept unless i is -2 or there was no previous track.
        val previousTrack = currentGameTrack
        var currentLevel = if (previousTrack != null && i != -2) {
            previousTrack.getGameType()
        } else {
            gameType
        }
        currentGameTrack = Level().apply { setApiLevelId(-1L) }

        milestoneIndex = 0
        val gameData = getLevelData(gameType)

        // Here the match is on getLevelId, while the loop below matches i against getApiLevelId.
        for (level in gameData.getTracks()!!) {
            if (level.getLevel().getLevelId() == i) {
                currentLevel = level.getLevel().getGameType()
                break
            }
        }

        var segmentCount = 0
        var milestoneCount = 0
        for ((levelIndex, level) in gameData.getTracks()!!.withIndex()) {
            if (level.getType() == TrackType.MILESTONE.getType()) {
                // a milestone without its own game type counts for every track
                val milestoneGameType = level.getMilestoneGameType()
                if (milestoneGameType == null || milestoneGameType == currentLevel) {
                    // Example: if two matching segments have been collected and a matching
                    // milestone comes next, milestoneIndex becomes 2. A later matching milestone
                    // overwrites it.
                    milestoneIndex = segmentCount
                    ++milestoneCount
                }
            } else {
                val levelData = gameData.getTracks()!!
                // In GUIDED_PROGRESS, every track's content is collected regardless of its own
                // game type.
                if (levelData[levelIndex].getLevel().getGameType() == currentLevel || currentLevel == GameMode.GUIDED_PROGRESS.getTypeName()) {
                    val segment = levelData.get(levelIndex).getLevel().getContent()
                    if (segment != null) {
                        ++segmentCount
                        levelSegments!!.add(segment.getSegmentsByMode())
                    }
                }

                if (i.toLong() == level.getApiLevelId()) {
                    // The matched track is last, or second to last before a milestone, so there is
                    // no next level and the placeholder keeps id -1 (-2 stands for practice).
                    if (levelIndex >= levelData.size - 1 || (levelIndex == levelData.size - 2 && levelData.get(levelIndex + 1).getType() == TrackType.MILESTONE.getType())) {
                    } else if (levelData.get(levelIndex + 1).getType() == TrackType.MILESTONE.getType()) {
                        // levelIndex + 2 exists here: a following milestone at levelIndex == size
                        // - 2 was taken by the first branch, so levelIndex is at most size - 3.
                        currentGameTrack = levelData.get(levelIndex + 2).getLevel()
                    } else {
                        currentGameTrack = levelData.get(levelIndex + 1).getLevel()
                    }
                    break
                }
            }
        }

        // Only milestones met before the matched track are counted. The count is set even on the
        // -1 placeholder.
        currentGameTrack!!.setMilestoneCount(milestoneCount)
    }

    fun registerLevelData(gameMode: GameMode, game: Game) {
        levelsByType.put(gameMode, game)
        if (gameMode == GameMode.GUIDED_PROGRESS) return

        // Entries from an earlier registration of the same mode remain, and a repeated API id
        // keeps the last track's index.
        for (levelIndex in levelsByType.get(gameMode)!!.getTracks()!!) {
            if (levelIndex.getType() != TrackType.MILESTONE.getType()) {
                val levelIndexMap = if (indexesByType.get(gameMode.getTypeName()) != null) {
                    indexesByType.get(gameMode.getTypeName())!!
                } else {
                    indexesByType.put(gameMode.getTypeName(), HashMap())
                    indexesByType.get(gameMode.getTypeName())!!
                }
                levelIndexMap.put(levelIndex.getApiLevelId(), levelIndex.getIndex())
            }
        }
    }
}
