/*
 * Estimates the pitch of a block of 16-bit little-endian PCM audio with the YIN method.
 * processSampleData decodes the bytes and applies a Hann window into inputBuffer, and it clears
 * yinBuffer. calcYin then builds the cumulative mean normalized difference, picks the first dip
 * below the threshold, refines it by parabolic interpolation and converts the lag to Hz. The
 * buffers and the threshold are static, so every instance shares them and the last one constructed
 * sets them.
 */
package com.fennenex.afinador_backend.Backend;

public class YinPitchDetector {

    private static double[] inputBuffer;
    private static double[] hanningHelper;
    private static double[] yinBuffer;
    private static final double MIN_FREQUENCY = 20;
    private static final double MAX_FREQUENCY = 1320;
    private static float threshold;
    /**
     * Per instance, while the buffers it guards are static.
     */
    private boolean inputBufferIsInitialized = false;

    /**
     * Buffers are sized lazily on the first processSampleData call, from the full byte array
     * length.
     */
    public YinPitchDetector(float threshold) {
        YinPitchDetector.threshold = threshold;
        inputBufferIsInitialized = false;
    }

    public YinPitchDetector(int BUFFER_SIZE_IN_BYTES, float threshold) {
        YinPitchDetector.threshold = threshold;
        initializeBuffersAndHelperArrays(BUFFER_SIZE_IN_BYTES);
    }

    /**
     * Bytes / 2 gives the 16-bit sample count W2, and yinBuffer holds W2 / 2 lags. For example,
     * 4096 bytes gives 2048 samples and 1024 lags, so the lag loops never read past inputBuffer.
     */
    private void initializeBuffersAndHelperArrays(int BUFFER_SIZE_IN_BYTES) {
        inputBuffer = new double[BUFFER_SIZE_IN_BYTES / 2];
        buildHanningHelper(BUFFER_SIZE_IN_BYTES / 2);
        yinBuffer = new double[BUFFER_SIZE_IN_BYTES / 4];
        inputBufferIsInitialized = true;
    }

    public void setThreshold(int newThreshold) {
        threshold = newThreshold;
    }

    /**
     * Hann window w[i] = 0.5 - 0.5cos(2πi/(N-1)), which is 0 at both ends and 1 in the middle. It
     * is precomputed once per buffer size.
     */
    private void buildHanningHelper(int windowLength) {
        hanningHelper = new double[windowLength];
        for (int i = 0; i < windowLength; ++i) {
            hanningHelper[i] = 0.5 - Math.cos(2 * Math.PI * i / (windowLength - 1)) * 0.5;
        }
    }

    private double singleHanning(double value, int at) {
        return hanningHelper[at] * value;
    }

    /**
     * For each lag tau below arrayLength, d(tau) is the sum of squared differences x[i] - x[i+tau]
     * over the first arrayLength samples, and yinBuffer[tau] becomes d(tau)·tau / Σd(1..tau). It
     * uses += and so depends on yinBuffer being zeroed beforehand. Once a value has fallen under
     * the threshold, the scan returns the lag just before the curve stops decreasing. If the scan
     * ends while still under, it returns arrayLength - 1; if nothing is ever under, it returns -1.
     */
    private int optimizedCumulativeMeanNormalizedDifferenceAndAbosulteThreshold(int arrayLength) {
        boolean hasValueLessThanThreshold = false;
        yinBuffer[0] = 1;
        int tau;
        for (int i = 0; i < arrayLength; ++i) {
            double cumulativeDiff = inputBuffer[i] - inputBuffer[i + 1];
            yinBuffer[1] += cumulativeDiff * cumulativeDiff;
        }
        if (yinBuffer[1] < threshold) {
            hasValueLessThanThreshold = true;
        }
        double currentSum = yinBuffer[1];
        // The normalized value at lag 1 is d(1)·1/d(1), which is always 1. The raw sum is kept in
        // currentSum for later lags.
        yinBuffer[1] = 1;
        for (tau = 2; tau < arrayLength; ++tau) {
            for (int i = 0; i < arrayLength; ++i) {
                double cumulativeDiff = inputBuffer[i] - inputBuffer[i + tau];
                yinBuffer[tau] += cumulativeDiff * cumulativeDiff;
            }
            currentSum += yinBuffer[tau];
            yinBuffer[tau] *= tau / currentSum;
            if (hasValueLessThanThreshold) {
                if (yinBuffer[tau - 1] <= yinBuffer[tau]) {
                    return tau - 1;
                }
            } else if (yinBuffer[tau] < threshold) {
                hasValueLessThanThreshold = true;
            }
        }

        if (hasValueLessThanThreshold) {
            return tau - 1;
        } else {
            return -1;
        }
    }

