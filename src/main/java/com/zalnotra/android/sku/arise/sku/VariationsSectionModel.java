/*
 * Parses a variations JSON object into quantity info, a property list and the raw sizeFeedback
 * object, and keeps them behind getters and setters. skuInfo and skuInfos are never filled from
 * the JSON: skuInfo stays null and skuInfos stays an empty map until their setters run.
 */
package com.zalnotra.android.sku.arise.sku;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.component.utils.JsonUtils;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VariationsSectionModel implements Serializable {
	private QuantityModel qtyInfo;
	private List<SkuPropertyModel> props;
	private JSONObject sizeFeedback;
	private List<SkuInfoModel> skuInfo;
	/**
	 * Starting as an empty map means getSkuInfos returns non-null unless setSkuInfos is given
	 * null.
	 */
	private Map<String, SkuInfoModel> skuInfos = new HashMap<>();

	public VariationsSectionModel(JSONObject jsonObject) {
		// All three steps share one try, so an exception stops the rest: if props parsing throws,
		// qtyInfo is kept while props and sizeFeedback stay null. The error is not logged.
		try {
			qtyInfo = JsonUtils.parseJsonObject(jsonObject, "qtyInfo", QuantityModel.class);
			ScreenUtils2.logInfo("qtyInfo :" + qtyInfo);
			props = JsonUtils.parseJsonArray(jsonObject, "props", SkuPropertyModel.class);
			sizeFeedback = jsonObject.getJSONObject("sizeFeedback");
		} catch (Exception e) {
			// ignore
		}
	}

	public List<SkuPropertyModel> getProps() {
		return props;
	}

	public QuantityModel getQtyInfo() {
		return qtyInfo;
	}

	public JSONObject getSizeFeedback() {
		return sizeFeedback;
	}

	public List<SkuInfoModel> getSkuInfo() {
		return skuInfo;
	}

	public Map<String, SkuInfoModel> getSkuInfos() {
		return skuInfos;
	}

	/**
	 * 是否多属性
	 */
	public boolean isMultipleProp() {
		// Null or empty props gives false, one property gives false, and two or more give true.
		if (CollectionUtils2.isEmpty(props)) return false;

		return props.size() > 1;
	}

	public void setProps(List<SkuPropertyModel> props) {
		this.props = props;
	}

	public void setQtyInfo(QuantityModel qtyInfo) {
		this.qtyInfo = qtyInfo;
	}

	public void setSizeFeedback(JSONObject sizeFeedback) {
		this.sizeFeedback = sizeFeedback;
	}

	public void setSkuInfo(List<SkuInfoModel> skuInfo) {
		this.skuInfo = skuInfo;
	}

	public void setSkuInfos(Map<String, SkuInfoModel> skuInfos) {
		this.skuInfos = skuInfos;
	}
}
