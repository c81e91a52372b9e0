// Stands in for com.uc.sdk.safemode.a_2 of an outside SDK, which the first commit uses but does not hold.
package com.uc.sdk.safemode;

public class a_2 {
    public a_2() {
    }
}
