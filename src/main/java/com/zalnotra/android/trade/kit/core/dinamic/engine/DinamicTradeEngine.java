/*
 * Extends the trade engine with DinamicX template handling. init builds a Chameleon for the mapped
 * business type, takes its DinamicX engine and registers two expression functions on it, so init
 * must run before filter or registerEventHandlers do anything useful. filter scans each component
 * in the incoming data, resolves a template for it and batches the found templates into one
 * Chameleon request with this engine as listener, then hands the data to the parent filter.
 * Template notifications call onTemplatesUpdated, and release marks the engine destroyed and tears
 * down the DinamicX engine.
 */
package com.zalnotra.android.trade.kit.core.dinamic.engine;

import android.taobao.windvane.jsbridge.api.c_2;
import android.view.ViewGroup;

import com.ali.ha.fulltrace.b_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateNotification;
import com.zalnotra.android.chameleon.CMLTemplateNotificationListener;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateUpdateRequest;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.DxComponentViewHolder;
import com.zalnotra.android.trade.kit.core.dinamic.parse.ComponentDataFunction;
import com.zalnotra.android.trade.kit.core.dinamic.parse.ParentComponentFieldFunction;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 携带 Dinamic 的引擎
 */
public abstract class DinamicTradeEngine extends LazTradeEngine implements CMLTemplateNotificationListener {

	private DinamicXEngine dinamicXEngine;
	/**
	 * Business type as given to init; it goes through mapBizType each time a Chameleon name or
	 * template locator is built.
	 */
	private String dinamicBizType;
	private Chameleon chameleon;

	private boolean destroyed = false;

	public DinamicTradeEngine() {
	}

	public DinamicTradeEngine(ILazTradePage tradePage, TradeEngineConfig engineConfig) {
		super(tradePage, engineConfig);
	}

	/**
	 * Maps trade business names to template names: "carts" gives "cart", "purchase" gives
	 * "checkout", and any other value, null included, comes back unchanged.
	 */
	public static String mapBizType(String bizType) {
		if ("carts".equals(bizType)) {
			return "cart";
		} else if ("purchase".equals(bizType)) {
			return "checkout";
		} else {
			return bizType;
		}
	}

	@Override
	public FilterResult filter(JSONObject transferData) {
		// Any exception inside the scan, such as a key whose value yields no component object,
		// ends the scan early and drops the batch request, but super.filter still runs.
		if (transferData != null){
			if (transferData.containsKey("data")) {
				try {
					JSONObject data = transferData.getJSONObject("data");
					if (data != null) {
						ArrayList<CMLTemplate> templates = new ArrayList<>();
						Set<String> keys = data.keySet();
						for (String key : keys) {
							JSONObject component = data.getJSONObject(key);
							// Only entries carrying both tag and fields count as components;
							// others are skipped.
							if (!component.containsKey("tag") || !component.containsKey("fields")) {
								continue;
							}

							// 下发 Dinamic 模板
							CMLTemplateLocator locator = new CMLTemplateLocator(mapBizType(dinamicBizType), component.getString(
									"tag"));
							CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
							// Before init, getChameleon returns null, so this throws on the first
							// component and only the parent filter runs.
							CMLTemplate templateA = getChameleon().fetchTemplate(requester);
							if (templateA != null) {
								// 从橙拉到
								if (chameleon.fetchAndCachePotentialTemplate(requester, false)) {
									JSONObject template = new JSONObject();
									template.put("url", templateA.url); //模板下载URL
									template.put("name", templateA.name); //模板名称
									template.put("version", templateA.version); //模板版本
									template.put("type", "dinamic"); //模板类型
									JSONObject customize = new JSONObject();
									customize.put("from", "orange");
									template.put("customize", customize); //自定义字段
									JSONObject endConfig = new JSONObject();
									endConfig.put("template", template);
									JSONObject fields = component.getJSONObject("fields");
									fields.put("endConfig", endConfig.toString());
								}
							}else {
								// With no fetched template, the template is read from
								// fields.endConfig.template when b_2.r returns true for the
								// component; a failed read leaves it null and the component is
								// skipped.
								if (b_2.r(component)) {
									try {
										templateA = component.getJSONObject("fields").getJSONObject("endConfig").getObject("template", CMLTemplate.class);
									}catch (Exception e){}
								}
							}
							if (templateA != null) {
								templates.add(templateA);
							}
						}
						// Templates are requested in one batch, and only when at least one was
						// resolved; this engine is passed as the listener for the results.
						if (templates.size() > 0) {
							chameleon.requestTemplates(templates, this);
						}
					}
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}
		return super.filter(transferData);
	}

	public final void init(String bizType) {
		// The raw type is stored first, the DinamicX engine comes from the new Chameleon, and the
		// functions are registered last because they need that engine.
		this.dinamicBizType = bizType;
		this.chameleon = new Chameleon(mapBizType(bizType));
		this.dinamicXEngine = chameleon.getDXEngine();
		registerEventHandlers(bizType);
	}

	/**
	 * 是否已经 release
	 */
	public final boolean isDestroyed2() {
		// Becomes true at the start of release and is never reset.
		return destroyed;
	}

	/**
	 *  模板更新完成
	 */
	protected void onTemplatesUpdated() {
	}

	/**
	 * Needs init to have set the DinamicX engine; both functions get this engine so they can look
	 * up components by key in its ultron index.
	 */
	public void registerEventHandlers(String bizType) {
		dinamicXEngine.u(-6117946518162747974L, new ParentComponentFieldFunction(
				this));
		dinamicXEngine.u(-1173162476495218476L,
				new ComponentDataFunction(this));
	}

	public Chameleon getChameleon() {
		return chameleon;
	}

	public String getDinamicBizType() {
		return dinamicBizType;
	}

	public DinamicXEngine getDinamicXEngine() {
		return dinamicXEngine;
	}

	@Override
	public final void onNotification(CMLTemplateNotification notification) {
		// onTemplatesUpdated runs when c_2.c returns true for either the update request list or
		// the finished template list; subclasses override it to react.
		if (c_2.c(notification.updateRequestList)
				|| c_2.c(notification.finishedTemplateList)) {
			for (CMLTemplateUpdateRequest request : notification.updateRequestList) {
				int reason = request.reason;
			}
			onTemplatesUpdated();
		}
	}

	@Override
	public void release() {
		// The flag is set before the parent release so isDestroyed2 already reads true during it;
		// the null check makes a second release skip the DinamicX teardown.
		destroyed = true;
		super.release();
		if (dinamicXEngine != null) {
			dinamicXEngine.n();
			dinamicXEngine = null;
		}
	}

	public final AbsLazTradeViewHolder createViewHolder(Component component, ViewGroup parent) {
		// When b_2.r returns true for the component data, a DinamicX view holder is built;
		// otherwise the indexer maps the component's class to a view type and creates the holder.
		if (component != null && b_2.r(component.getComponentData())) {
			return new DxComponentViewHolder(getContext(), this, Component.class, b_2.j(component));
		}
		AbsLazTradeViewHolder holder = null;
		if (component != null && getViewHolderIndexer() != null) {
			int viewType = getViewHolderIndexer().getViewType(component.getClass());
			holder = getViewHolderIndexer().createHolder(viewType, this);
		}
		// Null when the component is null or no view holder indexer is set.
		return holder;
	}
}
