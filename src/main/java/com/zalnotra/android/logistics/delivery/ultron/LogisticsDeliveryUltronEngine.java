/*
 * Ultron engine for the logistics delivery screens, built from the client tag, the shared Mtop
 * instance and a LogisticsComponentFactory. Both buyer requests build an Mtop request at version
 * 1.0 with fixed ultronVersion V3.0 and userType BUYER params, add every bundle entry on top, and
 * send it through queryModule. The adjust request instead sends a version 2.0 request bound to one
 * component.
 */
package com.zalnotra.android.logistics.delivery.ultron;

import android.os.Bundle;

import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.logistics.delivery.component.LogisticsComponentFactory;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

public final class LogisticsDeliveryUltronEngine extends UltronEngine {
    public LogisticsDeliveryUltronEngine() {
        super(OrangeServerConfig.clientTag, MtopProvider.getMtop(), new LogisticsComponentFactory());
    }

    public final void requestBuyerDetail(Bundle bundle, AbsUltronRemoteListener absUltronRemoteListener) {
        UltronMtopRequest ultronMtopRequest = new UltronMtopRequest("mtop.lazada.ld.buyer.detail.arise", "1.0");
        ultronMtopRequest.addRequestParam("ultronVersion", "V3.0");
        ultronMtopRequest.addRequestParam("userType", "BUYER");

        // A null or empty bundle sends only the two fixed params.
        if (bundle != null && !bundle.isEmpty()) {
            for (String key : bundle.keySet()) {
                // Bundle.getString returns null for absent or non-string values such as an int
                // extra, so those keys are sent as empty strings rather than dropped.
                String string = bundle.getString(key);
                if (string == null) {
                    string = "";
                }

                ultronMtopRequest.addRequestParam(key, string);
            }
        }

        queryModule.sendRequest(ultronMtopRequest, absUltronRemoteListener);
    }

    /**
     * Builds its params exactly as requestBuyerDetail does; only the API name differs.
     */
    public final void requestTradeDetail(Bundle bundle, AbsUltronRemoteListener absUltronRemoteListener) {
        UltronMtopRequest ultronMtopRequest = new UltronMtopRequest("mtop.lazada.ld.buyer.trade.detail.arise", "1.0");
        ultronMtopRequest.addRequestParam("ultronVersion", "V3.0");
        ultronMtopRequest.addRequestParam("userType", "BUYER");

        if (bundle != null && !bundle.isEmpty()) {
            for (String key : bundle.keySet()) {
                String string = bundle.getString(key);
                if (string == null) {
                    string = "";
                }

                ultronMtopRequest.addRequestParam(key, string);
            }
        }

        queryModule.sendRequest(ultronMtopRequest, absUltronRemoteListener);
    }

    public final void requestAdjustLogisticsDetail(Component component, AbsLazTradeContract.TradeContractListener tradeContractListener) {
        // With no component nothing is sent and the listener is never called.
        if (component == null) {
            return;
        }

        UltronMtopRequest ultronMtopRequest = new UltronMtopRequest("mtop.lazada.ld.adjust.logistics.detail.arise", "2.0");

        // No params are added here; the component itself goes to sendComponentRequest together
        // with the contract listener.
        queryModule.sendComponentRequest(ultronMtopRequest, component, tradeContractListener);
    }
}
