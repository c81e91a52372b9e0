/*
 * Callback type passed to each ReferrerDispatcher.registerCallback; ModelCache.ReferrerHandler
 * implements it.
 */
package com.zalnotra.android.cpx;

public interface ReferrerCallback {
}
