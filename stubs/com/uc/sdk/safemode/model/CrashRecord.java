// Stands in for com.uc.sdk.safemode.model.CrashRecord of an outside SDK, which the first commit uses but does not hold.
package com.uc.sdk.safemode.model;

public class CrashRecord {
    public CrashRecord() {
    }

    public Object getCrashTime() {
        return null;
    }
}
