/*
 * Estimates the fundamental frequency of a 16-bit frame with YIN: Hann-window the frame, build a
 * cumulative-mean-normalised difference lag by lag, follow the first dip below THRESHOLD to its
 * local minimum, refine that lag by parabolic interpolation and convert it to Hz. The arrays are
 * reused on every call, and the static THRESHOLD set by setInstrument or resetThreshold is shared
 * by all instances.
 */
package unnamed;

/**
 * Implementation of pitch detection based on YIN
 */
public class YinPitchDetector implements PitchDetector{

    public static float THRESHOLD = .12f;

    public final String className = getClass().getName();

    public final int sampleRate;

    public double[] frame;
    public double[] difference;
    public double[] window;

    public YinPitchDetector(int frameSize, int sampleRate){
        this.sampleRate = sampleRate;
        frame = new double[frameSize];
        // Lags are compared over half the frame, and stay below half the frame.
        difference = new double[frameSize / 2];

        //generate Hann window to be applied to audio frames
        window = new double[frameSize];
        for (int i = 0; i < window.length; i++) {
            // Both ends of the window are 0 and the middle is near 1; for frameSize 5 the weights
            // are 0, 0.5, 1, 0.5, 0.
            window[i] = .5 - .5 * Math.cos(Math.PI * 2 * i / (window.length - 1)) ;
        }
    }

    @Override
    public double detectPitch(short[] audioFrame) {
        for (int i = 0; i < difference.length; i++) {
            difference[i] = 0;
        }

        //copy windowed frame into memory
        for (int i = 0; i < frame.length; i++) {
            // audioFrame must hold at least frameSize samples; only the first frameSize are read.
            frame[i] = audioFrame[i] * window[i];
        }

        difference[0] = 1;

        int tau;
        double cumulative = 0;
        boolean firstMinFound = false;

        // Caps the lag at 1/20 s (the lowest detectable pitch is 20 Hz) and at half the frame, so
        // frame[i + tau] stays inside the frame.
        int minTau = Math.min((int)(sampleRate / 20d), difference.length);

        tau = 1; //already set difference func at tau=0 to 1
        int optimalTau = -1;
        while (tau < minTau) {
            for (int i = 0; i < difference.length; i++) {
                final double delta = frame[i] - frame[i + tau];
                difference[tau] += delta * delta;
            }

            // Divides by the running mean of d(1..tau); a silent frame gives 0 * tau / 0 = NaN,
            // which never passes the threshold, so the result is -1.
            cumulative += difference[tau];
            difference[tau] *= tau / cumulative;

            // After the first value below THRESHOLD, stop once the curve stops falling and take
            // the lag just before.
            if(firstMinFound){
                if(difference[tau - 1] <= difference[tau]){
                    optimalTau = tau - 1;
                    break;
                }
            }
            else if(difference[tau] < THRESHOLD)
                firstMinFound = true;

            tau++;
        }
        // The curve was still falling at the last lag, so that lag is used.
        if (optimalTau == -1 && firstMinFound) {
            optimalTau = minTau - 1;
        }

        double pitch = -1;

        if (optimalTau != -1) {
            double num, den;
            int greaterTau, smallerTau;

            greaterTau = optimalTau < 1 ? optimalTau : optimalTau - 1;
            smallerTau = optimalTau + 1 >= difference.length ? optimalTau : optimalTau + 1;

            num = difference[smallerTau] - difference[greaterTau];
            den = (2 * difference[optimalTau] - difference[smallerTau] - difference[greaterTau]) * 2;

            double betterTau;

            // At an array end there is no parabola to fit, so the lower of the lag and its one
            // neighbour is kept.
            if (greaterTau == optimalTau) {
                betterTau = difference[optimalTau] <= difference[smallerTau] ? optimalTau : smallerTau;
            }
            else if (smallerTau == optimalTau){
                betterTau = difference[optimalTau] <= difference[greaterTau] ? optimalTau : greaterTau;
            }
            else {
                betterTau = optimalTau + num / den;
            }

            // For example, 44100 Hz and a refined lag of 100.25 give about 439.9 Hz.
            pitch = sampleRate / betterTau;
        }

        if(pitch < 20.0 || pitch > 1320.0){
            pitch = -1;
        }

        return pitch;
    }

    @Override
    public void resetThreshold() {
        THRESHOLD = .12f;
    }

    @Override
    public void setInstrument(Instrument instrument) {
        if(instrument == Instrument.GUITAR){
            THRESHOLD = .10f;
        }
        else {
            THRESHOLD = .12f;
        }
    }
}
