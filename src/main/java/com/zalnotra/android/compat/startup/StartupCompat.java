/*
 * Declares an interface whose only member is an empty nested callback interface.
 */
package com.zalnotra.android.compat.startup;

public interface StartupCompat {
    interface StartupCallback {
    }
}
