/*
 * Lets a component report whether a pending back press may go ahead.
 */
package com.zalnotra.android.rocket.view;

public interface BackPressController {
    boolean allowBackPressed();
}
