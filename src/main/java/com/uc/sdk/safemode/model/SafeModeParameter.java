package com.uc.sdk.safemode.model;

import com.uc.sdk.safemode.callback.CustomModeCallback;
import com.uc.sdk.safemode.callback.SafeModeCallback;

/**
 * UC safe-mode SDK (outside code; here because it names the SDK's callback types of src/main/java):
 * the settings of one watched process — how many crashes within how many seconds start recovery, the
 * callbacks that recover it, and the crash times that SafeModeClient records.
 */
public class SafeModeParameter {
    /**
     * Every field stays 0 or null until set. a_2.d() sets only the safe-mode callback and the two
     * thresholds, leaving the custom callback null.
     */
    public SafeModeParameter() {
    }

    /** Crashes in a row that start recovery. */
    public int mCrashHowMuchTimes;
    /** Start time of this run (the crash time, should it crash). */
    public long mCrashTime;
    public CustomModeCallback mCustomModeCallback;
    /** The window, in seconds, within which those crashes must fall. */
    public int mInHowMuchSeconds;
    /** Start time of the previous, crashed run. */
    public long mLastCrashTime;
    public SafeModeCallback mSafeModeCallback;
}
