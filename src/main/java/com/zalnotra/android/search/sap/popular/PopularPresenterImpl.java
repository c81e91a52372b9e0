/*
 * Drives the popular-searches block. init starts an asynchronous load outside shop mode, and
 * renderResult binds a non-empty result, with tracking arguments attached, to the dynamic view.
 * After binding, it shows the sibling split view when the history view is visible. The loadTask
 * field is shared with PopularNetCallback, which clears it after a successful render, so the field
 * references at most one load at a time.
 */
package com.zalnotra.android.search.sap.popular;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.track.TrackUtil;

import java.util.Map;

public final class PopularPresenterImpl extends com.taobao.android.searchbaseframe.widget.a_2<PopularView, PopularWidget> implements PopularPresenter {

    AsyncTask<Void, Void, Object> loadTask;

    @Override
    public final void init() {
        // In shop mode no request is made, so the block is filled only if data arrives through the
        // widget's c.
        if (!((LasSapModule) getWidget().getModel()).isInShop()) {
            getWidget().m();
            // Cancelling with false lets a running background step finish, but marks the old task
            // cancelled before a new one replaces it.
            if(this.loadTask != null){
                this.loadTask.cancel(false);
                this.loadTask = null;
            }

            // The parser, request builder and callback are wired into one task. The builder and
            // callback hold this presenter so they can reach the widget and clear loadTask.
            this.loadTask = new com.taobao.android.searchbaseframe.net.b_2<>(t0(),
                    new PopularResultParser(),
                    new PopularNetRequestBuilder(this, t0()),
                    new PopularNetCallback(this)).execute(new Void[0]);
        }
    }

    @Override
    public final void renderResult(JSONObject result) {

        // Only a result whose "result" array has at least one element is rendered. A null result,
        // a missing key or an empty array leaves the view untouched.
        if(result != null && result.containsKey("result") && result.getJSONArray("result") != null && result.getJSONArray("result").size() > 0 ) {
            JSONObject trackingCommonArgs = new JSONObject();
            LasSapModule module = (LasSapModule) getWidget().getModel();

            // trackingCommonArgs is still empty here, so this yields an empty map. putPublicParams
            // fills that map, and its entries are then copied back into the JSON object.
            Map<String, String> trackingParams = JSON.parseObject(trackingCommonArgs.toJSONString(), Map.class);

            TrackUtil.putPublicParams(module, null, trackingParams);

            trackingCommonArgs.putAll(trackingParams);

            // The caller's result object is modified in place, carrying the tracking args under
            // "trackingCommonArgs" into bindData.
            result.put("trackingCommonArgs", trackingCommonArgs);
            getIView().dinamicView.bindData(result);

            if (getIView() != null && getIView().dinamicView.getView() != null && getIView().dinamicView.getView().getParent() instanceof ViewGroup) {
                View split = ((ViewGroup) (getIView().dinamicView.getView().getParent())).findViewWithTag("sapSplitView");
                View history = ((ViewGroup) (getIView().dinamicView.getView().getParent())).findViewWithTag("sapHistoryView");
                // The split view is shown only when the history view is also visible. This code
                // never hides it.
                if(split != null && history != null && history.getVisibility() == View.VISIBLE) {
                    split.setVisibility(View.VISIBLE);
                }
            }

        }

    }
}
