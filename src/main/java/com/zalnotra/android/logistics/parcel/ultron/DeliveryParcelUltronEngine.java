/*
 * Builds and sends the two delivery parcel mtop requests through the Ultron engine. The engine is
 * constructed with the client tag from OrangeServerConfig, the shared mtop instance and
 * ParcelComponentFactory. queryDeliveryInfo sends renderDeliveryInfo with the caller's Bundle
 * values merged in. adjustDeliveryInfo sends adjust.delivery.info with a component through
 * sendComponentRequest.
 */
package com.zalnotra.android.logistics.parcel.ultron;

import android.os.Bundle;

import com.alibaba.android.ultron.UltronEngine;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.android.ultron.network.UltronMtopRequest;
import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.logistics.parcel.component.ParcelComponentFactory;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

import java.util.Set;

public final class DeliveryParcelUltronEngine extends UltronEngine {

    public DeliveryParcelUltronEngine(){
        super(OrangeServerConfig.clientTag,MtopProvider.getMtop(),new ParcelComponentFactory());
    }

    /**
     * 查询物流信息
     * @param params   --查询参数
     * @param listener --listener
     */
    public final void queryDeliveryInfo(Bundle params ,final AbsUltronRemoteListener listener) {
        UltronMtopRequest mtopRequest = new UltronMtopRequest("mtop.lazada.om.renderDeliveryInfo", "1.0");
        mtopRequest.addRequestParam("ultronVersion", "2.4");
        mtopRequest.addRequestParam("userType", "BUYER");
        // A null or empty Bundle leaves only the two fixed parameters.
        if(params != null && !params.isEmpty()){
            Set<String> keys = params.keySet();
            for(String key: keys){
                // Bundle.getString yields null for a missing or non-string value, and such a value
                // is sent as an empty string instead.
                String value = params.getString(key);
                if(value==null){
                    value = "";
                }
                mtopRequest.addRequestParam(key, value);
            }
        }
        // queryModule is inherited from UltronEngine and reports the outcome of the request to
        // listener.
        queryModule.sendRequest(mtopRequest, listener);
    }


    /**
     * 调整物流信息
     * @param component --调整所需的组件
     * @param listener --listener
     */
    public final void adjustDeliveryInfo(Component component, final AbsLazTradeContract.TradeContractListener listener) {
        UltronMtopRequest mtopRequest = new UltronMtopRequest("mtop.lazada.om.adjust.delivery.info", "1.0");
        mtopRequest.addRequestParam("ultronVersion", "2.4");
        mtopRequest.addRequestParam("userType", "BUYER");
        // No caller parameters are merged here. The component is handed to sendComponentRequest
        // together with the request.
        queryModule.sendComponentRequest(mtopRequest, component, listener);
    }


}
