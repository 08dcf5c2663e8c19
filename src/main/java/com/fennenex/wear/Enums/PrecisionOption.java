package com.fennenex.wear.Enums;

/**
 * Represents the option selected in the settings
 */
public enum PrecisionOption {
    /**
     * STANDARD has no same-named Precision constant, so valueOf across the two fails.
     */
    STANDARD,
    HIGH,
    EXTREME
}
