/*
 * Drives the payment page. onCreate shows loading and hands the query parameters to a
 * QueryPaymentContract. onFilterSegments hides loading and handles an ArisePaymentStructure in one
 * of two ways: it leaves the page for a result action, or it refreshes the header, body and sticky
 * bottom of the IPaymentPage. onComponentsLoaded nests the phone-validator component inside the
 * portal container. setIntentData must be called before a result action arrives, because that
 * branch reads the cashier mode and the back URL from it.
 */
package com.alvavia.android.payment.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.component.PayMethodComponent;
import com.alvavia.android.payment.core.component.PortalContainerComponent;
import com.alvavia.android.payment.core.mode.ComponentTag;
import com.alvavia.android.payment.core.mode.entity.Cashier;
import com.alvavia.android.payment.core.router.PaymentRouter;
import com.alvavia.android.payment.dinamic.engine.ArisePaymentDinamicEngine;
import com.alvavia.android.payment.payment.contract.QueryPaymentContract;
import com.alvavia.android.payment.payment.event.PaymentEventRegister;
import com.alvavia.android.payment.payment.parser.IntentData;
import com.alvavia.android.payment.payment.structure.ArisePaymentStructure;
import com.alvavia.android.payment.payment.track.PaymentTrackRegister;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付阶段的 Engine
 */
public class ArisePaymentEngine extends ArisePaymentDinamicEngine {

  private IntentData intentData;

  private QueryPaymentContract queryPaymentContract;

  /**
   * Timestamp of the last result action acted on. A result carrying the same timestamp again is
   * skipped, so the result page is not opened twice for one response.
   */
  private String lastTimeStamp = "";

  private PayMethodComponent payMethodComponent;

  public ArisePaymentEngine(ILazTradePage tradePage, TradeEngineConfig builder) {
    super(tradePage, builder);
    this.queryPaymentContract = new QueryPaymentContract(this);
    init("payment");
  }

  public void setIntentData(IntentData intentData) {
    this.intentData = intentData;
  }

  /**
   * 把手机号校验组件挂到 portal 容器下
   */
  @Override
  public final void onComponentsLoaded(List<Component> components) {
    // If several components share a tag, the last one found wins. The child is attached only when
    // both are present. A component tagged as the portal container must be a
    // PortalContainerComponent for the cast below.
    Component container = null;
    Component phoneVO = null;
    for (Component component : components) {
      if (ComponentTag.PORTAL_CONTAINER.desc.equals(component.getTag())) {
        container = component;
      }
      if (ComponentTag.COMMON_PHONE_VALIDATOR.desc.equals(component.getTag())) {
        phoneVO = component;
      }
    }
    if (phoneVO != null && container != null) {
      ((PortalContainerComponent) container).setChildComponent(phoneVO);
    }
  }

  @Override
  public final void onPageReady() {

  }

