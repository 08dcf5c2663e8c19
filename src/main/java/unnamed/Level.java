/*
 * A plain data holder for a game level, with no behaviour beyond its fields. Many accessors are
 * aliases over one field, so a value set under one name shows under all the others. The nested
 * classes hold a level's items by game mode and write items as comma-separated text.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * A level of a game. One id stands under the names id, levelId, apiLevelId and apiGameId; the
 * title also as exerciseTitle; the game type of its rounds as gameType, gameTypeName and type;
 * beforeMilestone as unlocksNextLevel; milestoneCount as number; prevCount as config; progress
 * (0..100) as bestProgress. levelType names the game the level belongs to.
 */
public class Level {
    /**
     * The single value behind every id accessor.
     */
    private long id;
    /**
     * Starts as an empty string, not null, so the game-type getters give a string until setType is
     * called.
     */
    private String gameType = "";
    private String levelType;
    private String title;
    private String name = "";
    /**
     * Starts at -1 until setCount is called.
     */
    private int count = -1;
    private double progress;
    private Content content;
    private int exerciseCount;
    private LevelStyle levelStyle;
    /**
     * Starts as a new LevelConfig, so getConfig and getPrevCount give a non-null value unless null
     * is set.
     */
    private LevelConfig prevCount = new LevelConfig();
    private List<LevelPart> savedParts;
    private List<Long> progressId;
    private int badgeLevel;
    private boolean beforeMilestone;
    private int milestoneCount;

    /** The items (notes, intervals, chords) a level adds, by game type. */
    public static class Content {
        /**
         * The getter returns this map itself, so entries that callers add show in the Content.
         */
        private HashMap<GameMode, List<String>> segmentsByMode = new HashMap<>();

        public HashMap<GameMode, List<String>> getSegmentsByMode() { return segmentsByMode; }
    }

    /** Writes the tutorial text: the items separated by commas. */
    public static class BufferedContentHelper {
        /**
         * Puts a comma before each note whenever the builder already holds text. For example, a
         * builder holding "e2" with notes [a2, d3] ends as "e2,a2,d3". An empty list leaves the
         * builder unchanged.
         */
        public static void appendNotes(StringBuilder builder, List<String> notes) {
            for (String note : notes) {
                if (builder.length() > 0) builder.append(',');
                builder.append(note);
            }
        }
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    /**
     * The cast keeps only the low 32 bits, so an id of 4294967297 reads as 1.
     */
    public int getLevelId() { return (int) id; }
    /**
     * Widens the int to long; a negative int stays negative.
     */
    public void setLevelId(int levelId) { id = levelId; }
    public long getApiLevelId() { return id; }
    public void setApiLevelId(long apiLevelId) { id = apiLevelId; }
    public long getApiGameId() { return id; }
    public String getGameType() { return gameType; }
    public String getGameTypeName() { return gameType; }
    /**
     * Returns the game type string, not a GameMode value.
     */
    public String getGameMode() { return gameType; }
    public String getType() { return gameType; }
    public void setType(String type) { gameType = type; }
    public String getLevelType() { return levelType; }
    public void setLevelType(String levelType) { this.levelType = levelType; }
    public String getTitle() { return title; }
    public String getExerciseTitle() { return title; }
    public String getName() { return name; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public double getProgress() { return progress; }
    public void setProgress(double progress) { this.progress = progress; }
    public double getBestProgress() { return progress; }
    /**
     * Writes the same field as setProgress, so best and current progress never differ.
     */
    public void setBestProgress(double bestProgress) { progress = bestProgress; }
    public Content getContent() { return content; }
    public int getExerciseCount() { return exerciseCount; }
    public void setExerciseCount(int exerciseCount) { this.exerciseCount = exerciseCount; }
    public LevelStyle getLevelStyle() { return levelStyle; }
    public void setLevelStyle(LevelStyle levelStyle) { this.levelStyle = levelStyle; }
    public LevelConfig getPrevCount() { return prevCount; }
    public void setPrevCount(LevelConfig prevCount) { this.prevCount = prevCount; }
    public LevelConfig getConfig() { return prevCount; }
    /**
     * Replaces the same LevelConfig that getPrevCount returns.
     */
    public void setConfig(LevelConfig config) { prevCount = config; }
    public List<LevelPart> getSavedParts() { return savedParts; }
    public List<LevelPart> getParts() { return savedParts; }
    public LevelStyle getStyle() { return levelStyle; }
    public List<Long> getProgressId() { return progressId; }
    public void setProgressId(List<Long> progressId) { this.progressId = progressId; }
    public int getBadgeLevel() { return badgeLevel; }
    public void setBadgeLevel(int badgeLevel) { this.badgeLevel = badgeLevel; }
    public void setBeforeMilestone(boolean beforeMilestone) { this.beforeMilestone = beforeMilestone; }
    /**
     * Reads the value stored by setBeforeMilestone.
     */
    public boolean getUnlocksNextLevel() { return beforeMilestone; }
    public void setMilestoneCount(int milestoneCount) { this.milestoneCount = milestoneCount; }
    /**
     * Returns the value stored by setMilestoneCount.
     */
    public int getNumber() { return milestoneCount; }
}
