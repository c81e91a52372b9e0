/*
 * Receives the preference-list load that PreferenceProvider starts when its cache is empty, and
 * stores the result in the cache that PreferenceProvider reads on its next call. Success writes a
 * JSON object with displayPage and, when the page should show, the preferences array. Failure only
 * logs the error code, so the cache stays empty and the next open fetches again.
 */
package com.alvavia.android.preference.provider;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.alvavia.android.preference.page.model.callback.PreferenceListCallback;
import com.alvavia.android.preference.utils.PreferenceUtils;

import java.util.ArrayList;

final class PreferenceListCallbackImpl implements PreferenceListCallback {

    PreferenceListCallbackImpl() {
    }

    @Override
    public void onPreferenceListSuccess(@Nullable ArrayList preferences, boolean showPreference) {
        int defaultValue = PreferenceProvider.DEFAULT_VALUE;
        String tag = "b";
        a_2.c(tag, "onGetPreferenceListSuccess");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("displayPage", Boolean.valueOf(showPreference));
        // The list is stored only when the page should show; with displayPage false the provider
        // stops before reading preferences.
        if (showPreference && preferences != null) {
            jsonObject.put("preferences", preferences);
        }
        PreferenceUtils.saveCachedPreferenceData(jsonObject.toJSONString());
    }

    @Override
    public void onPreferenceListFailed(String code, String message, String traceId) {
        int defaultValue = PreferenceProvider.DEFAULT_VALUE;
        String tag = "b";
        PlatformInfoProvider.logMessage("onGetPreferenceListFailed, errorCode=", code, tag);
    }
}
