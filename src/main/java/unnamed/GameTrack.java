package unnamed;

/**
 * A row of a game's map: a level or a milestone. Its id is the level id that the map sends and
 * that LevelManager looks up as the api level id.
 */
public class GameTrack {
    private long id;
    private String type = ""; // a blank track (the map's last row before practice) is a spacer
    private int index;
    private String milestoneGameType;
    private String gameTypeName;
    private Result result = new Result();
    private Level level = new Level();

    public static class Result {
        private double score;

        public double getScore() { return score; }
        public void setScore(double score) { this.score = score; }
    }

    public long getId() { return id; }
    public long getApiLevelId() { return id; }
    public String getType() { return type; }
    public String getTrackType() { return type; }
    public int getIndex() { return index; }
    public String getMilestoneGameType() { return milestoneGameType; }
    public String getGameTypeName() { return gameTypeName; }
    public Result getResult() { return result; }
    public Level getLevel() { return level; }
}
