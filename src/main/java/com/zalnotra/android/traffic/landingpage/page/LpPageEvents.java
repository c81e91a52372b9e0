/*
 * Listener with two page actions; PageCallbackRunnable triggers the primary one.
 */
package com.zalnotra.android.traffic.landingpage.page;

public interface LpPageEvents {
    void onPrimaryAction();

    void onSecondaryAction();
}
