/*
 * Configures the cashier's Ultron engine and issues its two result queries over Mtop. The
 * constructor swaps in CashierSubmitModule, so component submits use the cashier payload. Each
 * query method builds a request, adds parameters and passes it with the listener to queryModule.
 */
package com.alvavia.android.payment.paymentquery.ultron;

import android.os.Bundle;

import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.payment.core.mode.PaymentComponentFactory;
import com.zalnotra.android.OrangeServerConfig;

/**
 * Ultron engine for Cashier
 */
public final class CashierUltronEngine extends UltronEngine {
  public CashierUltronEngine() {
    super(OrangeServerConfig.clientTag, MtopProvider.getMtop(), new PaymentComponentFactory());
    submitModule = new CashierSubmitModule(this);
  }

  public final void queryAsyncCashierResult(Component param, AbsUltronRemoteListener ultronRemoteListener) {
    // A null component sends nothing, and the listener is never called.
    if (param == null) {
      return;
    }
    UltronMtopRequest ultronMtopRequest = new UltronMtopRequest("mtop.lazada.payment.asynccashierresult.arise", "4.0");
    queryModule.sendComponentRequest(ultronMtopRequest, param, ultronRemoteListener);
  }

  public final void queryRenderCashierResult(Bundle bundle, AbsUltronRemoteListener ultronRemoteListener) {
    UltronMtopRequest ultronMtopRequest = new UltronMtopRequest("mtop.lazada.payment.rendercashierresult.arise", "4.0");
    // enableGooglepay is wrapped as JSON into the params field and removed from the bundle before
    // the loop, so it is not also sent as a flat parameter. This changes the caller's bundle.
    if (bundle != null && !bundle.isEmpty()) {
      if (bundle.getString("enableGooglepay") != null) {
        String value = bundle.getString("enableGooglepay");
        JSONObject params = new JSONObject();
        params.put("enableGooglepay", value);
        ultronMtopRequest.addRequestParam("params", params.toJSONString());
        bundle.remove("enableGooglepay");
      }
      for (String key : bundle.keySet()) {
        String value = bundle.getString(key);
        // Missing values, and values that are not Strings (getString yields null for them), go out
        // as empty strings.
        value = value == null ? "" : value;
        ultronMtopRequest.addRequestParam(key, value);
      }
    }
    // clientPageType is added after the bundle keys on every request, including ones with an empty
    // or null bundle.
    ultronMtopRequest.addRequestParam("clientPageType", "native");
    queryModule.sendRequest(ultronMtopRequest, ultronRemoteListener);
  }
}
