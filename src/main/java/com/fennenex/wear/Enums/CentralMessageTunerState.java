/*
 * Six tuner states, identified only by their names and declaration order.
 */
package com.fennenex.wear.Enums;

public enum CentralMessageTunerState {
    ACTIVATED,
    UNACTIVATED,
    TIGHTEN,
    LOOSEN,
    TUNEFUL,
    OFF
}
