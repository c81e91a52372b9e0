/*
 * Empty interface used as the tag passed to JSEngine.callFunction.
 */
package com.zalnotra.android.rocket.pha.core.jsengine;

public interface JSEngineTag {
}
