/*
 * Holds one process-wide Context in a public static field, which stays null until something
 * assigns it.
 */
package com.zalnotra.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;

public class ContextProvider {
    @SuppressLint("StaticFieldLeak")
    public static Context INSTANCE = null;
}
