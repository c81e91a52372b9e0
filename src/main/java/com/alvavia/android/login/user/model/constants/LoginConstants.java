/*
 * Static mutable state shared across the process: a logging-in flag that starts false, and a list
 * of LazActivity instances.
 */
package com.alvavia.android.login.user.model.constants;

import com.zalnotra.android.base.LazActivity;

import java.util.ArrayList;

/**
 * Login constants
 */
public final class LoginConstants {
    public static boolean isLoggingIn = false;
    public static final ArrayList<LazActivity> activities = new ArrayList<>();
}
