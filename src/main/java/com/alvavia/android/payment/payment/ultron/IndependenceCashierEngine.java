/*
 * Sends the same card-BIN rule request as CashierEngine, but render and refresh use the
 * independence cashier's own Mtop APIs. Render copies every Bundle extra into the request
 * parameters and mirrors miniparams as params. It also packs all extras into one extraParams JSON
 * string.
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

public final class IndependenceCashierEngine extends AbstractCashierEngine {

    /**
     * Built after the superclass constructor returns, so each engine instance gets its own module
     * bound to itself.
     */
    protected CashierQueryModule queryModule = new CashierQueryModule(this, OrangeServerConfig.clientTag, com.alibaba.poplayer.utils.MtopProvider.getMtop());

    @Override
    public final void queryCardBinRule(AbsUltronRemoteListener listener) {
        JSONObject requestParams = k_2.a("subServiceOption", "MIXEDCARD");
        String country = com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils.getCountryCode(LazGlobal.application);
        // regionID is the upper-cased country code, or an empty string when no code is found.
        requestParams.put("regionID", country == null ? "" : country.toUpperCase());

        UltronMtopRequest mtopRequest = new UltronMtopRequest("mtop.lazada.payment.getcardbinrule.arise", "3.0");
        mtopRequest.setRequestParams(requestParams);
        this.queryModule.sendRequest(mtopRequest, listener);
    }

    @Override
    public final void render(Bundle bundle, AbsUltronRemoteListener listener) {
        UltronMtopRequest mtopRequest = new UltronMtopRequest("mtop.lazada.payment.cashier.independence.render.arise", "3.0");

        JSONObject extraParams = new JSONObject();
        if (bundle != null && !bundle.isEmpty()) {
            for (String key : bundle.keySet()) {
                // Non-String extras come back null from Bundle.getString and are sent as empty
                // strings.
                String value = bundle.getString(key);
                if (value == null) {
                    value = "";
                }

                // Unlike CashierEngine.render, no key is filtered here, so each extra appears both
                // as its own parameter and inside extraParams.
                mtopRequest.addRequestParam(key, value);

                if ("miniparams".equals(key)) {
                    // Example: {miniparams="a=1", orderId="9"} sends orderId=9, miniparams=a=1 and
                    // params=a=1, plus extraParams {"miniparams":"a=1","orderId":"9"}.
                    mtopRequest.addRequestParam("params", value);
                }

                extraParams.put(key, value);
            }
        }
        // A null or empty bundle still sends extraParams as "{}" and clientPageType as native.
        mtopRequest.addRequestParam("extraParams", extraParams.toJSONString());
        mtopRequest.addRequestParam("clientPageType", "native");

        this.queryModule.sendRequest(mtopRequest, listener);
    }

    @Override
    public final void refresh(Component component, AbsUltronRemoteListener listener) {
        UltronMtopRequest mtopRequest = new UltronMtopRequest("mtop.lazada.payment.cashier.independence.refresh.arise", "3.0");
        this.queryModule.sendComponentRequest(mtopRequest, component, listener);
    }
}
