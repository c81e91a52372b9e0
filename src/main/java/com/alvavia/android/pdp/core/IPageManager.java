package com.alvavia.android.pdp.core;

import com.alvavia.android.pdp.core.eventbus.IEventBusManager;
import com.alvavia.android.pdp.core.router.BasicRouter;
import com.alvavia.android.pdp.tracking.TrackingEventDispatcher;
import com.zalnotra.android.pdp.module.performance.PdpPerformanceMonitor;
import com.zalnotra.android.pdp.monitor.PdpAlarmReporter;

/**
 * Gives access to the per-page services: routing, performance timing, event bus, tracking and
 * alarms.
 */
public interface IPageManager
{
	BasicRouter getRouter();

	PdpPerformanceMonitor getPerformanceMonitor();

	IEventBusManager getEventBusManager();

	TrackingEventDispatcher getTrackingManager();

	/**
	 * Alarm reporter, despite the method name.
	 */
	PdpAlarmReporter getMonitor();
}
