/*
 * Submits an edited order-detail component to the server and reports the outcome. submitUpdate
 * builds submit data from the component through the requester's submit module and sends it, with
 * the component, to the adjust call. The listener forwards results to an optional caller-supplied
 * remote listener. On success a tracking event under point 92004 is posted; on error loading is
 * dismissed, an error toast shows a message chosen by fallback, the Mtop error is tracked under
 * 92003, and an invalid session leads to the login page.
 */
package com.zalnotra.android.order_manager.orderdetail.contract;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.zalnotra.android.order_manager.core.contract.BaseOrderContract;
import com.zalnotra.android.order_manager.core.event.OMMonitorEvents;
import com.zalnotra.android.order_manager.core.fragments.OrderTradeFragment;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.orderdetail.ultron.OrderDetailUltronRequester;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.track.TrackEvent.Builder;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.R;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public class UpdateOMDetailContract extends BaseOrderContract<Component> {

  /**
   * Read when a result arrives, not when the request is sent, so whichever listener is set at
   * callback time receives it; null means results are handled here only.
   */
  private AbsUltronRemoteListener remoteListener;

  public UpdateOMDetailContract(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  public final int getMonitorBiz() {
    return OMMonitorEvents.MONITOR_BIZ;
  }
  @Override
  public final int getMonitorPoint() {
    return 92003;
  }

  public final void setRemoteListener(AbsUltronRemoteListener remoteListener) {
    this.remoteListener = remoteListener;
  }

  /**
   * Left non-final so a subclass can run steps first, as the pre-update variant does with its
   * loading indicator.
   */
  public void submitUpdate(Component updateComponent) {
    JSONObject submitData = engine.getUltron(OrderDetailUltronRequester.class).getSubmitModule()
        .buildSubmitData(updateComponent);
    OrderDetailUltronRequester requester = engine.getUltron(OrderDetailUltronRequester.class);
    // The submit data is serialized to a JSON string before it goes out along with the component.
    requester.adjustOrderDetail(updateComponent, new OMDetailUpdateListener(), JSON.toJSONString(submitData));
  }

    class OMDetailUpdateListener extends TradeContractListener {
        @Override
        public void onResultSuccess(JSONObject result) {
            // Parent handling runs first, then the caller's listener, then the success tracking
            // event.
            super.onResultSuccess(result);
            if (remoteListener != null) {
                remoteListener.onResultSuccess(result);
            }
            EventCenter eventCenter = engine.getEventCenter();
            Builder build = Builder.create(OMMonitorEvents.MONITOR_BIZ, 92004);
            build.setPageName(getTrackKey());
            eventCenter.postQueued(build.build());
        }

        @Override
        public void onResultError(MtopResponse response, String ret) {
            // Without a context nothing below runs: no dismissal, no forwarding to the remote
            // listener, no toast and no tracking.
            if (engine.getContext() == null) return;
            dismissLoading();
            if (remoteListener != null) {
                remoteListener.onResultError(response, ret);
            }
            OrderTradeFragment fragment1 = (OrderTradeFragment) engine.getTradePage();
            String errorMessage = "";
            // The message falls back in three steps: a generic server-error string for these two
            // parse-failure codes, else the response's message, else a default Mtop error string.
            // For example, an unrelated ret with an empty response message ends up with the
            // default string.
            if("ULTRON_RESPONSE_JSON_PARSE_EXCEPTION".equals(ret) || "ULTRON_RESPONSE_JSON_LACK_DATA_NODE".equals(ret)) {
                errorMessage = engine.getContext().getString(R.string.laz_common_tip_server_error);
            }
            if(TextUtils.isEmpty(errorMessage) && response != null) {
                errorMessage = response.getRetMsg();
            }
            if(TextUtils.isEmpty(errorMessage)) {
                errorMessage = engine.getContext().getResources().getString(R.string.laz_om_mtop_error_default_message);
            }
            if(response != null) {
                String api = response.getApi();
                String retCode = response.getRetCode();
                if (response.getMtopStat() != null) {
                    String eagleEyeTraceId = response.getMtopStat().eagleEyeTraceId;
                }
            }
            // Loading is dismissed both through the contract and on the trade page fragment, which
            // the engine's page is cast to.
            fragment1.dismissLoading();
            ErrorToastHelper.showErrorToast(engine.getContext(), ret, errorMessage);
            // The same four error fields as the query contract are tracked, here under point
            // 92003.
            HashMap<String, String> map = new HashMap<>();
            map.put("MtopErrorCode", response.getRetCode());
            map.put("MtopErrorMessage", response.getRetMsg());
            map.put("MtopResponseCode", String.valueOf(response.getResponseCode()));
            map.put("MtopResponseDomain", response.getMtopStat() == null ? "" : response.getMtopStat().domain);
            EventCenter eventCenter = engine.getEventCenter();
            Builder trade_waiting = Builder.create(OMMonitorEvents.MONITOR_BIZ,
                    92003);
            trade_waiting.setPageName(getTrackKey());
            trade_waiting.addParams(map);
            eventCenter.postQueued(trade_waiting.build());
        // The redirect to login uses code 1010 and comes only after the error has been toasted and
        // tracked.
        if (ErrorConstant.isSessionInvalid(ret)) {
          if (engine.getContext() == null) return;
          engine.getRouter(LazOMRouter.class).navigate(1010,
              "shopapp://native.m.shop.example/login?bizScene=visitOrderManger",
              engine.getContext());
            }
        }
    }

}
