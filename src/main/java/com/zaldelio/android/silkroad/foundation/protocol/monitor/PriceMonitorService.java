/*
 * Declares conversion of price info between a JSONObject and an encoded string, and saving it with
 * a string result; @Keep keeps it through code shrinking.
 */
package com.zaldelio.android.silkroad.foundation.protocol.monitor;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

@Keep
public interface PriceMonitorService {
    JSONObject decodePriceInfo(final String encodedPriceInfo);
    String encodePriceInfo(final JSONObject priceInfo);
    String savePriceInfo(final JSONObject priceInfo);
}
