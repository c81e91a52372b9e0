/*
 * Loads a seller's shop categories over mtop, keyed by sellerKey, and reports through a two-method
 * listener. queryCategory builds the request, stores the client in the inherited field and starts
 * it. The listener gets onSuccess with the parsed CategoryInfo, or onFailed on each failure path
 * handled here. Alarms carry the environment country and API version 2.0; the no-result branch
 * always passes NULL as the alarm message.
 */
package com.zalnotra.shop.service;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.shop.entry.CategoryInfo;

import mtopsdk.mtop.domain.MtopResponse;

public final class ShopCategoryService extends BaseService {

    /**
     * Used as the log tag for the empty-data case below.
     */
    public static final String TAG = HotSearchKeyService.class.getSimpleName();

    /**
     * onFailed carries no code or message, so callers cannot tell one failure from another.
     */
    public interface CategoryListener {
        void onSuccess(CategoryInfo categoryInfo);
        void onFailed();
    }

    /**
     * get search category
     */
    public final void queryCategory(final String sellerKey, final CategoryListener listener) {

        // 1. set mtop
        LazMtopRequest request = new LazMtopRequest("mtop.arise.shop.category.bysellerkey.query", "2.0");
        JSONObject mtopParams = new JSONObject();
        mtopParams.put("sellerKey", sellerKey);
        request.setRequestParams(mtopParams);
        // 2. set callback
        client = new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String apiName) {
                if(response != null){
                    // Error details are read from the data body's error object first. A missing
                    // body or error object leaves both strings empty.
                    org.json.JSONObject jsonObject = response.getDataJsonObject();
                    String errorCode = "";
                    String errorMsg = "";
                    try {
                        jsonObject = jsonObject.getJSONObject("error");
                        errorCode = jsonObject.optString("code");
                        errorMsg = jsonObject.optString("message");
                    } catch (Exception ex) {

                    }
                    // Only when the body yields neither code nor message does the transport ret
                    // code and message take over.
                    if(TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(errorMsg)) {
                        errorCode = response.getRetCode();
                        errorMsg = response.getRetMsg();
                    }
                    AppMonitor.Alarm.commitFail("LazShop", "mtop.arise.shop.category.bysellerkey.query",
                            String.format("%s;%s", I18NMgt.getInstance(LazGlobal.application).getENVCountry(), "2.0"),errorCode,errorMsg);
                }
                // onFailed runs even when response is null, which skips the alarm.
                if (listener != null)
                    listener.onFailed();
            }

            @Override
            public void onResultSuccess(JSONObject object) {
                // A null object is logged and reported through onFailed.
                if(object == null) {
                    AppLogger.e(TAG, "mtop.arise.shop.category.bysellerkey.query: get empty data");
                    if (listener != null)
                        listener.onFailed();
                    return;
                }
                // The categories are bound from the result key. An absent result yields null and
                // is handled as a failure.
                CategoryInfo categoryInfo = object.getObject("result", CategoryInfo.class);
                if (categoryInfo!= null) {
                    AppMonitor.Alarm.commitSuccess("LazShop", "mtop.arise.shop.category.bysellerkey.query",
                            String.format("%s;%s", I18NMgt.getInstance(LazGlobal.application).getENVCountry(), "2.0"));
                    if (listener != null) {
                        listener.onSuccess(categoryInfo);
                    }
                } else {
                    // errorCode stays NULL when the body lacks an error object, because the lookup
                    // throws before the first assignment.
                    String errorCode = "NULL";
                    try {
                        JSONObject errorJsonObject = object.getJSONObject("error");
                        errorCode = errorJsonObject.getString("code");
                        // the message replaces the code when present
                        errorCode = errorJsonObject.getString("message");
                    } catch (Exception ex) {

                    }
                    // The message slot is the literal NULL; whatever text was found has already
                    // gone into errorCode.
                    AppMonitor.Alarm.commitFail("LazShop", "mtop.arise.shop.category.bysellerkey.query",
                            String.format("%s;%s", I18NMgt.getInstance(LazGlobal.application).getENVCountry(), "2.0"),errorCode,"NULL");
                    if (listener != null)
                        listener.onFailed();
                }
            }
        });
        // Nothing above waits for the response; the outcome arrives only through the listener
        // callbacks.
        client.start();

    }

}
