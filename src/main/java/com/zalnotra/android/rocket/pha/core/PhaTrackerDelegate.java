/*
 * Empty interface; PhaConfig stores an implementation as its native handler.
 */
package com.zalnotra.android.rocket.pha.core;

public interface PhaTrackerDelegate {

}
