/*
 * Requests order-detail data through the engine's Ultron requester, passing a Bundle of arguments,
 * and handles the reply. On success the result is filtered, its segments are handed to the engine,
 * loading is dismissed, and the page body is scanned to classify the order as normal, O2O or
 * presale for a tracking event under point 92002. On failure the Mtop error details are posted as
 * a tracking event under point 92001, and an invalid session leads to the login page.
 */
package com.zalnotra.android.order_manager.orderdetail.contract;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.api.c_2;
import android.taobao.windvane.jsbridge.k_2;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.core.component.ComponentTag;
import com.zalnotra.android.order_manager.core.contract.BaseOrderContract;
import com.zalnotra.android.order_manager.core.event.OMMonitorEvents;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.orderdetail.ultron.OrderDetailUltronRequester;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.core.track.TrackEvent.Builder;
import com.zalnotra.android.trade.kit.event.EventCenter;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public final class QueryOMDetailContract extends BaseOrderContract<Bundle> {

  public QueryOMDetailContract(LazTradeEngine engine) {
    super(engine);
  }

  @Override
    public final int getMonitorBiz() {
        return OMMonitorEvents.MONITOR_BIZ;
    }

  @Override
    public final int getMonitorPoint() {
        // The listener's error tracking event also uses this point.
        return 92001;
    }

  public final void queryOMDetail(Bundle bundle) {
    OrderDetailUltronRequester requester = engine.getUltron(OrderDetailUltronRequester.class);
    // Results come back through the listener below, not as a return value.
    requester.requestOrderDetailCutover(bundle, new OMListQueryListener());
  }

  /**
   * Reads the engine and the tracking key from the enclosing contract, so it only works as an
   * inner instance of it.
   */
  class OMListQueryListener extends TradeContractListener {

      @Override
      public void onResultError(MtopResponse response, String ret) {
          super.onResultError(response, ret);
          HashMap<String, String> map = new HashMap<>();
          // Records the Mtop return code, message, numeric response code as a string and domain; a
          // missing stat gives an empty domain rather than null.
          map.put("MtopErrorCode", response.getRetCode());
          map.put("MtopErrorMessage", response.getRetMsg());
          map.put("MtopResponseCode", String.valueOf(response.getResponseCode()));
          map.put("MtopResponseDomain", response.getMtopStat() == null ? "" : response.getMtopStat().domain);
          EventCenter eventCenter = engine.getEventCenter();
          Builder trade_waiting = Builder.create(getMonitorBiz(),
                  getMonitorPoint());
          trade_waiting.addParams(map);
          trade_waiting.setPageName(getTrackKey());
          eventCenter.postQueued(trade_waiting.build());
          // Login redirection happens only for session-invalid errors and only while the engine
          // still has a context; the tracking event above is posted in every case.
          if (ErrorConstant.isSessionInvalid(ret)) {
          if (engine.getContext() == null) return;
          engine.getRouter(LazOMRouter.class).navigate(1010,
                  "shopapp://native.m.shop.example/login?bizScene=visitOrderManger",
                  engine.getContext());
      }
      }

      @Override
    public void onResultSuccess(JSONObject result) {
      // Filtering has to come first, because both the segment handoff and the order classification
      // below read the filter result.
      FilterResult filter = engine.filter(result);
      engine.onFilterSegments(filter);
      dismissLoading();
      // Kept when no rule below matches or the page body fails the check.
      String orderType = "normal_order";
      // The labeled break stops at the first match, so order in the body decides: an O2O item
      // before a phase summary gives O2O_order, and the reverse gives presale_order.
      BREAK: if (c_2.c(filter.getPageBody())) {
        for (Component c: filter.getPageBody()) {
          if (ComponentTag.ORDERITEM.desc.equals(c.getTag())
                && "O2O".equals(c.getString("itemType"))) {
            orderType = "O2O_order";
            break BREAK;
          }
          if (ComponentTag.ORDERPHASESUMMARY.desc.equals(c.getTag())) {
            orderType = "presale_order";
            break BREAK;
          }
        }
      }
      HashMap params = k_2.b("content", orderType);
      EventCenter eventCenter1 = engine.getEventCenter();
      // Posted after classification so the content parameter carries the chosen order type.
      TrackEvent build1 = Builder.create(OMMonitorEvents.MONITOR_BIZ, 92002)
              .addParams(params)
              .setPageName(getTrackKey())
              .build();
      eventCenter1.postQueued(build1);
    }

  }

}
