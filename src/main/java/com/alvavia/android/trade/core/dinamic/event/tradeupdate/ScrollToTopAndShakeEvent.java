/*
 * Shakes a view on the shipping page to draw attention to it. The payload names a widget by
 * shakeUserId and a component by shakeComponentId. The widget's native view is looked up in the
 * root view's expanded widget tree, and the view of the node that fired the event is used when the
 * lookup finds none. Both are handed to the parent activity's view through shakeView, and any
 * exception is caught and logged.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.shipping.LazShippingToolActivity;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public final class ScrollToTopAndShakeEvent extends TradeUpdateEvent {
  public ScrollToTopAndShakeEvent(TradeSilkRoadEngine tradeSilkRoadEngine, EventCenter eventCenter) {
    super("ScrollToTopAndShake", tradeSilkRoadEngine, eventCenter);
  }

  @Override
  final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
    try {
      Context context = dxRuntimeContext.getContext();
      // All three conditions are required: a second argument, a JSON payload and the shipping
      // activity as context; otherwise nothing happens.
      if (args.length >= 2 && args[1] instanceof JSONObject && context instanceof LazShippingToolActivity) {
        JSONObject data = (JSONObject) args[1];
        Chameleon iChameleon = ChameleonWidgetUtil.getChameleon(dxRuntimeContext);
        if (iChameleon != null) {
          String shakeComponentId = data.getString("shakeComponentId");
          String shakeUserId = data.getString("shakeUserId");
          // Both ids must be non-empty; a missing one skips the shake entirely.
          if (!TextUtils.isEmpty(shakeUserId) && !TextUtils.isEmpty(shakeComponentId)) {
            View shakeView = null;
            // The lookup runs from the root view's expanded node, so it can reach widgets outside
            // the node that sent the event.
            DXWidgetNode widgetNode = findShakeViewFromRoot(dxRuntimeContext.getRootView(), shakeUserId);
            if (widgetNode != null && widgetNode.getDXRuntimeContext() != null) {
              shakeView = widgetNode.getDXRuntimeContext().getNativeView();
            }
            // Fallback to the sending node's own view; shakeView is still called when both lookups
            // return no view, passing null together with the component id.
            if (shakeView == null) {
              DXWidgetNode dxWidgetNode = dxRuntimeContext.getWidgetNode();
              if (dxWidgetNode != null && dxWidgetNode.getDXRuntimeContext() != null)
              {
                shakeView = dxWidgetNode.getDXRuntimeContext().getNativeView();
              }
            }
            ((LazShippingToolActivity) context).getLazShippingToolPresenter().getParentActivity().getPresenter().getView().shakeView(shakeView, shakeComponentId);
          }
        }
      }
    } catch (Throwable e) {
      a_2.d(ScrollToTopAndShakeEvent.class.getSimpleName(), null, e);
    }
  }


  /**
   * Returns null when the root view or its expanded node is missing, which sends the caller to the
   * fallback view.
   */
  private DXWidgetNode findShakeViewFromRoot(DXRootView rootView, String shakeUserId) {
    if (rootView == null || rootView.getExpandWidgetNode() == null) {
      return null;
    }
    return rootView.getExpandWidgetNode().queryWTByUserId(shakeUserId);
  }
}
