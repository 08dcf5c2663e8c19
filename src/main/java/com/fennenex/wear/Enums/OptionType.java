/*
 * Menu options, each with a fixed integer code that fromInteger converts back into the constant.
 */
package com.fennenex.wear.Enums;

public enum OptionType {
    POINTER(0),
    STRING_BY_STRING(1),
    HELP_AND_SETTINGS(2),
    OPEN_METRONOMO(3),
    OPEN_CIFRA_CLUB(4);

    private final int value;

    private OptionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverses getValue for codes 0 to 4. Any other code returns null, so callers must check for
     * null.
     */
    public static OptionType fromInteger(int x) {
        switch(x) {
            case 0:
                return POINTER;
            case 1:
                return STRING_BY_STRING;
            case 2:
                return HELP_AND_SETTINGS;
            case 3:
                return OPEN_METRONOMO;
            case 4:
                return OPEN_CIFRA_CLUB;
        }
        return null;
    }
}