  @Override
  public final void onFilterSegments(FilterResult filterResult) {
    // Pairs with showLoading in requestData and runs before the type check, so a result of any
    // other type still hides the loading state.
    getTradePage().dismissLoading();
    if (filterResult instanceof ArisePaymentStructure) {
      ArisePaymentStructure structure = (ArisePaymentStructure) filterResult;
      /**
       * 有结果动作组件时：传统模式直接跳转到结果页面，其他模式关闭页面
       */
      if (structure.getResultActionComponent() != null) {
        // Reads intentData.cashier, so setIntentData must already have been called. Tradition mode
        // opens a result URL; every other mode just closes the page.
        if (Cashier.Tradition.equals(intentData.cashier)) {
          JSONObject fields = structure.getResultActionComponent().getFields();
          if (!TextUtils.equals(lastTimeStamp, fields.getString("timeStamp"))) {
            this.lastTimeStamp = fields.getString("timeStamp");
            StringBuilder url = new StringBuilder("shopapp://native.m.shopapp.example/paymentquery?&from_cashier=1&wxvNoHistory=true");
            JSONObject resultObject = fields.getJSONObject("data");
            if (resultObject != null) {
              // Each key in data contributes a query parameter, with its value appended as a
              // string after the helper call. With no data object, the URL keeps only its fixed
              // parameters and gets no back URL.
              for (String key : resultObject.keySet()) {
                android.taobao.windvane.extra.jsbridge.f_2.d(url, "&", key, "=");
                url.append(resultObject.getString(key));
              }
              if (!TextUtils.isEmpty(intentData.backUrl)) {
                try {
                  // The back URL and the cashierRequestNo suffix are encoded together, so their
                  // own ? & = characters stay inside one wxvBackURL value. For example, "a?x=1"
                  // with request number 9 becomes a%3Fx%3D1%26cashierRequestNo%3D9.
                  url.append("&wxvBackURL=");
                  url.append(URLEncoder.encode(intentData.backUrl + "&cashierRequestNo="
                      + resultObject.getString("cashierRequestNo"), "utf-8"));
                } catch (UnsupportedEncodingException uee) {
                }
              }
            }
            Bundle bundle = new Bundle();
            // The optional popup travels to the result page as a JSON string in the bundle, not in
            // the URL.
            JSONObject reasonCollectionPopUp = fields.getJSONObject("reasonCollectionPopUp");
            if (reasonCollectionPopUp != null) {
              bundle.putString("reasonCollectionPopUp", reasonCollectionPopUp.toJSONString());
            }
            getRouter(PaymentRouter.class).openUrlWithBundle(getContext(), bundle, url.toString());
            // Passes true because the page is closing after opening a URL.
            getTradePage().close(true);
          }
        } else {
          getTradePage().close();
        }
        // A result action ends handling here, so no header, body or bottom is rendered for that
        // response.
        return;
      }
      // Kept from the latest normal response for getPayMethodComponent; a result-action response
      // leaves the previous value in place.
      payMethodComponent = structure.getPayMethodComponent();
      // The header is refreshed unconditionally, while the body is refreshed only when the
      // structure has one.
      getTradePage().refreshPageHeader(structure.getRootComponent());
      List<Component> pageBody = structure.getPageBody();
      if (pageBody != null && getTradePage() != null) {
        getTradePage().refreshPageBody(pageBody);
      }
      List<Component> pageBottom = structure.getPageBottom();
      renderBottomComponents(pageBottom);
    }
  }

  /**
   * 渲染底部滞后组件
   */
  public final void renderBottomComponents(List<Component> components) {
    // A null list or a missing page does nothing. An empty list still reaches refreshStickBottom
    // with no views.
    if (components == null || getTradePage() == null) {
      return;
    }
    ArrayList<View> bottomViews = new ArrayList<>();
    IPaymentPage activityHolder = getTradePage();
    ViewGroup parent = activityHolder.getBottomContainer();
    for (Component component : components) {
      // A component is skipped when it has no view holder or its holder yields no view. setData
      // runs only after a view exists.
      AbsLazTradeViewHolder viewHolder = createViewHolder(component, parent);
      if (viewHolder != null) {
        View view = viewHolder.obtainView(parent);
        if (view != null) {
          viewHolder.setData(component);
          bottomViews.add(view);
        }
      }
    }
    activityHolder.refreshStickBottom(bottomViews);
  }

  @Override
  public final void onCreate(Bundle queryParams) {
    requestData(queryParams);
  }

  /**
   * Can be called again to reload; it shows loading, which the next onFilterSegments call hides.
   */
  public final void requestData(Bundle queryParams) {
    getTradePage().showLoading();
    queryPaymentContract.queryPayment(queryParams);
  }

  @Override
  public IPaymentPage getTradePage() {
    return (IPaymentPage) super.getTradePage();
  }

  @Override
  public LazEventRegister getBizEventRegister() {
    // Builds a new register on each call rather than caching one.
    return new PaymentEventRegister(this);
  }

  @Override
  public LazTrackRegister getTrackEventRegister() {
    return new PaymentTrackRegister();
  }

  @Override
  public int getPageTrackKey() {
    return 25000;
  }

  public IntentData getIntentData() {
    return intentData;
  }

  public PayMethodComponent getPayMethodComponent() {
    return payMethodComponent;
  }
}
