package com.zalnotra.android.rocket.pha.core.phacontainer;

import com.zalnotra.android.rocket.pha.core.jsengine.JSEngineTag;

/**
 * Tag of the worker's "__phaAppData__" function: hands the page's app data to the worker script.
 */
final class NodeHolderImpl implements JSEngineTag {
}
