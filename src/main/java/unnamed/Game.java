package unnamed;

import java.util.List;

/** One game type's bundled data: its ordered track list (levels and milestones). id 0 = not stored. */
public class Game {
    private long id;
    private String text;
    private int version;
    private List<GameTrack> tracks;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getVersion() { return version; }
    public List<GameTrack> getTracks() { return tracks; }
}
