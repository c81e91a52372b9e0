/*
 * Builds the cashier's card-BIN rule, render and refresh requests as version 3.0 Mtop calls and
 * sends each one through a CashierQueryModule bound to this engine. Render turns Bundle extras
 * into request parameters and also packs them all into one JSON string. Refresh sends a request
 * tied to one component.
 */
package com.alvavia.android.payment.payment.ultron;

import android.os.Bundle;
import android.taobao.windvane.util.k_2;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.common.LazGlobal;

public final class CashierEngine extends AbstractCashierEngine {

    /**
     * This initializer runs after the superclass constructor, so the module gets an engine whose
     * base state is already set.
     */
    protected CashierQueryModule queryModule = new CashierQueryModule(this, OrangeServerConfig.clientTag, com.alibaba.poplayer.utils.MtopProvider.getMtop());

    @Override
    public final void queryCardBinRule(AbsUltronRemoteListener listener) {
        JSONObject requestParams = k_2.a("subServiceOption", "MIXEDCARD");
        String country = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
        // A null country code becomes an empty regionID; otherwise it is upper-cased, so "my" is
        // sent as "MY".
        requestParams.put("regionID", country == null ? "" : country.toUpperCase());

        UltronMtopRequest mtopRequest = new UltronMtopRequest("mtop.lazada.payment.getcardbinrule.arise", "3.0");
        mtopRequest.setRequestParams(requestParams);
        this.queryModule.sendRequest(mtopRequest, listener);
    }

    @Override
    public final void render(Bundle bundle, AbsUltronRemoteListener listener) {
        UltronMtopRequest mtopRequest = new UltronMtopRequest("mtop.lazada.payment.render.arise", "3.0");

        JSONObject extraParams = new JSONObject();
        if (bundle != null && !bundle.isEmpty()) {
            for (String key : bundle.keySet()) {
                // Bundle.getString returns null for values that are not Strings, so an int or
                // boolean extra is sent as an empty string.
                String value = bundle.getString(key);
                if (value == null) {
                    value = "";
                }

                // This key is left out of the direct parameters but still reaches the server
                // inside extraParams.
                if (!"enableGooglepay".equals(key)) {
                    mtopRequest.addRequestParam(key, value);
                }

                // miniparams is sent twice. Example: {miniparams="a=1", orderId="9"} adds
                // orderId=9, miniparams=a=1 and params=a=1, and extraParams becomes
                // {"miniparams":"a=1","orderId":"9"}.
                if ("miniparams".equals(key)) {
                    mtopRequest.addRequestParam("params", value);
                }

                extraParams.put(key, value);
            }
        }
        // A null or empty bundle still sends extraParams as "{}" along with clientPageType.
        mtopRequest.addRequestParam("extraParams", extraParams.toJSONString());
        mtopRequest.addRequestParam("clientPageType", "native");

        this.queryModule.sendRequest(mtopRequest, listener);
    }

    @Override
    public final void refresh(Component component, AbsUltronRemoteListener listener) {
        UltronMtopRequest mtopRequest = new UltronMtopRequest("mtop.lazada.payment.async.arise", "3.0");
        this.queryModule.sendComponentRequest(mtopRequest, component, listener);
    }
}
