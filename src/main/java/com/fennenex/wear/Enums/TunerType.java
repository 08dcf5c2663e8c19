/*
 * Two tuner display modes with integer codes. fromInteger maps 1 to STRING_BY_STRING and every
 * other code to POINTER.
 */
package com.fennenex.wear.Enums;

public enum TunerType {
    POINTER(0),
    STRING_BY_STRING(1);

    private final int value;

    private TunerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TunerType fromInteger(int x) {
        switch(x) {
            case 0:
                return POINTER;
            case 1:
                return STRING_BY_STRING;
        }
        return POINTER;
    }
}
