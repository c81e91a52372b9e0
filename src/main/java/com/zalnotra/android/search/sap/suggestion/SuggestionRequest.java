/*
 * Builds the MTOP recommendation request for suggestions. The query, encoding, country-based area,
 * user identifiers, region, language, scene tag and, in shop mode, the shop keys go into one
 * string map. That map is serialized to JSON under "params", next to a fixed appId, so the server
 * receives a single JSON string rather than separate fields.
 */
package com.zalnotra.android.search.sap.suggestion;

import android.text.TextUtils;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSON;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.SearchParamsHelper;
import com.zalnotra.android.search.sap.LasSapModule;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;
import com.taobao.android.searchbaseframe.net.impl.MtopRequestBuilder;

import java.util.HashMap;
import java.util.Map;

final class SuggestionRequest extends MtopRequestBuilder {

    final SuggestionPresenter presenter;
    final String query;
    final boolean shopMode;
    final String shopId;
    final String shopUrlKey;

    SuggestionRequest(SuggestionPresenter presenter, SCore core, String query, boolean shopMode, String shopId, String shopUrlKey) {
        super(core);
        this.presenter = presenter;
        this.query = query;
        this.shopMode = shopMode;
        this.shopId = shopId;
        this.shopUrlKey = shopUrlKey;
    }

    @Override
    protected final MtopNetRequest buildRequest() {
        MtopNetRequest request = new MtopNetRequest();
        request.api = new MtopNetRequest.Api("mtop.relationrecommend.LazadaRecommend.recommend", "1.0", null);
        request.params = new HashMap();
        HashMap<String, String> params = new HashMap();
        params.put("q", query);
        params.put("code", "utf-8");
        String country = I18NMgt.getInstance(presenter.getWidget().getActivity()).getENVCountry().getCode();
        // The area value is the environment's country code placed between a fixed prefix and
        // suffix.
        params.put("area", "lazada_" + country + "_app_mtop");
        String userId = SearchConfig.getUserId();
        String utdid = SearchConfig.getUtdid();
        // the device id is preferred; a user id of "0" counts as none
        String buyerId = null;
        // Any non-null utdid is used, even an empty one; otherwise the trimmed userId is used.
        // Example: a null utdid and a userId of " 42 " give a buyernid of "42". A userId of "0"
        // leaves buyernid null.
        if (utdid != null) {
            buyerId = utdid;
        } else if (!TextUtils.isEmpty(userId) && !"0".equals(userId.trim())) {
            buyerId = userId.trim();
        }
        params.put("buyernid", buyerId);
        // utdid and userId are also sent as they are, untrimmed and possibly null, next to the
        // derived buyernid.
        params.put("utdid", SearchConfig.getUtdid());
        params.put("userId", SearchConfig.getUserId());
        params.put("anonymousId", "");
        params.put("region_id", SearchConfig.getRegionId());
        params.put("platform", "android");
        params.put("language", SearchConfig.getLanguage());
        LasSapModule adapter = (LasSapModule) presenter.getWidget().getModel();
        params.put("src", LasSapModule.getSceneTag());
        // Shop keys are added only in shop mode, and each one only when it is non-empty.
        if (shopMode) {
            params.put("m", "shop");
            if (!TextUtils.isEmpty(shopId)) {
                params.put("shopId", shopId);
            }
            if (!TextUtils.isEmpty(shopUrlKey)) {
                params.put("url_key", shopUrlKey);
            }
        }
        // Common parameters go into the same map after these fields, so they reach the server
        // inside the same JSON string.
        SearchParamsHelper.appendCommonParams(params);
        ((Map) request.params).put("appId", "TPP_APP_ID");
        ((Map) request.params).put("params", JSON.toJSONString(params));
        // Logs the outer map, whose "params" value already holds the full serialized JSON.
        Logger.d("suggest", (Map) request.params);
        return request;
    }
}
