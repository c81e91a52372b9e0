/*
 * Reloads checkout data for a component when the update event arrives. It reads an optional
 * save-address flag from the event bundle into the update params. It may open a payment-method
 * dialog, then hands the component and params to CheckoutNormalUpdateContract.normalUpdate.
 */
package com.alvavia.android.trade.shipping.event.subscriber;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.shipping.contract.CheckoutNormalUpdateContract;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

/**
 * 重新加载更新页面数据
 */
public final class CheckoutNormalUpdateSubscriber extends AbsNetworkEventHandler {

  public CheckoutNormalUpdateSubscriber(LazTradeEngine tradeEngine) {
    super(tradeEngine);
  }

  @Override
  protected final EventResult doHandle(LazEvent event) {
    // Without network the event is ignored and no update is sent.
    if (!checkNetwork()) {
      return EventResult.IGNORED;
    }

    Component dinamicComponent = AbsNetworkEventHandler.extractData(event, Component.class);
    a_2.n("CheckoutNormalUpdateSub" ,"dinamicComponent:"+dinamicComponent.getComponentData());
    Bundle bundle = event.getBundle();
    // Defaults to false when the event has no bundle or lacks the key; the flag is always present
    // in updateParams.
    boolean isCheckoutSaveAddress = false;
    if (bundle != null) {
      isCheckoutSaveAddress = bundle.getBoolean("is_checkout_save_address", false);
    }
    JSONObject updateParams = new JSONObject();
    updateParams.put("is_checkout_save_address", isCheckoutSaveAddress);

    // The experiment group is read from the page's mutable chameleon data at
    // orderTotalData.fields.button, not from the updated component.
    JSONObject values = ((TradeSilkRoadEngine)engine).getChameleon().getMutableData();
    String noChosenPaymentMethodExpGroup = SafeJsonUtil.getValue(values, String.class, new String[]{"orderTotalData", "fields", "button", "noChosenPaymentMethodExpGroup"});
    String tempToken = SafeJsonUtil.getValue(dinamicComponent.getFields(), String.class, new String[]{ "paymentMethodList", "addCardVO", "tempToken"});
    a_2.c("CheckoutNormalUpdateSub", "onHandleEvent noChosenPaymentMethodExpGroup: " + noChosenPaymentMethodExpGroup + " hasTempToken: " + !TextUtils.isEmpty(tempToken));
    // The dialog opens only when the group equals "1" and the component's
    // paymentMethodList.addCardVO.tempToken is non-empty. A group of "2", or an empty token, skips
    // it.
    if (TextUtils.equals("1", noChosenPaymentMethodExpGroup) && !TextUtils.isEmpty(tempToken)) {
      DialogTemplateParams constructor = new DialogTemplateParams("arise_biz_minicheckout_payment_method_dialog");
      ((TradeSilkRoadEngine)engine).getChameleon().showDialog((android.app.Activity) engine.getContext(), constructor);
    }

    // The update still runs after the dialog is shown; the dialog neither blocks nor replaces it.
    new CheckoutNormalUpdateContract(engine).normalUpdate(dinamicComponent, updateParams);


    return EventResult.HANDLED;
  }
}
