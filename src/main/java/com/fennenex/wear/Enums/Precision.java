/*
 * Three precision levels, each holding a fixed numeric tolerance that getValue reads.
 */
package com.fennenex.wear.Enums;

public enum Precision {
    DEFAULT(0.1),
    HIGH(0.05),
    EXTREME(0.03);

    private double value;

    Precision(double value) {
        this.value = value;
    }
    public double getValue() {
        return value;
    }
}
