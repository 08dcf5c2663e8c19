/*
 * Four states of the string-by-string mode, without numeric codes.
 */
package com.fennenex.wear.Enums;

public enum StringByStringState {
    UNACTIVATED,
    TIGHTEN,
    LOOSEN,
    TUNEFUL
}
