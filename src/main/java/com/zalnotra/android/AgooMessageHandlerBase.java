/*
 * Seals the inherited onProcess() as a final no-op, so subclasses cannot override it.
 */
package com.zalnotra.android;

/**
 * 请禁忌重写onProcess()
 */
public abstract class AgooMessageHandlerBase extends SampleConsumer {

	@Override
	protected final void onProcess() {
	}

}
