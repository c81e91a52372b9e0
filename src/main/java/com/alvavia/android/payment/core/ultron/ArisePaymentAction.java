/*
 * Enum with one constant, whose desc holds its toString text.
 */
package com.alvavia.android.payment.core.ultron;

public enum ArisePaymentAction {
    DEFAULT;

    public String desc;

    ArisePaymentAction() {
        this.desc = toString();
    }
}
