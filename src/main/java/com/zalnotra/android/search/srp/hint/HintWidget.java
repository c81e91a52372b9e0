/*
 * Renders a HintBean with the "did_you_mean" template and sends a tracking hit each time data is
 * bound. bindWithData turns the bean into a fastjson object and builds nextPageProperties from the
 * current datasource's "resultTips" module and its query parameters. It then merges the common
 * tracking params, sends the hit and attaches the map to the bean JSON for the HeaderView. The
 * static LinkListFormatParser.lastFromParam is cleared on destroy.
 */
package com.zalnotra.android.search.srp.hint;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.dinamic.headers.HeaderView;
import com.zalnotra.android.dinamic.headers.HeaderWidget;
import com.zalnotra.android.dinamic.parser.LinkListFormatParser;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.track.TrackUtil;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.HashMap;
import java.util.Map;

public final class HintWidget extends HeaderWidget {
    /**
     * pack.modelAdapter must be a LasModelAdapter, or the cast throws ClassCastException.
     */
    public static final Creator<BaseSrpParamPack, HintWidget> CREATOR = new Creator<BaseSrpParamPack, HintWidget>() {
        @NonNull
        @Override
        public final HintWidget create(BaseSrpParamPack pack) {
            return new HintWidget(pack.activity,pack.parent, (LasModelAdapter) pack.modelAdapter, pack.container, pack.setter);
        }
    };

    public HintWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
            @Nullable LasModelAdapter modelAdapter, @Nullable ViewGroup container,
            @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
    }

    @Override
    public final String getTemplateName() {
        return "did_you_mean";
    }

    @Override
    public final void onDestroy() {
        // lastFromParam is static, so it outlives this instance unless reset here; later readers
        // then see null.
        LinkListFormatParser.lastFromParam = null;
    }

    @Override
    public final void bindWithData(@Nullable Object headerBean) {
        // HeaderWidget is used raw here, so the bean arrives as Object and has to be cast before
        // fastjson converts it.
        JSONObject headerJSON = (JSONObject)JSON.toJSON((HintBean) headerBean);
        JSONObject nextPageProperties = new JSONObject();
        // Any failure inside is swallowed, such as a null model or a missing or empty keywords
        // array. Keys put before the failure stay, so originalKeyword can be present without
        // rewriteKeyword.
        try {
            LasSearchResult totalSearchResult = ( (getModel()).getPageModel().getCurrentDatasource() ).getTotalSearchResult();
            if (totalSearchResult != null) {
                String resultTips = totalSearchResult.getRawMod("resultTips");
                if (TextUtils.isEmpty(resultTips) == false) {
                    JSONObject resultTipsJSON = JSON.parseObject(resultTips);
                    nextPageProperties.put("originalKeyword", ( (getModel()).getPageModel().getCurrentDatasource() ).getParamValue("q"));
                    JSONArray keywords = resultTipsJSON.getJSONArray("keywords");
                    // Only the first keyword is reported: keywords
                    // [{"text":"shoes"},{"text":"boots"}] gives rewriteKeyword "shoes".
                    nextPageProperties.put("rewriteKeyword", keywords.getJSONObject(0).getString("text"));
                    //                searchSource为哪里的搜索请求
                    nextPageProperties.put("searchSource", ( (getModel()).getPageModel().getCurrentDatasource() ).getParamValue("from"));
                    nextPageProperties.put("spm-url", "a2a4p.searchlist.didyoumean");
                }
            }
        } catch (Exception e) {
            // tracking properties are best-effort
        }

        WidgetModelAdapter model = getModel();
        // Put outside the try, so spm is present even when the tips block failed.
        nextPageProperties.put("spm", "a2a4p.searchlist.didyoumean");
        if (model != null) {
            TrackUtil.putAllParams((LasDatasource) model.getCurrentDatasource(), nextPageProperties);
        }
        {
            Map<String, String> utParams = new HashMap<>();
            // Null values are dropped and the rest are turned into strings with +"", because the
            // hit takes a String map. For example, a null searchSource is left out rather than
            // sent as "null".
            for (Map.Entry<String, Object> entry : nextPageProperties.entrySet()) {
                if (entry.getValue() != null) {
                    utParams.put(entry.getKey(), entry.getValue()+"");
                }
            }
            TrackUtil.sendCustomHit(2201,
                    "page_searchList", "page_searchList_DidYouMeanExpose",utParams);
        }
        // The template receives the same properties that were just sent with the hit.
        headerJSON.put("nextPageProperties", nextPageProperties);
        ((HeaderView)getIView()).bindData(headerJSON);
    }
}
