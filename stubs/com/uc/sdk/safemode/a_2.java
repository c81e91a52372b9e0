package com.uc.sdk.safemode;

// Stands in for com.uc.sdk.safemode.a_2 of an outside SDK, which the first commit uses but does not hold.
public class a_2 {
    public a_2() {
    }
}
