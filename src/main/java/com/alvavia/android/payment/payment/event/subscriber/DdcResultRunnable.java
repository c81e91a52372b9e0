/*
 * Applies a finished DDC check. It writes the auth request id, extra env params and query result
 * into the subscriber's saved PlaceOrderComponent, dismisses the DDC dialog, and reposts the
 * component as event 90000, which PaymentEventRegister routes to QueryComponentSubscriber.
 */
package com.alvavia.android.payment.payment.event.subscriber;

import com.alibaba.ut.abtest.internal.util.h;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;

import java.util.Objects;

final class DdcResultRunnable implements Runnable {
  final DdcAuthSubscriber subscriber;

  final String authRequestId;
  final String extraEnvParams;
  final String queryDdcResult;

  @Override
  public final void run() {
    // The component is read when run() executes, not when the runnable is built, so it is whatever
    // the subscriber saved last; if it is null, none of the steps run.
    if (subscriber.placeOrderComponent != null) {
      subscriber.placeOrderComponent.writeField("authenticationRequestId", authRequestId);
      subscriber.placeOrderComponent.writeField("extraEnvParams", extraEnvParams);
      subscriber.placeOrderComponent.writeField("queryDdcResult", queryDdcResult);

      Objects.toString(subscriber.placeOrderComponent.getFields());

      h.d(new DismissDdcDialogRunnable(subscriber));

      // 发起pay请求
      EventCenter eventCenter = subscriber.engine.getEventCenter();
      LazEvent.Builder builder0 =
          LazEvent.Builder.of(90000,
                              subscriber.engine.getContext());
      builder0.setData(subscriber.placeOrderComponent);
      LazEvent lazEvent = builder0.build();
      eventCenter.postQueued(lazEvent);
    }
  }

  DdcResultRunnable(DdcAuthSubscriber ddcAuthSubscriber, String authId,
                    String extraEnv,
                    String queryDdcJson) {
    this.subscriber = ddcAuthSubscriber;

    this.authRequestId = authId;
    this.extraEnvParams = extraEnv;
    this.queryDdcResult = queryDdcJson;
  }
}
