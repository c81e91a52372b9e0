/*
 * DinamicX expression function that reads a dotted field path, given as the first argument, from
 * an ancestor of the component being rendered. It finds that component in the engine's ultron
 * index by the key in the render data, then takes its parent, or, with a second argument, the
 * nearest component whose tag matches. Any failure yields null.
 */
package com.zalnotra.android.trade.kit.core.dinamic.parse;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 获取父组件属性
 */
public final class ParentComponentFieldFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {

	/**
	 * Weakly held, so once the engine is collected every call returns null.
	 */
	private WeakReference<LazTradeEngine> engineRef;

	public ParentComponentFieldFunction(LazTradeEngine engine) {
		engineRef = new WeakReference<>(engine);
	}

	/**
	 * Checks the start component before its parents, so a matching tag on it returns it.
	 */
	private static Component findAncestorByTag(Component component, String ancestorTag) {
		if (component == null) {
			return null;
		}
		if (component.getTag().equals(ancestorTag)) {
			return component;
		}
		return findAncestorByTag(component.getParent(), ancestorTag);
	}

	/**
	 * Consumes the path list: for "a.b.c" it descends into a, then b, and returns c's value; a
	 * missing level yields null, as does a path like "." that splits to nothing.
	 */
	private static Object getNestedValue(JSONObject data, ArrayList<String> fields) {
		if (data == null || fields.size() == 0) {
			return null;
		}
		String field = fields.get(0);
		if (fields.size() == 1) {
			return data.get(field);
		}
		fields.remove(0);
		return getNestedValue(data.getJSONObject(field), fields);
	}

	@Override
	public final Object c(Object[] args, DXRuntimeContext context) {
		try {
			LazTradeEngine engine = engineRef != null && engineRef.get() != null ? engineRef.get() : null;
			if (args == null || args.length == 0) {
				return null;
			}
			if (engine == null) {
				return null;
			}
			if (args[0] == null || TextUtils.isEmpty(args[0].toString())) {
				return null;
			}
			// Only the tag and key of the render data are used; the indexed component carries the
			// parent links.
			Component component = new Component(context.getData());
			if (TextUtils.isEmpty(component.getTag())) {
				return null;
			}
			Component root = null;
			if (engine.getUltronContext() != null) {
				if (engine.getUltronContext().getIndex() != null) {
					root = engine.getUltronContext().getIndex().get(component.getComponentKey());
				}
			}
			if (root == null) {
				return null;
			}
			root = args.length >= 2 && args[1] != null && !TextUtils.isEmpty(args[1].toString()) ? findAncestorByTag(
					root, args[1].toString()) : root.getParent();
			if (root == null) {
				return null;
			}
			ArrayList<String> fields = new ArrayList<>();
			Collections.addAll(fields, args[0].toString().split("\\."));
			return getNestedValue(root.getComponentData(), fields);
		} catch (Exception e) {
		}
		return null;

	}
}
