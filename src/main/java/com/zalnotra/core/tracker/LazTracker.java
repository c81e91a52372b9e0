/*
 * Interface with no methods, used as the return type of LazTrackerImpl.getInstance.
 */
package com.zalnotra.core.tracker;

public interface LazTracker {
}
