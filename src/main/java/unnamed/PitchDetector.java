package unnamed;

/**
 * Finds the pitch of a frame of samples, in Hz, or -1 when it holds none.
 */
public interface PitchDetector {
    double detectPitch(short[] audioFrame);

    void resetThreshold();

    void setInstrument(Instrument instrument);
}
