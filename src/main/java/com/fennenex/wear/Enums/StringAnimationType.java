/*
 * Six animation states for a string, identified by name only.
 */
package com.fennenex.wear.Enums;

public enum StringAnimationType {
    ACTIVATED,
    UNACTIVATED,
    UNACTIVE_VIBRATION,
    TIGHTEN,
    LOOSEN,
    TUNEFUL
}
