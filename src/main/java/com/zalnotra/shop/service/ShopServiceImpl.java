/*
 * Requests a store's landing data over mtop and splits the result into typed sections for a
 * ShopVisitListener supplied at construction. visitStore cancels any client still held from an
 * earlier call before creating and starting a new one. On success, the result object is bound to
 * module, follow-status, mall, chat and wishlist entities, and the ui version is passed to
 * UIRevampABUtils before onSuccess. Failures reach onFailed with an error code and a second string
 * that holds a fail page URL or an error message. Malformed payloads are also reported with the
 * whole body flattened to a string map.
 */
package com.zalnotra.shop.service;

import android.taobao.windvane.util.DisplayUtils;
import android.taobao.windvane.util.JsonUtils;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.shop.UIRevampABUtils;
import com.zalnotra.shop.entry.ChatEntity;
import com.zalnotra.shop.entry.LazmallData;
import com.zalnotra.shop.entry.MoudleData;
import com.zalnotra.shop.entry.ShopFollowStatus;
import com.zalnotra.shop.entry.ShopWLEntity;
import com.zalnotra.shop.service.listener.ShopVisitListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Holds its own client field rather than extending BaseService; visitStore reads that field to
 * cancel an earlier request.
 */
public class ShopServiceImpl{
    public LazMtopClient client;
    private ShopVisitListener listener;

    public ShopServiceImpl(ShopVisitListener listener){
        this.listener = listener;
    }


