/*
 * Builds the MTOP request that FeedbackCellHolder.sendFeedback runs through a NetTask. The holder,
 * question id and value are fixed at construction. buildRequest reads the current search keyword
 * and the holder's position only when the request is built.
 */
package com.zalnotra.android.search.srp.cell.feedback;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSON;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.SearchParamsHelper;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;
import com.taobao.android.searchbaseframe.net.impl.MtopRequestBuilder;

import java.util.HashMap;
import java.util.Map;

final class FeedbackRequest extends MtopRequestBuilder {

    final FeedbackCellHolder
            holder;

    final String
            questionId;

    final String
            value;

    FeedbackRequest(FeedbackCellHolder holder, SCore core, String questionId, String value) {
        super(core);
        this.holder = holder;
        this.questionId = questionId;
        this.value = value;
    }

    @Override
    protected final MtopNetRequest buildRequest() {

        MtopNetRequest
                r = new MtopNetRequest();

        // Uses a fixed API name and version "1.0", with no further API option.
        r.api = new MtopNetRequest.Api("mtop.relationrecommend.LazadaRecommend.recommend", "1.0", null);

        r.params = new HashMap<>();

        {
            // The inner map holds search, user and platform fields.
            // SearchParamsHelper.addRainbowParams adds its entries before the fixed keys are put,
            // so those keys override any entries it sets under the same names.
            Map<String, String> params = new HashMap<>();

            String keyword = holder.getModelAdapter() == null ? "" : ((LasModelAdapter)holder.getModelAdapter()).getScopeDatasource() == null ? "" : ((LasModelAdapter)holder.getModelAdapter()).getScopeDatasource().getKeyword();
            params.put("q", keyword);
            params.put("code", "utf-8");

            SearchParamsHelper.addRainbowParams(params);

            params.put("serviceName", "jfyManage");
            params.put("cmd", "feedback");
            params.put("scene", "srp_feedback");
            params.put("utdid", SearchConfig.getUtdid());
            params.put("user_id", SearchConfig.getUserId());
            params.put("region_id", SearchConfig.getRegionId());
            params.put("platform", "android");
            params.put("language", SearchConfig.getLanguage());


            // The answer is nested twice: params2 becomes a JSON string in the "data" entry of
            // params, and params becomes a JSON string in the "params" entry of r.params. For
            // position 5, the data string holds "position":"5".
            Map<String, String> params2 = new HashMap<>();

            params2.put("questionId", questionId);
            params2.put("value", value);
            params2.put("position", String.valueOf(holder.position));

            params.put("data", JSON.toJSONString(params2));

            ((Map) r.params).put("appId", "<APP_ID>");
            ((Map) r.params).put("params", JSON.toJSONString(params));

            Logger.d("feedback", (Map) r.params);

        }

        return r;
    }
}
