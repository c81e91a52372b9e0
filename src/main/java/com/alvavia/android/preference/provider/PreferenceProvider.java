/*
 * Decides whether to show the preference page, using a locally cached JSON copy of the preference
 * list. A logged-out user or an empty cache makes it report onNeedRemoteFetch; in the empty-cache
 * case it also starts a load whose result only fills the cache for a later call. With a cache, it
 * either navigates without the page, or builds the list of cards shown fewer than three times so
 * far and passes it in a Bundle with the page URL.
 */
package com.alvavia.android.preference.provider;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.motu.tbrest.utils.d_2;
import com.alvavia.android.preference.page.model.PreferenceModel;
import com.alvavia.android.preference.page.model.entity.PreferenceEntity;
import com.alvavia.android.preference.utils.PreferenceUtils;
import com.zalnotra.android.provider.login.LazAccountProvider;

import java.util.ArrayList;

/**
 * 偏好设置数据获取和解析
 */
public final class PreferenceProvider {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Each path that returns normally calls exactly one callback method, either onNeedRemoteFetch
     * or navigate.
     */
    public static void openPreferencePage(@NonNull AppCompatActivity context, @NonNull PreferenceProviderCallback callback) {

        boolean isLogin = LazAccountProvider.getInstance().isLoggedIn();
        String tag = "b";
        if (!isLogin) {
            // 未登录不显示偏好设置
            a_2.c(tag, "user not login");
            callback.onNeedRemoteFetch();
            return;
        }

        String cacheDate = PreferenceUtils.getCachedPreferenceData();
        if (TextUtils.isEmpty(cacheDate)) {
            // 本地没有缓存数据，需要拉取数据
            a_2.c(tag, "no cache data and fetch remote data");
            callback.onNeedRemoteFetch();
            // A standalone model is created and onCreate is called before loading.
            // PreferenceListCallbackImpl only writes the cache, so this method returns without
            // using the result.
            PreferenceModel model = new PreferenceModel();
            model.onCreate();
            model.loadPreferences("onboarding", new PreferenceListCallbackImpl());
            return;
        }

        JSONObject cacheObj = JSON.parseObject(cacheDate);
        boolean showPreference = d_2.k(cacheObj, "displayPage");
        if (!showPreference) {
            // 不显示偏好设置页面
            a_2.c(tag, "exist cache data and can not display onboarding page");
            callback.navigate(null, null, false);
            return;
        }

        ArrayList<PreferenceEntity> showPreferenceList = new ArrayList<>();

        JSONArray preferences = null;
        try {
            preferences = cacheObj.getJSONArray("preferences");
        } catch (Exception ignore) {
        }

        if (preferences != null && !preferences.isEmpty()) {
            a_2.c(tag, "preference is not empty");
            for (int i = 0; i < preferences.size(); i++) {
                JSONObject preferenceObject = preferences.getJSONObject(i);
                PreferenceEntity preferenceEntity = new PreferenceEntity(preferenceObject);

                // Example: stored counts of 0, 3 and 2 for three cards keep the first and third;
                // any card counted 3 or more is dropped.
                int preferenceShowCount = PreferenceUtils.getPreferenceShowCount(preferenceEntity.getPreferenceId());
                a_2.c(tag, com.ali.ha.fulltrace.a_2.a("preferenceId=").append(preferenceEntity.getPreferenceId())
                        .append("   preferenceShowCount=").append(preferenceShowCount).toString());
                if (preferenceShowCount < 3) {
                    // 每个偏好设置最多显示3次
                    showPreferenceList.add(preferenceEntity);
                }
            }
        }

        if (!showPreferenceList.isEmpty()) {
            a_2.c(tag, com.ali.ha.fulltrace.a_2.a("showPreferenceList size=").append(showPreferenceList.size()).toString());
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("preferenceList", showPreferenceList);

            callback.navigate(bundle, "shopapp://native.m.shop.example/preference_setting?scene=onboarding", true);
        } else {
            // 没有可展示的偏好设置，不展示
            a_2.c(tag, "showPreferenceList update local data");
            // Writing displayPage false makes later calls stop at the displayPage check without
            // parsing the list again.
            JSONObject cacheObject = new JSONObject();
            cacheObject.put("displayPage", Boolean.FALSE);
            PreferenceUtils.saveCachedPreferenceData(cacheObject.toJSONString());

            callback.navigate(null, null, false);
        }
    }

    /**
     * Receives the decision. navigate gets a bundle, URL and true to show the page, or nulls and
     * false to skip it; onNeedRemoteFetch means the cache gave no decision.
     */
    public interface PreferenceProviderCallback {
        void navigate(Bundle bundle, String url, boolean displayPage);

        void onNeedRemoteFetch();
    }
}