    /**
     * tab is sent under the key url and params under params. needFeed true and apiVersion 1 are
     * always added.
     */
    public final void visitStore(String sellerKey, String tab, String params) {
        LazMtopRequest request = new LazMtopRequest("mtop.arise.shop.mobile.store.visit", "2.0");
        JSONObject mtopParams = JsonUtils.of("sellerKey",sellerKey);
        mtopParams.put("needFeed",true);
        mtopParams.put("url", tab);
        mtopParams.put("params", params);
        mtopParams.put("apiVersion", 1);
        request.setRequestParams(mtopParams);
        // Dropping the previous client means this instance keeps track of only one visit at a
        // time.
        if (client != null) {
            client.cancel();
            client = null;
        }
        client = new LazMtopClient(request, new LazAbsRemoteListener() {

            // Flattens the top-level keys to strings for reporting, so nested objects become their
            // JSON text. A failure part-way returns the entries copied so far, and a null object
            // yields an empty map.
            private Map<String, String> jsonToMap(JSONObject jsonObject) {
                Map<String, String> map = new HashMap<>();
                try {
                    Iterator iterabor = jsonObject.keySet().iterator();
                    while (iterabor.hasNext()) {
                        String key = (String) iterabor.next();
                        String value = jsonObject.getString(key);
                        map.put(key, value);
                    }
                } catch (Exception e) {

                }

                return map;
            }

            @Override
            public void onResultError(MtopResponse response, String apiName) {

                String errorCode = "";
                String errorMsg = "";
                // failUrl goes to the listener; errorMsg feeds the monitor and stays empty unless
                // the ret message fallback runs.
                String failUrl = "";
                if (response != null) {
                    // org.json's getJSONObject throws when a key is missing. So a missing error
                    // object leaves everything empty, and a missing detail object keeps the
                    // message in failUrl.
                    org.json.JSONObject jsonObject = response.getDataJsonObject();
                    try {
                        jsonObject = jsonObject.getJSONObject("error");
                        if (jsonObject != null) {
                            errorCode = jsonObject.optString("code");
                            // the message is passed on when no detail is present
                            failUrl = jsonObject.optString("message");

                            org.json.JSONObject detailObj = jsonObject.getJSONObject("detail");
                            if (detailObj != null) {
                                // detail.failPageUrl overrides the message. For example,
                                // {error:{code:E1,message:m,detail:{failPageUrl:u}}} gives
                                // errorCode E1 and failUrl u.
                                failUrl = detailObj.optString("failPageUrl");
                            }
                        }
                    } catch (Exception ex) {
                    }

                    // errorMsg has not been assigned yet, so this test depends only on errorCode
                    // being empty.
                    if(TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(errorMsg)) {
                        errorCode = response.getRetCode();
                        errorMsg = response.getRetMsg();
                        // a business error without an error object: its message is passed on (a
                        // network error keeps the page's own words)
                        if (TextUtils.isEmpty(failUrl) && !response.isNetworkError()) {
                            failUrl = errorMsg;
                        }
                    }

                    AppMonitor.Alarm.commitFail("LazShop", "mtop.arise.shop.mobile.store.visit",
                            String.format("%s;%s", I18NMgt.getInstance(LazGlobal.application).getENVCountry(), "2.0"),
                            errorCode,
                            errorMsg);
                }

                // With a null response, the listener still hears onFailed with two empty strings.
                if (listener != null) {
                    listener.onFailed(errorCode, failUrl);
                }

            }

            @Override
            public void onResultSuccess(JSONObject object) {
                // A null object is logged and reported to the listener as a failure.
                if(object == null) {
                    AppLogger.e("ShopServiceImpl", "mtop.arise.shop.mobile.store.visit: get empty data");
                    if (listener != null) {
                        listener.onFailed("NULL", "");
                    }
                    return;
                }
                // The success path requires a result object; without one, the else branch treats
                // the body as a failure.
                JSONObject result = object.getJSONObject("result");
                if (result != null) {//success

                    try {
                        // A binding error in any of these sections lands in the catch and is
                        // reported as a failure with code NULL.
                        MoudleData moudleData = result.getObject("moduleData", MoudleData.class);
                        ShopFollowStatus shopFollowStatus = result.getObject("shopStatusEntity", ShopFollowStatus.class);
                        LazmallData lazmallData = null;
                        // lzm is optional, so lazmallData stays null when the key is absent. The
                        // other sections may also be null, since their getObject results are
                        // passed on unchecked.
                        if (result.containsKey("lzm")) {
                            lazmallData = result.getObject("lzm", LazmallData.class);
                        }
                        ChatEntity chatEntity = result.getObject("chatEntity", ChatEntity.class);
                        ShopWLEntity shopWishlistEntity = result.getObject("shopWishlistEntity", ShopWLEntity.class);
                        // uiVersion defaults to "0" when absent. It is handed to UIRevampABUtils
                        // before onSuccess runs.
                        String uiFlag = result.getString("uiVersion") != null ? result.getString("uiVersion") : "0";
                        UIRevampABUtils.setUiVersion(uiFlag);

                        AppMonitor.Alarm.commitSuccess("LazShop", "mtop.arise.shop.mobile.store.visit",
                                String.format("%s;%s", I18NMgt.getInstance(LazGlobal.application).getENVCountry(), "2.0"));
                        if (listener != null) {
                            listener.onSuccess(result, moudleData, shopFollowStatus, lazmallData, chatEntity, shopWishlistEntity);
                        }
                    } catch (Exception ex) {
                        // The full response body goes to both reporting channels under code 1002.
                        DisplayUtils.report("store", "1002", "接口数据异常", jsonToMap(object));
                        NExpManager.getInstance().reportWithTransformer("Nexp_shop", "1002", jsonToMap(object));
                        if (listener != null) {
                            listener.onFailed("NULL", "");
                        }
                    }

                } else {// fail

                    // The outer try covers the reporting calls. If one of them throws, the body is
                    // reported again but the listener is not told.
                    try {
                        String errorCode = "NULL";
                        String failUrl = "";
                        try {
                            JSONObject errorJsonObject = object.getJSONObject("error");

                            errorCode = errorJsonObject.getString("code");
                            // the message is passed on when no detail is present
                            failUrl = errorJsonObject.getString("message");
                            // fastjson returns null for a missing key, which the null check
                            // handles. A missing error object instead throws on getString and
                            // keeps the defaults NULL and empty.
                            JSONObject detailObj = errorJsonObject.getJSONObject("detail");
                            if (detailObj != null) {
                                failUrl = detailObj.getString("failPageUrl");
                            }
                        } catch (Exception ex) {
                        }
                        AppMonitor.Alarm.commitFail("LazShop", "mtop.arise.shop.mobile.store.visit",
                                String.format("%s;%s", I18NMgt.getInstance(LazGlobal.application).getENVCountry(), "2.0"),
                                errorCode,
                                "NULL");
                        DisplayUtils.report("store", "1002", "接口数据异常", jsonToMap(object));
                        NExpManager.getInstance().reportWithTransformer("Nexp_shop", "1002", jsonToMap(object));
                        if (listener != null) {
                            listener.onFailed(errorCode, failUrl);
                        }
                    } catch (Exception ex) {
                        DisplayUtils.report("store", "1002", "接口数据异常", jsonToMap(object));
                        NExpManager.getInstance().reportWithTransformer("Nexp_shop", "1002", jsonToMap(object));
                    }
                }
            }

        });
        client.start();

    }



}
