/*
 * Fetches the preference groups for a bizCode and saves the chosen preference ids, each as a POST
 * request sent through the ErrorToastHelper created in onCreate, so onCreate must run before
 * either call. Each result reaches the given callback, which may be null in both methods. A
 * successful save also calls PreferenceUtils.onPreferenceSaved before the callback.
 */
package com.alvavia.android.preference.page.model;

import android.taobao.windvane.util.k_2;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.d_2;
import com.alvavia.android.preference.core.basic.DefaultModel;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.alvavia.android.review.core.network.LazUserMtopRequest;
import com.alvavia.android.review.core.network.LazUserRemoteListener;
import com.alvavia.android.preference.page.model.callback.PreferenceListCallback;
import com.alvavia.android.preference.page.model.callback.SavePreferenceCallback;
import com.alvavia.android.preference.page.model.entity.PreferenceEntity;
import com.alvavia.android.preference.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public final class PreferenceModel extends DefaultModel {

    /**
     * Null until onCreate assigns it.
     */
    protected ErrorToastHelper network;

    public final void loadPreferences(String bizCode, PreferenceListCallback callback) {
        JSONObject paramMap = k_2.a("bizCode", bizCode);
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.preference.list", "1.0");
        request.setRequestParams(paramMap);
        request.httpMethod = MethodEnum.POST;
        network.sendRequest(request, new LazUserRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String errorCode) {
                if (callback != null) {
                    // On failure the callback gets the error code, the response message and
                    // getEagleEyeTraceId(response).
                    callback.onPreferenceListFailed(errorCode, response.getRetMsg(), getEagleEyeTraceId(response));
                }
            }

            @Override
            public void onResultSuccess(JSONObject result) {
                // When displayPage is false, results stays null and "preferences" is not read at
                // all.
                final boolean displayPage = d_2.k(result, "displayPage");
                ArrayList<PreferenceEntity> results = null;
                if (displayPage) {
                    JSONArray array = null;
                    // Any exception while reading "preferences" is ignored and leaves array null.
                    try {
                        array = result.getJSONArray("preferences");
                    } catch (Exception ignored) {
                    }
                    // A null or empty array leaves results null, so the callback can get
                    // displayPage true with null results; otherwise each element becomes one
                    // PreferenceEntity, in order.
                    if (array != null && !array.isEmpty()) {
                        results = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            PreferenceEntity entity = new PreferenceEntity(item);
                            results.add(entity);
                        }
                    }
                }
                if (callback != null) {
                    // Example: displayPage true with three groups gives a list of three;
                    // displayPage false gives null.
                    callback.onPreferenceListSuccess(results, displayPage);
                }
            }
        });
    }

    public final void savePreferences(String bizCode, @NonNull List<String> selectedIds, SavePreferenceCallback callback) {
        JSONObject paramMap = k_2.a("bizCode", bizCode);
        JSONArray array = new JSONArray();
        array.addAll(selectedIds);
        // The ids are sent as one JSON array string, for example ids a and b become ["a","b"], and
        // an empty list sends [].
        paramMap.put("preferenceIds", array.toJSONString());
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.preference.save", "1.0");
        request.setRequestParams(paramMap);
        request.httpMethod = MethodEnum.POST;

        network.sendRequest(request, new LazUserRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String errorCode) {
                if (callback != null) {
                    // This failure path passes only the response message to the callback, not the
                    // error code.
                    callback.onSavePreferenceFailed(response.getRetMsg());
                }
            }

            @Override
            public void onResultSuccess(JSONObject result) {
                final boolean success = d_2.k(result, "result");
                // A response without a true "result" is reported to the callback as a failure.
                if (success) {
                    // Runs before the callback, and also when callback is null.
                    PreferenceUtils.onPreferenceSaved();
                    if (callback != null) {
                        callback.onSavePreferenceSuccess();
                    }
                } else if (callback != null) {
                    // A null message marks a failure that came back as a successful response.
                    callback.onSavePreferenceFailed(null);
                }
            }
        });
    }

    @Override
    public final void onCreate() {
        // loadPreferences and savePreferences both send through this helper, so it must exist
        // before either is called.
        network = new ErrorToastHelper();
    }
}
