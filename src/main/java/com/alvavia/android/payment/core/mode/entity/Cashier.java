/*
 * Lists the two cashier variants, Tradition and Mini, as enum constants.
 */
package com.alvavia.android.payment.core.mode.entity;

public enum Cashier {
    Tradition,
    Mini
}
