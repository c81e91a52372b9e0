/*
 * Base subscriber for trade events: onEvent casts the event to LazEvent, ignores it when it or its
 * context is null, and otherwise hands it to the subclass's doHandle on the main thread.
 * Subclasses can read a typed payload with extractData and test connectivity with checkNetwork,
 * which shows a tip through the trade page when offline.
 */
package com.zalnotra.android.trade.kit.core.event;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.trade.kit.event.Event2;
import com.zalnotra.android.trade.kit.event.Subscriber;
import com.zalnotra.android.trade.kit.event.ThreadMode;
import com.zaldelio.android.R;

public abstract class AbsNetworkEventHandler implements Subscriber {

	public LazTradeEngine engine;

	public AbsNetworkEventHandler(LazTradeEngine engine) {
		this.engine = engine;
	}

	@Override
	public final EventResult onEvent(Event2 event2) {
		// A non-null event of another Event2 type makes this cast throw.
		LazEvent event = (LazEvent) event2;
		boolean match = true;
		if (event == null || event.getContext() == null) {//the host of the event is null
			match = false;
		}
		return match ? doHandle(event) : EventResult.IGNORED;
	}

	protected abstract EventResult doHandle(LazEvent event);

	/**
	 * Extract some valid data from event using the specified {@param cls} name.
	 *
	 * @param event the event
	 * @param cls   the specified data type
	 * @return data or null
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T extractData(LazEvent event, Class<T> cls) {
		Object data = event.getPayload();
		if (data == null) {
			return null;
		}
		// Subclass payloads pass: a String payload asked for as CharSequence.class is returned,
		// while asking for Integer.class gives null.
		if (!data.getClass().equals(cls) && !cls.isAssignableFrom(data.getClass())) {
			return null;
		}
		return (T) data;
	}

	/**
	 * Returns true without checking when the engine has no context; an exception from the
	 * connectivity lookup also leaves the result true.
	 */
	protected final boolean checkNetwork() {
		if (null != engine.getContext()) {
			Context ctx = engine.getContext();
			boolean result = true;
			if (null != ctx) {
				try {
					ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = cm.getActiveNetworkInfo();
					if (null != info) {
						result = info.isAvailable();
					} else {
						result = false;
					}
				} catch (Exception e) {

				}
			} else {
				result = false;
			}
			if (!result) {
				if (engine.getTradePage() != null) {
					engine.getTradePage().showTips("ANDROID_SYS_NO_NETWORK",
							engine.getContext().getString(R.string.laz_common_tip_network_unavailable));
				}
				return false;
			}
			return true;
		}
		return true;
	}

	@Override
	public final ThreadMode getThreadMode() {
		return ThreadMode.MainThread;
	}
}
