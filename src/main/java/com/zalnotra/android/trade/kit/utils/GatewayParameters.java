/*
 * JSON object naming the payment gateway and its merchant id, which PaymentGatewaySpec nests under
 * its parameters key.
 */
package com.zalnotra.android.trade.kit.utils;

import org.json.JSONException;
import org.json.JSONObject;

final class GatewayParameters extends JSONObject {

  GatewayParameters() throws JSONException {
    put("gateway", "alipayintl");
    put("gatewayMerchantId", "");
  }
}
