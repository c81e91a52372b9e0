package com.zalnotra.android.core.tracker;

/**
 * Constant names are passed as the spm-b string through name(), so renaming them changes tracked
 * data.
 */
public enum APlusScreenConstant$SPM_B {
    home,
    other,
}
