/*
 * DinamicX expression function that treats its first argument as a component key and returns that
 * component's data from the engine's ultron index.
 */
package com.zalnotra.android.trade.kit.core.dinamic.parse;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * 按组件 key 获取组件数据
 */
public final class ComponentDataFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {
	private LazTradeEngine engine;

	public ComponentDataFunction(LazTradeEngine engine) {
		this.engine = engine;
	}

	@Override
	public final Object c(Object[] args, DXRuntimeContext context) {
		// Returns null for a missing or empty key, no engine, no ultron context or index, an
		// unknown key, or any Throwable during the lookup.
		if (args == null || args.length == 0) {
			return null;
		}
		if (engine == null) {
			return null;
		}
		try {
			if (args[0] == null || TextUtils.isEmpty(args[0].toString())) {
				return null;
			}
			Component component = null;
			if (engine.getUltronContext() != null) {
				if (engine.getUltronContext().getIndex() != null) {
					component = engine.getUltronContext().getIndex().get(args[0].toString());
				}
			}
			if (component != null) {
				return component.getComponentData();
			} else {
				return null;
			}
		} catch (Throwable e) {
		}
		return null;
	}
}
