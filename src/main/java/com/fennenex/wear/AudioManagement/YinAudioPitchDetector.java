package com.fennenex.wear.AudioManagement;

/**
 * YIN audio pitch detector algorithm
 */
public class YinAudioPitchDetector implements AudioPitchDetector {

    private final String TAG = getClass().getName();

    // minimum frequency accepted as a detected pitch
    private static final double MIN_FREQUENCY = 20.0;

    // maximum frequency accepted as a detected pitch
    private static final double MAX_FREQUENCY = 1320.0;

    // Returned when no valid pitch is detected
    private static final double PITCH_ERROR = -1.0;

    // Sample rate of the audio input
    private final int mSampleRate;
    // Windowed audio samples
    private double mDataInputBuffer[];

    // YIN difference function buffer
    private double mYinBuffer[];

    // The Hann window coefficients
    private double mHannHelper[];

    // YIN uses the CMNDF (cumulative mean normalized difference function)
    // to avoid pitch doubling and multiples; this is the dip threshold.
    private static final float THRESHOLD = 0.12f;

    /**
     * YIN audio pitch detector constructor.
     */
    public YinAudioPitchDetector(int aDataInputBufferSize, int aAudioRecordSampleRate) {

        mSampleRate = aAudioRecordSampleRate;

        mDataInputBuffer = new double[aDataInputBufferSize];
        // Lags compare the first half against a shifted copy; they stop below half the buffer size,
        // so a buffer under sampleRate / 10 samples cannot reach MIN_FREQUENCY (44100 Hz: 4410).
        mYinBuffer = new double[aDataInputBufferSize / 2];

        // Calculate the Hann window coefficients for the whole buffer
        mHannHelper = new double[aDataInputBufferSize];
        for (int i = 0; i < aDataInputBufferSize; i++) {
            mHannHelper[i] = 0.5 - (0.5 * Math.cos((2.0 * Math.PI * (double) i)
                    / (((double) aDataInputBufferSize) - 1.0)));
        }
    }

    @Override
    public double processSampleData(short[] aSampleData) {
        // Reset data.
        for (int i = 0; i < mYinBuffer.length; i++) {
            mYinBuffer[i] = 0;
        }

        // Apply Hann window to the buffer
        for (int i = 0; i < mDataInputBuffer.length; i++) {
            // aSampleData must hold at least the buffer length; extra samples are ignored.
            mDataInputBuffer[i] = (double) aSampleData[i] * mHannHelper[i];
        }

        // Calculates the differences between the signal and its replica that is
        // delayed by lag samples. A dip is expected in the low frequency area
        // of the difference function, but it is also expected to get dips for
        // all multiples of the period

        mYinBuffer[0] = 1.0;

        // Longest pitch period searched, given by the minimum frequency and the buffer
        int maximumFrequencyError = Math.min((int) (mSampleRate / MIN_FREQUENCY), mYinBuffer.length);

        double dSquared = 0.0;
        int tau = -1;
        boolean initPitchFound = false; // Set once a dip goes under the threshold

        // The INITIALIZATION step requires that the dip period T is below a
        // threshold fixed by the user. For the lag period tau = T, d~N~(tau)
        // will have a small value. The INITIALIZATION assumes that all the
        // previous d~N~(tau) for tau < T are well above threshold, otherwise
        // T is likely to be a multiple of the true period
        for (int lag = 1; lag < maximumFrequencyError; lag++) {

            for (int i = 0; i < mYinBuffer.length; i++) {
                double aux = (mDataInputBuffer[i] - mDataInputBuffer[i + lag]);
                // Difference Function
                mYinBuffer[lag] += aux * aux;
            }

            // Running sum of the raw differences for lags 1..lag, taken before normalizing;
            // multiplying by lag / dSquared divides by their mean.
            dSquared += mYinBuffer[lag];
            // CMNDF ~ Cumulative Mean Normalized Difference Function
            mYinBuffer[lag] *= ((double) lag / dSquared);

            if (initPitchFound) {

                // After the threshold is crossed, the walk continues while values keep falling.
                if (mYinBuffer[lag - 1] <= mYinBuffer[lag]) {
                    // The values started going up again, so the previous lag
                    // is the bottom of the dip. Proceed to the ACCURATE TUNE.
                    tau = lag - 1;
                    break;
                }

            } else {
                // Since all values of d~N~(lag) are normalized by their cumulative
                // average, a threshold is used to search the first dip.
                // The first minimum to go under the threshold is taken as
                // T= tau(INITIAL). A dip with a value below the threshold is
                // thus the first part of the key step of the INITIALIZATION
                // step.
                if (mYinBuffer[lag] < THRESHOLD ) {
                    initPitchFound = true;
                }
            }
        }

        double noteFound = PITCH_ERROR;

        // Threshold crossed but still descending when the loop ends: falls back to the last
        // searched lag.
        if (tau == -1 && initPitchFound) {
            tau = maximumFrequencyError - 1;
        }

        // tau stays -1 when no lag went under THRESHOLD; the result is then PITCH_ERROR.
        if (tau != -1) {
            // ACCURATE TUNE the following will improve the pitch period precision
            // will interpolates the precise pitch dip minimum by using its neighbors.
            final int tau1 = (tau < 1) ? tau : tau - 1;
            final int tau2 = (tau + 1) >= maximumFrequencyError ? tau : tau + 1;

            double rulerLeftRightPosition;
            if (tau1 == tau) {
                if (mYinBuffer[tau] <= mYinBuffer[tau2]) {
                    rulerLeftRightPosition = tau;
                } else {
                    rulerLeftRightPosition = tau2;
                }

            } else if (tau2 == tau) {
                if (mYinBuffer[tau] <= mYinBuffer[tau1]) {
                    rulerLeftRightPosition = tau;
                } else {
                    rulerLeftRightPosition = tau1;
                }

            } else {
                double s0, s1, s2;
                s0 = mYinBuffer[tau1];
                s1 = mYinBuffer[tau];
                s2 = mYinBuffer[tau2];
                // parabolic interpolation of the dip minimum
                rulerLeftRightPosition = tau + ((s2 - s0) * 0.5 / (2 * s1 - s2 - s0));
            }
            // Frequency is the sample rate divided by the period in samples.
            noteFound = (double) mSampleRate / rulerLeftRightPosition;
        }


        // PITCH_ERROR itself is below MIN_FREQUENCY, so it passes through unchanged.
        if (noteFound < MIN_FREQUENCY || noteFound > MAX_FREQUENCY) {
            noteFound = PITCH_ERROR;
        }

        return noteFound;
    }
}
