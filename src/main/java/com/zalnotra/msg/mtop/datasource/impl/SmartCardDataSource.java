/*
 * Loads product smart card data for an item or SKU through an MTOP API and reports through
 * SmartCardCallback. load copies the deep-link parameters into a request. The listener unwraps the
 * SmartCardResponse data and hands its result model to onSmartCardLoaded. Failed calls, empty
 * results and missing data all map to onResponseError.
 */
package com.zalnotra.msg.mtop.datasource.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.mtop.base.MsgSimpleRemoteBaseListener;
import com.zalnotra.msg.mtop.base.MtopRequestBuilder;
import com.zalnotra.msg.mtop.datasource.SmartCardContract;
import com.zalnotra.msg.mtop.response.SmartCardResponse;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * smart card data source. Request mtop api for card data
 */
public final class SmartCardDataSource implements SmartCardContract {

    /**
     * @param params   request params
     * @param callback receive load callback
     */
    public final void load(@Nullable Map<String, String> params, @NonNull final SmartCardCallback callback) {
        Map<String, String> requestParams = new HashMap<>();
        // A null params map ends load without sending a request or calling the callback.
        if (params != null) {
            String itemId = params.get("itemid");
            String skuId = params.get("skuid");
            // Either id alone is enough. With both empty the method also returns with no callback.
            if (TextUtils.isEmpty(itemId) && TextUtils.isEmpty(skuId)) {
                return;
            }
            // Keys are renamed from lowercase to camelCase, and a missing one is stored as a null
            // value.
            requestParams.put("itemId", params.get("itemid"));
            requestParams.put("skuId", params.get("skuid"));
            // The request keeps the builder defaults: GET, version "1.0", and no session or ecode
            // setting.
            MtopRequestBuilder builder = new MtopRequestBuilder("mtop.global.im.app.buyer.product.get.arise");
            builder.setData(JSON.toJSONString(requestParams));
            builder.setResponseClass(SmartCardResponse.class);
            builder.setListener(new MsgSimpleRemoteBaseListener() {
                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object responseObj) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SmartCardDS", com.ali.ha.fulltrace.a_2.a("onError: ").append(mtopResponse.toString()).toString());
                    callback.onResponseError();
                }

                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object responseObj) {
                    if (baseOutDo != null) {
                        // Assumes a non-null result is a SmartCardResponse; a missing data object
                        // is reported as a response error.
                        SmartCardResponse.SmartCardResponseModel data = ((SmartCardResponse) baseOutDo).getData();
                        if (data != null) {
                            // data.result may itself be null and is passed on as is, which the
                            // @Nullable model parameter allows.
                            callback.onSmartCardLoaded(data.result);
                        } else {
                            callback.onResponseError();
                        }
                    } else {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("SmartCardDS", com.ali.ha.fulltrace.a_2.a("onSuccess, baseOutDo was null: ").append(mtopResponse.toString()).toString());
                        callback.onResponseError();
                    }
                }

            });
            builder.send();
        }
    }
}
