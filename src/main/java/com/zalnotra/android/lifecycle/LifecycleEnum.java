/*
 * Lists three app lifecycle states: foreground switch, background switch and exit.
 */
package com.zalnotra.android.lifecycle;

public enum LifecycleEnum {
    ON_SWITCH_TO_FOREGROUND,
    ON_SWITCH_TO_BACKGROUND,
    ON_APP_EXIT;
}
