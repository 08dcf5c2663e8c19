package unnamed;

import java.util.ArrayList;

/** The game types a level's rounds take, in turn from currentIndex while enabled. */
public class LevelStyle {
    private ArrayList<String> gameTypes;
    private boolean enabled;
    private int currentIndex;

    public ArrayList<String> getGameTypes() { return gameTypes; }
    public void setGameTypes(ArrayList<String> gameTypes) { this.gameTypes = gameTypes; }
    public boolean getEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    /** The game types under the name the map reads them by. */
    public ArrayList<String> getNames() { return gameTypes; }
    public int getCurrentIndex() { return currentIndex; }
    public void setCurrentIndex(int currentIndex) { this.currentIndex = currentIndex; }
}
