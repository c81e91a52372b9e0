/*
 * Runnable that adds a Firebase app instance id to the listener's shared parameter object and
 * uploads it synchronously through AttributionUploadManager. An empty id or a null params object
 * stops before any upload. Otherwise the response decides which outcome message is passed to a_2.n
 * at the end, and a successful response with data ends without a message outside debug builds.
 */
package com.zalnotra.android.cpx;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.core.Config;

import android.taobao.windvane.util.k_2;

import mtopsdk.mtop.domain.MtopResponse;

final class GlobalPropertyTask implements Runnable {
    final FirebaseInstanceIdListener listener;
    final String firebaseId;

    GlobalPropertyTask(FirebaseInstanceIdListener listener, String firebaseId) {
        this.listener = listener;
        this.firebaseId = firebaseId;
    }

    @Override
    public final void run() {
        // listener.params is a reference, not a copy, so the put below also changes the object the
        // listener holds.
        JSONObject params = listener.params;
        String message;
        if (TextUtils.isEmpty(firebaseId)) {
            message = "uploadFirebaseAppInstance---null";
        } else {
            // A missing params object returns with no message at all, unlike the empty-id case
            // above.
            if (params == null) {
                return;
            }
            JSONObject requestParams = k_2.a("uploadType", "firebaseAppInstance");
            a_2.n("CPX_UTILS_UploadManager",
                    "uploadFirebaseAppInstance---start---firebase_analytics_id:" + firebaseId);
            params.put("firebaseAppInstanceId", firebaseId);
            // The id is put into params before serializing so it appears inside the jsonData
            // string.
            requestParams.put("jsonData", params.toJSONString());
            MtopResponse response = AttributionUploadManager.uploadAttributionInfo(requestParams);
            if (response != null && response.isApiSuccess()) {
                org.json.JSONObject dataJsonObject = response.getDataJsonObject();
                if (dataJsonObject != null) {
                    // the success result is only logged in debug builds
                    if (!Config.DEBUG) {
                        return;
                    }
                    message = "uploadFireBase---success---mtopJsonObject:" + dataJsonObject;
                } else {
                    message = "uploadFireBase---mtopJsonObject is null---requestParams:" + requestParams;
                }
            } else {
                message = "uploadFireBase---mtopResponse is null---requestParams:" + requestParams;
            }
        }
        a_2.n("CPX_UTILS_UploadManager", message);
    }
}
