package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A level's exercise setup: fixed exercises to play first, and whether exercises were recorded. */
public class LevelConfig {
    private boolean recorded;
    private List<LevelPart> exerciseTemplates = new ArrayList<>();

    public void reset() {
        recorded = false;
        exerciseTemplates = new ArrayList<>();
    }

    public boolean isRecorded() { return recorded; }

    public List<LevelPart> getExerciseTemplates() { return exerciseTemplates; }
}
