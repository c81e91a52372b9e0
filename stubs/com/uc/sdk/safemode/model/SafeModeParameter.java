// Stands in for com.uc.sdk.safemode.model.SafeModeParameter of an outside SDK, which the first commit uses but does not hold.
package com.uc.sdk.safemode.model;

public class SafeModeParameter {
    public SafeModeParameter() {
    }

    public int mCrashHowMuchTimes;
    public Object mCrashTime;
    public Object mCustomModeCallback;
    public int mInHowMuchSeconds;
    public Object mLastCrashTime;
    public Object mSafeModeCallback;
}
