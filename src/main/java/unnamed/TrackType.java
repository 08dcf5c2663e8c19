package unnamed;

/** Kind of a row of a game's track list: a playable level or a milestone badge. */
public enum TrackType {
    LEVEL("level"),
    MILESTONE("milestone");

    private final String type;

    TrackType(String type) { this.type = type; }

    public String getType() { return type; }
}
