package com.alvavia.android.pdp.core;

import com.alvavia.android.pdp.core.eventbus.IEventBusManager;
import com.alvavia.android.pdp.core.router.BasicRouter;
import com.alvavia.android.pdp.tracking.TrackingEventDispatcher;
import com.zalnotra.android.pdp.module.performance.LoadStateTracker;
import com.zalnotra.android.pdp.module.performance.PdpPerformanceMonitor;
import com.zalnotra.android.pdp.monitor.PdpAlarmReporter;

/**
 * Gives access to the per-page services: routing, performance timing, event bus, tracking and
 * alarms.
 */
public interface IPageManager
{
	BasicRouter getRouter();

	/** The page's router: the same as getRouter. */
	default BasicRouter getNavigator() {
		return getRouter();
	}

	PdpPerformanceMonitor getPerformanceMonitor();

	IEventBusManager getEventBusManager();

	/** The page's first-load stage chain (load start, load end, parse end, bind start, bind end). */
	LoadStateTracker getLoadTracker();

	TrackingEventDispatcher getTrackingManager();

	/**
	 * Alarm reporter, despite the method name.
	 */
	PdpAlarmReporter getMonitor();

	/** The alarm reporter: the same as getMonitor. */
	default PdpAlarmReporter getAlarmReporter() {
		return getMonitor();
	}

	default PdpAlarmReporter getAlarmMonitor() {
		return getMonitor();
	}

	default PdpAlarmReporter getAlarmCenter() {
		return getMonitor();
	}

	/** The tracking dispatcher: the same as getTrackingManager. */
	default TrackingEventDispatcher getTracker() {
		return getTrackingManager();
	}

	default TrackingEventDispatcher getTrackingDispatcher() {
		return getTrackingManager();
	}

	/** The page's event bus: the same as getEventBusManager. */
	default IEventBusManager getEventBus() {
		return getEventBusManager();
	}

	default IEventBusManager getEventCenter() {
		return getEventBusManager();
	}
}
