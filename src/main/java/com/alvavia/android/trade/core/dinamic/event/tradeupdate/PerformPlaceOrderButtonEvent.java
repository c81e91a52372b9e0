/*
 * Handles the place-order button of the shipping page, branching on the button_action_type string
 * in the second event argument. "needPerformLogin" reloads the page data, or logs the user in
 * first and hands a StartDataRequestTask as the login callback. "expandAddressPage" finds the
 * address component and opens the address page with a highlight payload. Any other value first
 * checks for highlight tips, which highlight a component and show a toast instead of continuing.
 * Otherwise a debounced click builds an OrderTotalComponent from the node data and passes it to
 * the shipping presenter's checkDeclarationBanner. The click debounce and highlightComponent share
 * lastClickTime.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.trade.core.component.AddressV2Component;
import com.alvavia.android.trade.core.component.OrderTotalComponent;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.core.track.TradeTracker;
import com.alvavia.android.trade.shipping.LazShippingToolActivity;
import com.alvavia.android.trade.widget.toast.ToastHelper;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.List;

public final class PerformPlaceOrderButtonEvent extends TradeUpdateEvent {
  /**
   * Time in milliseconds of the last accepted click or highlight; both the 1000 ms place-order
   * window and the 800 ms highlight window compare against it.
   */
  private long lastClickTime = 0;

  public PerformPlaceOrderButtonEvent(TradeSilkRoadEngine tradeSilkRoadEngine, EventCenter eventCenter) {
    super("PerformPlaceOrderButtonAction", tradeSilkRoadEngine, eventCenter);
  }

  @Override
  public final void handleEvent(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
    // The payload is read from args[1]; with fewer than two arguments nothing happens.
    if (args.length >= 2) {
      Object param = args[1];
      a_2.n("PerformPlaceOrderButton", "updateUIItemComponent---params:" + param);
      if (param != null && param instanceof JSONObject) {
        JSONObject params = (JSONObject) param;
        String btnActionType = params.getString("button_action_type");
        if (TextUtils.equals("needPerformLogin", btnActionType)) {
          // A logged-in user only needs a fresh data request, and that happens only when the
          // context is the shipping activity; other contexts get no action.
          if (LazAccountProvider.getInstance().isLoggedIn()) {
            if (dxRuntimeContext.getContext() instanceof LazShippingToolActivity) {
              ((LazShippingToolActivity) dxRuntimeContext.getContext()).startDataRequest();
            }
          } else {
            // The StartDataRequestTask callback is built from the runtime context, and false and
            // the login URL are passed on to loginWithContext.
            LoginHelper loginHelper = new LoginHelper(dxRuntimeContext.getContext());
            loginHelper.loginWithContext(dxRuntimeContext.getContext(), new StartDataRequestTask(dxRuntimeContext), false, "shopapp://native.m.shop.example/login?bizScene=mini_placeorder");
          }
        } else if (TextUtils.equals("expandAddressPage", btnActionType)) {
          Bundle bundle = new Bundle();
          JSONObject full_data = SafeJsonUtil.getValue(params, JSONObject.class, "full_data");
          // Every level must be present and non-empty: full_data, then
          // fields.button.highlightComponentInfo; if either is missing, the branch does nothing.
          if (full_data != null && !full_data.isEmpty()) {
            JSONObject highlightComponentInfo = SafeJsonUtil.getValue(full_data, JSONObject.class, "fields", "button", "highlightComponentInfo");
            if (highlightComponentInfo != null && !highlightComponentInfo.isEmpty()) {
              bundle.putString("highlightComponentInfo", highlightComponentInfo.toJSONString());
              Pair<String, JSONObject> addressFields = getAddressComponentFields();
              // Without address component data the address page cannot be opened, so the filled
              // bundle is discarded.
              if (addressFields.second == null) {
                return;
              }
              AddressV2Component addressComponent = new AddressV2Component(addressFields.second);
              addressComponent.setClickSpm("a2a4p.miniplaceorder.mini_AddGuide");
              a_2.n("PerformPlaceOrderButton", "addressComponent:" + addressComponent.getComponentData());
              // to_url is the guide URL found by getAddressComponentFields and may be null when
              // the component has no usable guideStep.
              bundle.putString("to_url", addressFields.first);
              bundle.putString("subFrom", "checkout_empty_address");
              bundle.putString("callBackEventName", "JUMP_PUDO_FOR_EMPTY_ADDRESS");
              // The click is tracked only when the page name can be read from the shipping
              // activity; the address page opens either way.
              if (dxRuntimeContext.getContext() instanceof LazShippingToolActivity) {
                String pageName = ((LazShippingToolActivity) dxRuntimeContext.getContext()).getPageName();
                TradeTracker.trackClick(pageName, "/arise_miniplaceorder.placeorder_expandInputPage_CLK", TradeTracker.buildUtParams("a2a4p", pageName, "placeorder", "expandInputPage"), null);
              }
              engine.getRouter(TradeRouter.class).openAddressPage(engine.getContext(), addressComponent, "pdp", bundle);
            }
          }
        } else {
          // The highlight check runs before the debounce, so a click with tips never reaches
          // checkDeclarationBanner; an exception here is reported and the click falls through to
          // the normal path.
          try {
            String highlight_tips = params.getString("highlight_tips");
            // getBooleanValue yields false when the key is missing, so tips are toasted unless
            // highlight_tips_disabled is true.
            Boolean highlight_tips_disabled = params.getBooleanValue("highlight_tips_disabled");
            String highlight_component_id = params.getString("highlight_component_id");
            String highlight_component_type = params.getString("highlight_component_type");
            if (!TextUtils.isEmpty(highlight_tips)) {
              // 1. 高亮
              if (!TextUtils.isEmpty(highlight_component_id) && !TextUtils.isEmpty(highlight_component_type)) {
                // highlightComponent applies its own 800 ms guard, so rapid clicks still show the
                // toast without scrolling again.
                highlightComponent(dxRuntimeContext, highlight_component_id, highlight_component_type);
              }
              // 2. Toast
              if (!highlight_tips_disabled) {
                // Default bottom offset of 120 adapted to the screen, replaced by the bottom
                // container's height when that view is laid out with a positive height.
                int bottom = ScreenUtils2.getAdaptDimensionPixelSize(LazGlobal.application, 120);
                if (dxRuntimeContext.getContext() instanceof LazShippingToolActivity) {
                  View bottomView = ((LazShippingToolActivity) dxRuntimeContext.getContext()).getView().getBottomContainer();
                  if (bottomView != null && bottomView.getHeight() > 0) {
                    bottom = bottomView.getHeight();
                  }
                }
                ToastHelper.showToast(dxRuntimeContext.getContext(), 0, 0, bottom, highlight_tips);
              }
              // With non-empty tips the click ends here whether or not a component was highlighted
              // or a toast shown.
              return;
            }
          } catch (Throwable e) {
            MrvLogger.reportException("checkout", "PerformPlaceOrderButtonEvent.interceptor", e);
          }
          long now = System.currentTimeMillis();
          // Debounce: with lastClickTime 5000 a click at 5800 gives 800 < 1000 and is ignored,
          // while one at 6000 is accepted and becomes the new reference.
          if (now - this.lastClickTime >= 1000) {
            this.lastClickTime = now;
            if (dxRuntimeContext != null && dxRuntimeContext.getData() != null) {
              OrderTotalComponent orderTotalComponent = new OrderTotalComponent(dxRuntimeContext.getData());
              // Outside the shipping activity the component is built but not used, because
              // checkDeclarationBanner is reached only through that activity's presenter.
              if (dxRuntimeContext.getContext() instanceof LazShippingToolActivity) {
                Chameleon chameleon = ChameleonWidgetUtil.getChameleon(dxRuntimeContext);
                if (chameleon != null) {
                  Object scene = chameleon.getMutableDataByKey("checkout_scene");
                  if (scene instanceof String) {
                    // Only the scene string "DGCheckout" attaches dgParams, and only if
                    // digitalComponentData is a JSONObject.
                    if (TextUtils.equals((String) scene, "DGCheckout")) {
                      Object digitalComponentData = chameleon.getMutableDataByKey("digitalComponentData");
                      if (digitalComponentData instanceof JSONObject) {
                        HashMap<String, JSONObject> dgParams = new HashMap<>();
                        dgParams.put("digitalComponentData", (JSONObject) digitalComponentData);
                        // The hierarchy comes from the activity's own engine, not from the engine
                        // field of this event.
                        dgParams.put("hierarchy", ((LazShippingToolActivity)dxRuntimeContext.getContext()).getSilkRoadEngine().getUltronContext().getHierarchy());
                        orderTotalComponent.setDgParams(dgParams);
                      }
                    }
                  }
                }
                ((LazShippingToolActivity) dxRuntimeContext.getContext()).getLazShippingToolPresenter().checkDeclarationBanner(orderTotalComponent);
              }
            }
          }
        }
      }
    }
  }

  // 查找地址组件，返回引导页链接与组件数据
  private Pair<String, JSONObject> getAddressComponentFields() {
    // Both values stay null when the engine is not ready or has no output, and the caller then
    // returns before opening the page.
    String toUrl = null;
    JSONObject addressData = null;
    if (engine.isReady()) {
      List<Component> output = engine.getUltronContext().getOutput();
      if (output == null || output.isEmpty()) {
        return new Pair<>(null, null);
      }
      for (Component component : output) {
        // A component with a matching tag sets addressData; a later match overwrites it.
        if (TextUtils.equals("miniPlaceOrderAddress", component.getTag())) {
          addressData = component.getComponentData();
          JSONObject guideStep = component.getFields().getJSONObject("guideStep");
          if (guideStep != null && !guideStep.isEmpty()
              && guideStep.getJSONArray("guideStepDetailList") != null
              && guideStep.getJSONArray("guideStepDetailList").size() >= 2) {
            // The URL is taken from the second guide step, which is why at least two entries are
            // required.
            toUrl = guideStep.getJSONArray("guideStepDetailList").getJSONObject(1).getString("url");
            // The scan continues after a usable guide step, so another matching component can
            // still replace addressData and the URL.
            continue;
          }
          // A matching component without a usable guideStep ends the scan, keeping any URL found
          // earlier.
          break;
        }
      }
    }
    return new Pair<>(toUrl, addressData);
  }

  private void highlightComponent(DXRuntimeContext dxRuntimeContext, String highlight_component_id, String highlight_component_type) {
    long now = System.currentTimeMillis();
    // Guard: with lastClickTime 10000 a call at 10500 gives 500 < 800 and returns without
    // scrolling; empty id or type also returns.
    if (now - this.lastClickTime < 800 || TextUtils.isEmpty(highlight_component_id) || TextUtils.isEmpty(highlight_component_type)) {
      return;
    }
    // The time is updated before the scroll, so a place-order click within 1000 ms of a highlight
    // is dropped by the click debounce.
    this.lastClickTime = now;
    if (dxRuntimeContext != null && dxRuntimeContext.getData() != null) {
      if (dxRuntimeContext.getContext() instanceof LazShippingToolActivity) {
        ((LazShippingToolActivity) dxRuntimeContext.getContext()).getLazShippingToolPresenter().getParentActivity().getPresenter().getView().scrollToComponentAndShake(highlight_component_id, highlight_component_type);
      }
    }
  }
}
