/*
 * Holds an amount as a whole number of cents and prints it as euros.
 */
package com.lorraren.app.ui.helpers;

import java.math.BigDecimal;

public class Money {

    private int value = 0;

    /**
     * The float is taken as cents and truncated, not converted from euros.
     */
    public Money(float value) {
        this.value = (int) value;
    }

    public Money(int value) {
        this.value = value;
    }

    public static Money valueOf(String value) {
        // Shifts two places and truncates, so "12.345" becomes 1234 cents.
        return new Money((int) new BigDecimal(new Float(value).toString()).movePointRight(2).doubleValue());
    }

    public int cents() {
        return value;
    }

    public float toFloat() {
        return value / 100f;
    }

    public String toString() {
        return (value / 100f) + " \u20ac";
    }

}
