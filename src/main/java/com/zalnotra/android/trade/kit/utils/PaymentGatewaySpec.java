/*
 * Tokenization spec of type PAYMENT_GATEWAY wrapping GatewayParameters; startPayment attaches it
 * to the card payment method.
 */
package com.zalnotra.android.trade.kit.utils;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentGatewaySpec extends JSONObject {

  PaymentGatewaySpec() throws JSONException {
    put("type", "PAYMENT_GATEWAY");
    put("parameters", new GatewayParameters());
  }
}
