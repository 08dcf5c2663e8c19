/*
 * Per-string tuner states, each pairing an integer code with a flag that marks it as animated.
 * fromInteger maps codes back to states.
 */
package com.fennenex.wear.Enums;

public enum StringTunerState {
    UNACTIVATED(0, false),
    ACTIVATED(1, false),
    TUNEFUL(2, true),
    TIGHTEN(3, true),
    LOOSEN(4, true),
    UNACTIVE_VIBRATION(5, true);

    private final int value;
    private final boolean isAnimated;

    private StringTunerState(int value, boolean isAnimated) {
        this.value = value;
        this.isAnimated = isAnimated;
    }

    public int getValue() {
        return value;
    }

    public boolean isAnimated() {
        return isAnimated;
    }

    /**
     * Codes 0 to 4 map back to their states. Code 5 (UNACTIVE_VIBRATION) and any unknown code
     * return UNACTIVATED.
     */
    public static StringTunerState fromInteger(int x) {
        switch(x) {
            case 0:
                return UNACTIVATED;
            case 1:
                return ACTIVATED;
            case 2:
                return TUNEFUL;
            case 3:
                return TIGHTEN;
            case 4:
                return LOOSEN;
        }
        return UNACTIVATED;
    }
}
