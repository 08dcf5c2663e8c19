package unnamed;

import com.fennenex.afinadorlite.R;

/**
 * The ear-training game types. typeName is the key of each game in the bundled game data; value is
 * the index the map counters and the selection cards' styleable use.
 */
public enum GameMode {
    GUIDED_PROGRESS("guided_progress", 0, R.string.guided_progress_title),
    NOTE_BY_NOTE("note_by_note", 1, R.string.note_by_note_title),
    INTERVALS("intervals", 2, R.string.intervals_title),
    WHAT_IS_THE_CHORD("what_is_the_chord", 3, R.string.which_chord_title);

    private final String typeName;
    private final int value;
    private final int translation;

    GameMode(String typeName, int value, int translation) {
        this.typeName = typeName;
        this.value = value;
        this.translation = translation;
    }

    public String getTypeName() { return typeName; }

    public int getValue() { return value; }

    public int getTranslation() { return translation; }

    /** Unknown names fall back to GUIDED_PROGRESS. */
    public static GameMode fromTypeName(String typeName) {
        for (GameMode mode : values()) {
            if (mode.typeName.equals(typeName)) return mode;
        }
        return GUIDED_PROGRESS;
    }

    /** Accepts the enum name or the type name. */
    public static GameMode fromName(String name) {
        for (GameMode mode : values()) {
            if (mode.name().equals(name)) return mode;
        }
        return fromTypeName(name);
    }
}
