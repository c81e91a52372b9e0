/*
 * Keeps handlers per event type, and registering a handler first drops an earlier handler of the
 * same concrete class for that type, so of two registrations of one class the second wins.
 * getListeners exposes the live map; the constructors and bindEngine do nothing.
 */
package com.zalnotra.android.trade.kit.core.event;

import android.util.SparseArray;

import com.zalnotra.android.trade.kit.core.LazTradeEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 提供事件的注册绑定
 */
public class LazEventRegister {

	private SparseArray<List<AbsNetworkEventHandler>> listeners = new SparseArray<>();

	public final void register(int type, AbsNetworkEventHandler handler) {
		Class<? extends AbsNetworkEventHandler> aClass = handler.getClass();
		List<AbsNetworkEventHandler> subscribers = listeners.get(type);
		if (subscribers != null) {
			Iterator<AbsNetworkEventHandler> iterator = subscribers.iterator();
			while (iterator.hasNext()) {
				if (iterator.next().getClass() == aClass) {
					iterator.remove();
					break;
				}
			}
		}
		// A type seen for the first time gets a new list before the handler is added.
		if (listeners.indexOfKey(type) < 0) {
			listeners.put(type, new ArrayList<AbsNetworkEventHandler>());
		}
		listeners.get(type).add(handler);
	}

	public final SparseArray<List<AbsNetworkEventHandler>> getListeners() {
		return listeners;
	}

	public LazEventRegister() {
	}

	public LazEventRegister(int type) {
	}

	public void bindEngine(LazTradeEngine engine) {
	}
}
