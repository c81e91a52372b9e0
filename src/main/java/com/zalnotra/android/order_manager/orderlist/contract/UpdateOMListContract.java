/*
 * Sends an order-list update for a component and handles the reply. requestUpdate builds submit
 * params from the component, copies the ultron lifecycle data with a page number chosen by the
 * load mode, and passes both to updateList. The listener forwards each result to an optional
 * remote listener and posts monitor point 91003 on error or 91004 on success. On error it shows a
 * message as a page error in mode 0 or as a toast otherwise, and an invalid session also routes to
 * login.
 */
package com.zalnotra.android.order_manager.orderlist.contract;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.core.LifecycleModule;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.zalnotra.android.order_manager.core.contract.BaseOrderContract;
import com.zalnotra.android.order_manager.core.event.OMMonitorEvents;
import com.zalnotra.android.order_manager.core.fragments.OrderTradeFragment;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.orderlist.ultron.OrderListUltron;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public class UpdateOMListContract extends BaseOrderContract<Component> {

    // 0 shows a page error on failure, other modes a toast; 2 loads the next page
    private int loadMode;

    /**
     * Optional hook set after construction; when it is null, results are handled only here.
     */
    private AbsUltronRemoteListener remoteListener;

    public UpdateOMListContract(LazTradeEngine sdkEngine, int loadMode) {
        super(sdkEngine);
        this.loadMode = loadMode;
    }

    @Override public final int getMonitorBiz() {
        return OMMonitorEvents.BIZ_ID;
    }

    @Override public final int getMonitorPoint() {
        return 91003;
    }

    public final void setRemoteListener(AbsUltronRemoteListener remoteListener) {
        this.remoteListener = remoteListener;
    }

    public void requestUpdate(Component orderComponent) {
        // The params come from the ultron submit module for the given component.
        JSONObject params = engine.getUltron(OrderListUltron.class).getSubmitModule().buildParams(orderComponent);
        LifecycleModule lifecycleModule = engine.getUltronContext().getLifecycle();
        if (lifecycleModule != null && lifecycleModule.getJsonData() != null) {
            // The lifecycle data is round-tripped through a JSON string to get a separate object,
            // so putting pageNum does not change the module's own data.
            JSONObject lifecycle = JSON.parseObject(JSON.toJSONString(lifecycleModule.getJsonData()));
            // Mode 2 asks for the page after the stored one, so a stored 3 gives 4 and a missing
            // pageNum gives 1; every other mode resets to page 1.
            int pageNum = 2 == loadMode ? lifecycle.getInteger("pageNum") == null ? 1 : lifecycle.getInteger("pageNum") + 1 : 1;
            lifecycle.put("pageNum", pageNum);
            // The lifecycle travels as a JSON string inside params; without lifecycle data no
            // pageNum is sent.
            params.put("lifecycle", JSON.toJSONString(lifecycle));
        }
        engine.getUltron(OrderListUltron.class).updateList(orderComponent, new OMListUpdateListener(), JSON.toJSONString(params));
    }

    class OMListUpdateListener extends AbsLazTradeContract<Component>.TradeContractListener {
        @Override
        public void onResultError(MtopResponse mtopResponse, String retCode) {
            // With no context left, nothing is shown, forwarded or tracked.
            if (engine.getContext() == null) return;
            dismissLoading();
            if (remoteListener != null) remoteListener.onResultError(mtopResponse, retCode);
            String message = "";
            // The message is chosen in order: a generic server-error text for these two parse
            // codes, else the response's retMsg, else a default string.
            if ("ULTRON_RESPONSE_JSON_PARSE_EXCEPTION".equals(retCode)
                    || "ULTRON_RESPONSE_JSON_LACK_DATA_NODE".equals(retCode)) {
                message = engine.getContext().getString(R.string.laz_common_tip_server_error);
            }
            if (TextUtils.isEmpty(message) && mtopResponse != null) {
                message = mtopResponse.getRetMsg();
            }
            if (TextUtils.isEmpty(message))
                message = engine.getContext().getResources().getString(R.string.laz_om_mtop_error_default_message);

            // These default to empty strings when there is no response.
            String api = "", ret = "", traceId = "";
            if (mtopResponse != null) {
                api = mtopResponse.getApi();
                ret = mtopResponse.getRetCode();
                traceId = mtopResponse.getMtopStat() != null ? mtopResponse.getMtopStat().eagleEyeTraceId : "";
            }
            if (loadMode == 0) {
                engine.showPageError(retCode, message, api, ret, traceId);
            } else {
                ((OrderTradeFragment) engine.getTradePage()).dismissLoading();
                ErrorToastHelper.showToast(engine.getContext(), retCode, message);
            }

            // Tracking needs the response, so a null response skips the 91003 event.
            if (mtopResponse != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("MtopErrorCode", mtopResponse.getRetCode());
                params.put("MtopErrorMessage", mtopResponse.getRetMsg());
                params.put("MtopResponseCode", String.valueOf(mtopResponse.getResponseCode()));
                params.put("MtopResponseDomain", mtopResponse.getMtopStat() != null ? mtopResponse.getMtopStat().domain : "");

                engine.getEventCenter().postQueued(TrackEvent.Builder.create(getMonitorBiz(), getMonitorPoint()).setPageName(getTrackKey()).addParams(params).build());
            }
            if (ErrorConstant.isSessionInvalid(retCode) && engine.getContext() != null) {
                engine.getRouter(LazOMRouter.class).navigate(1010, "shopapp://native.m.shop.example/login?bizScene=visitOrderManger", engine.getContext());
            }
        }

        @Override
        public void onResultSuccess(JSONObject data) {
            // The superclass handles the result first, the remote listener is told next, and then
            // 91004 is posted without params.
            super.onResultSuccess(data);
            if (remoteListener != null) remoteListener.onResultSuccess(data);
            engine.getEventCenter().postQueued(TrackEvent.Builder.create(getMonitorBiz(), getMonitorPoint() + 1).setPageName(getTrackKey()).build());
        }
    }
}
