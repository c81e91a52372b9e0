/*
 * Callable, run on the first command queue, that makes the device's initial context from the given
 * config and returns null.
 */
package com.taobao.taopai.opengl;

import java.util.concurrent.Callable;

final class DeviceInitTask implements Callable {
	private final RenderDevice device;
	private final Object config;

	DeviceInitTask(RenderDevice device, EglConfigChooser config) {
		this.device = device;
		this.config = config;
	}

	@Override
	public final Object call() throws Exception {
		device.initDevice(config);
		return null;
	}
}
