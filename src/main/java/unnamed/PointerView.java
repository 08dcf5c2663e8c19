package unnamed;

import com.fennenex.afinadorlite.exceptions.TunerOutOfRangeException;

/**
 * A pointer dial of the chromatic tuner. setCents takes a reading's offset (-1..1, 0 in tune).
 */
public interface PointerView {
    void setCents(double cents) throws TunerOutOfRangeException;

    void reset();

    void setLightTheme(boolean lightTheme);
}
