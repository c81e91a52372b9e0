/*
 * Handles a successful add-card result for a PaymentDialog. It copies the new card component's
 * fields into the dialog's currentComponent, posts that component as an event of the dialog's
 * bizType through the trade engine's event center, then closes the add-card view and dismisses the
 * dialog. The currentComponent is changed in place before it is posted, so the event carries the
 * updated fields.
 */
package com.alvavia.android.payment.payment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.LogUtils;
import com.alvavia.android.payment.core.component.AddCardComponent;
import com.alvavia.android.payment.core.holder.AddCardViewHolder;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;

final class AddCardSuccessListener implements AddCardViewHolder.AddCardCallback {
  final PaymentDialog dialog;

  @Override
  public final void onCardAdded(AddCardComponent component) {
    String s = "MY_DEBUG";
    StringBuilder stringBuilder = new StringBuilder("onSuccess-> ");
    stringBuilder.append(component.getFields());
    LogUtils.logDebug(s, stringBuilder.toString());
    JSONObject fields = dialog.currentComponent.getFields();
    String payKey1 = "paymentMethodList";
    JSONObject paymentMethodList = fields.getJSONObject(payKey1);
    // The add-card fields replace addCardVO inside paymentMethodList only when that key already
    // exists; a list without it is left as it was.
    if (paymentMethodList != null && paymentMethodList.containsKey("addCardVO")) {
      String payKey = "addCardVO";
      JSONObject addCardFields = component.getFields();
      paymentMethodList.put(payKey, addCardFields);
    }
    // This check is separate from the one above, so a single result can write addCardVO both
    // inside paymentMethodList and at the top level.
    if (fields.containsKey("portalItems")) {
      JSONObject portalAddCardFields = component.getFields();
      fields.put("addCardVO", portalAddCardFields);
    }

    // A null or empty confirmLabel leaves any existing selectedItemId untouched.
    if (paymentMethodList != null && !TextUtils.isEmpty(dialog.confirmLabel)) {
      String selectedItemId = dialog.confirmLabel;
      paymentMethodList.put("selectedItemId", selectedItemId);
    }


    StringBuilder stringBuilder1 = new StringBuilder("origin-> ");
    stringBuilder1.append(dialog.currentComponent);
    LogUtils.logDebug(s, stringBuilder1.toString());
    EventCenter eventCenter = dialog.tradeEngine.getEventCenter();
    LazEvent.Builder builder0 = LazEvent.Builder.of(dialog.bizType, dialog.getContext());
    builder0.setData(dialog.currentComponent);
    LazEvent lazEvent = builder0.build();
    eventCenter.postQueued(lazEvent);

    // The dialog closes only after the event has been queued with the updated component.
    dialog.closeAddCard();
    dialog.dismiss();
  }

  AddCardSuccessListener(PaymentDialog dialog) {
    this.dialog = dialog;
  }
}
