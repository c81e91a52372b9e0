/*
 * Empty interface; PhaConfig holds an implementation as its app callback.
 */
package com.zalnotra.android.rocket.pha.core;

public interface PhaAppCallback {
}
