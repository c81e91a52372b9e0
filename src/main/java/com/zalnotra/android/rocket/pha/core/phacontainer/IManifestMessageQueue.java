package com.zalnotra.android.rocket.pha.core.phacontainer;

import com.zalnotra.android.rocket.pha.core.jsengine.JSEngineTag;

/**
 * Tag of the worker's "__nativeMessageQueue__" function: the queue through which the worker
 * script posts messages to the native side.
 */
final class IManifestMessageQueue implements JSEngineTag {
}