    /**
     * At the array edges the smaller of the estimate and its one neighbour is chosen. Otherwise
     * the result is the vertex of the parabola through three points. Example: tau = 10 with s0 =
     * 0.3, s1 = 0.1 and s2 = 0.2 gives 10 + 0.5·(-0.1)/(-0.3) ≈ 10.167.
     */
    private double parabolicInterpolation(int tauEstimate, int arrayLength) {

        int left = (tauEstimate < 1) ? tauEstimate : tauEstimate - 1;
        int right = ((tauEstimate + 1) < arrayLength) ? tauEstimate + 1 : tauEstimate;

        double betterTau;
        if (left == tauEstimate) {
            betterTau = (yinBuffer[tauEstimate] <= yinBuffer[right]) ? tauEstimate : right;
        } else if (right == tauEstimate) {
            betterTau = (yinBuffer[tauEstimate] <= yinBuffer[left]) ? tauEstimate : left;
        } else {
            double s0 = yinBuffer[left];
            double s1 = yinBuffer[tauEstimate];
            double s2 = yinBuffer[right];
            betterTau = tauEstimate + 0.5 * (s2 - s0) / (2 * s1 - s2 - s0);
        }

        return betterTau;

    }

    /* Implementation of the YIN Algorithm */
    private double calcYin(int sampleRate, int windowSize) {

        int iLen = yinBuffer.length;
        // -1 means no pitch. It also fails the range test below, so it comes back unchanged.
        double freq = -1;

        int tauEstimate = optimizedCumulativeMeanNormalizedDifferenceAndAbosulteThreshold(iLen);
        if (tauEstimate != -1) {
            double betterTau = parabolicInterpolation(tauEstimate, iLen);
            // Lag in samples converted to Hz. For example, 8000 / 10.167 ≈ 787 Hz.
            freq = sampleRate / betterTau;
        }
        // Results outside 20–1320 Hz are reported as -1.
        if (freq < MIN_FREQUENCY || freq > MAX_FREQUENCY) freq = -1;
        return freq;
    }

    public double processSampleData(final byte[] sample, final int bufferStart, final int bufferEnd, final int sampleRate) {
        int cnt = 0;
        if (!inputBufferIsInitialized)
            initializeBuffersAndHelperArrays(sample.length);

        int sampleLength = bufferEnd - bufferStart;
        int yinLength = yinBuffer.length;

        for (int i = 0; i < sampleLength; i += 2) {
            // Little-endian sample, with the short cast restoring the sign. Bytes 0x34, 0x12 give
            // 4660, and 0xFF, 0xFF give -1.
            inputBuffer[cnt] = (short) ((sample[i + bufferStart] & 0xff) | (sample[i + bufferStart + 1] & 0xff) << 8);
            inputBuffer[cnt] = singleHanning(inputBuffer[cnt], cnt);
            // Only the first yinLength slots exist in yinBuffer. Zeroing them here prepares the +=
            // sums for this block.
            if (cnt < yinLength) {
                yinBuffer[cnt] = 0;
            }
            ++cnt;
        }

        return calcYin(sampleRate, sampleLength);
    }

    /**
     * Treats the whole array as one block.
     */
    public double processSampleData(final byte[] sample, final int sampleRate) {
        return processSampleData(sample, 0, sample.length, sampleRate);
    }
}
