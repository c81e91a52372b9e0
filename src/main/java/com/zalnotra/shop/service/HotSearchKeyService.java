/*
 * Fetches a shop's hot search keywords over mtop and hands them to a listener as a SearchInfo.
 * queryHotSearchKeys builds the request from the shop id, stores a new client in the inherited
 * field and starts it; the client then calls back onResultError or onResultSuccess. On the handled
 * failure paths the listener receives null instead of data. Successes and most failures are also
 * recorded as AppMonitor alarms tagged with the environment country and API version 1.0.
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
import com.zalnotra.shop.entry.SearchInfo;

import mtopsdk.mtop.domain.MtopResponse;

public final class HotSearchKeyService extends BaseService {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Implementations must accept null, which stands for every failure this service reports,
     * including an empty body.
     */
    public interface HotKeyListener {
         void onHotKeyReturn(SearchInfo searchInfo);
    }

    /**
     * get search key
     */
    public final void queryHotSearchKeys(final String shopId,
                                         final HotKeyListener listener) {
        // 1. set mtop
        LazMtopRequest request = new LazMtopRequest("mtop.lazada.shop.hotsearchkeys.byshopid.query", "1.0");
        // shopId is the only request parameter; a null id is still put into the map and sent as
        // is.
        JSONObject mtopParams = new JSONObject();
        mtopParams.put("shopId", shopId);
        request.setRequestParams(mtopParams);
        // 2. set callback
        client = new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String apiName) {
                if(response != null){
                    // The data body may carry an error object with code and message. If the body
                    // or the error object is missing, the exception is swallowed and both strings
                    // stay empty.
                    org.json.JSONObject jsonObject = response.getDataJsonObject();
                    String errorCode = "";
                    String errorMsg = "";
                    try {
                        jsonObject = jsonObject.getJSONObject("error");
                        errorCode = jsonObject.optString("code");
                        errorMsg = jsonObject.optString("message");
                    } catch (Exception ex) {

                    }
                    // The ret code and message are used only when the body gave neither value. An
                    // error object with only a code keeps that code and sends an empty message.
                    if(TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(errorMsg)) {
                        errorCode = response.getRetCode();
                        errorMsg = response.getRetMsg();
                    }
                    // The third alarm argument joins the environment country value and the version
                    // as "%s;1.0".
                    AppMonitor.Alarm.commitFail("LazShop", "mtop.lazada.shop.hotsearchkeys.byshopid.query",
                            String.format("%s;%s", I18NMgt.getInstance(LazGlobal.application).getENVCountry(), "1.0"),errorCode,errorMsg);
                }
                // The listener is told even when response itself is null, in which case no alarm
                // is sent.
                if (listener != null)
                    listener.onHotKeyReturn(null);
            }

            @Override
            public void onResultSuccess(JSONObject object) {
                if(object == null) {
                    // Logs and reports null to the listener.
                    AppLogger.e(HotSearchKeyService.class.getSimpleName(), "mtop.lazada.shop.hotsearchkeys.byshopid.query: get empty data");
                    if (listener != null)
                        listener.onHotKeyReturn(null);
                    return;
                }
                // The payload sits under the result key. A missing result binds to null and falls
                // into the error branch below.
                SearchInfo searchInfo = object.getObject("result", SearchInfo.class);
                if (searchInfo != null) {
                    AppMonitor.Alarm.commitSuccess("LazShop", "mtop.lazada.shop.hotsearchkeys.byshopid.query",
                            String.format("%s;%s", I18NMgt.getInstance(LazGlobal.application).getENVCountry(), "1.0"));
                    if (listener != null) {
                        listener.onHotKeyReturn(searchInfo);
                    }
                } else {
                    // The NULL defaults survive when the body has no error object. For example, a
                    // body of {} is alarmed with code NULL and message NULL.
                    String errorCode = "NULL";
                    String errorMsg = "NULL";
                    try {
                        JSONObject errorJsonObject = object.getJSONObject("error");
                        errorCode = errorJsonObject.getString("code");
                        errorMsg = errorJsonObject.getString("message");
                    } catch (Exception ex) {

                    }
                    AppMonitor.Alarm.commitFail("LazShop", "mtop.lazada.shop.hotsearchkeys.byshopid.query",
                            String.format("%s;%s", I18NMgt.getInstance(LazGlobal.application).getENVCountry(), "1.0"),errorCode,errorMsg);
                    if (listener != null)
                        listener.onHotKeyReturn(null);
                }
            }
        });
        // The client was stored in the inherited field before start, so callers holding the
        // service can reach the running request.
        client.start();

    }

}
