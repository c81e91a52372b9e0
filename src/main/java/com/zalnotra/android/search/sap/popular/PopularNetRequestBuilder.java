/*
 * Builds the MtopNetRequest that fetches popular searches. It fixes the API name and version, then
 * collects buyer, device, region, language and scene fields into one string map. That map is
 * serialised to JSON and sent as a single "params" entry next to a fixed appId. The owning
 * presenter supplies the widget, whose activity yields the environment country code.
 */
package com.zalnotra.android.search.sap.popular;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.SearchParamsHelper;
import com.zalnotra.android.search.sap.LasSapModule;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import java.util.HashMap;
import java.util.Map;

final class PopularNetRequestBuilder extends com.taobao.android.searchbaseframe.net.impl.b_2 {

    final PopularPresenterImpl presenter;

    PopularNetRequestBuilder(PopularPresenterImpl presenter, SCore score) {
        super(score);
        this.presenter = presenter;
    }

    @Override
    protected final MtopNetRequest d() {
        MtopNetRequest request = new MtopNetRequest();

        request.api = new MtopNetRequest.Api("mtop.relationrecommend.LazadaRecommend.recommend", "1.0", null);
        request.params = new HashMap<>();

        // Starts from the map k_2.b returns for this pair; every key below is added to that same
        // map.
        Map<String, String> params = k_2.b("code", "utf-8");
        // For an environment country code X, the area is the literal prefix, then X, then
        // "_app_mtop".
        params.put("area", "lazada_" + I18NMgt.getInstance(presenter.getWidget().getActivity()).getENVCountry().getCode() + "_app_mtop");

        // Prefer the device id, otherwise fall back to a valid user id
        String buyerId = null;
        String userId = SearchConfig.getUserId();
        String utdid = SearchConfig.getUtdid();
        // A non-null utdid always wins, even if it is empty. Otherwise the user id is used only
        // when it is non-empty and not "0" after trimming. For example, " 42 " becomes "42", while
        // "0", " 0 " or "" leave buyerId null.
        if (utdid != null) {
            buyerId = utdid;
        } else if (!TextUtils.isEmpty(userId) && !"0".equals(userId.trim())) {
            buyerId = userId.trim();
        }
        // buyernid can be null when neither id qualifies. The raw utdid and userId are still sent
        // below, without trimming.
        params.put("buyernid", buyerId);
        params.put("utdid", SearchConfig.getUtdid());
        params.put("userId", SearchConfig.getUserId());
        params.put("anonymousId", "");
        params.put("region_id", SearchConfig.getRegionId());
        params.put("platform", "android");
        params.put("language", SearchConfig.getLanguage());
        params.put("biz", "popular_search");
        params.put("personalization", "true");

        LasSapModule module = (LasSapModule) presenter.getWidget().getModel();

        params.put("src", LasSapModule.getSceneTag());


        // Runs after all fixed keys are set, so whatever it adds lands in the same map that is
        // serialised next.
        SearchParamsHelper.addExtraParams(params);

        Map<String, String> requestParams = request.params;

        requestParams.put("appId", "31490");
        // The whole inner map travels as one JSON string under "params", so request.params itself
        // holds only appId and this string.
        requestParams.put("params", JSON.toJSONString(params));

        return request;
    }

}
