/*
 * Keeps experiment (lab) results in a static map, filled from a JSON object whose values are
 * lab-result objects. loadFromCache restores that map from shared preferences and, if anything was
 * restored, calls requestLabInfo. requestLabInfo reads the current country's strategy ids from
 * preferences and sends them in a remote request. On success, saveAbTestInfo replaces the map and
 * persists it. refreshIfChanged re-requests only when the country's ids differ from the ones last
 * sent, and matchesVariations lets rules check their expected variations against the cached
 * results.
 */
package com.taobao.android.behavix.behavixswitch;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.I18NMgt;
import com.taobao.android.behavix.BehaviXContextProvider;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 全局 AB 实验信息管理：请求实验结果、本地缓存与按需刷新。
 */
public final class ABTestConfigService {
    /**
     * Keys are the top-level keys of the last stored mapping, and matchesVariations looks entries
     * up by a rule's labId value.
     */
    private static HashMap labResults = new HashMap();
    /**
     * Holds the ids sent in the last request; refreshIfChanged compares against it so unchanged
     * ids do not start a new request.
     */
    private static String lastStrategyIds = null;

    /**
     * Refills the in-memory map first, then writes the same JSON under abtest_info so
     * loadFromCache can restore it later; any exception is swallowed.
     */
    static void saveAbTestInfo(JSONObject info) {
        try {
            cacheLabResults(info);
            String json = info.toJSONString();
            BehaviXSwitchStore.getInstance();
            SharedPreferences preferences = BehaviXSwitchStore.PrefsHelper.getPrefs("lazada_android_behavix");
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("abtest_info", json);
                editor.apply();
            }
        } catch (Exception e) {
        }
    }

    public static String getCountryStrategyIds() {
        int logLevel = SwitchLog.level;
        BehaviXSwitchStore.getInstance();
        String result = "";
        // The stored value is a JSON object keyed by country code, e.g. {"SG":"a"} yields "a" when
        // the environment country is SG; a country with no key yields null.
        String raw = BehaviXSwitchStore.PrefsHelper.getString("lazada_android_behavix", "abtest_ids", "");
        // The "__NULL__" sentinel and an empty string both mean no value, so the method returns
        // "".
        if (TextUtils.equals(raw, "__NULL__") || TextUtils.isEmpty(raw)) {
            raw = "";
        }
        if (!TextUtils.isEmpty(raw)) {
            try {
                String country = I18NMgt.getInstance(BehaviXContextProvider.getContext()).getENVCountry().getCode();
                result = JSON.parseObject(raw).getString(country);
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    public static void loadFromCache() {
        BehaviXSwitchStore.getInstance();
        // Results are restored from abtest_info; a non-empty restore also starts a fresh request,
        // while an empty one sends nothing.
        String raw = BehaviXSwitchStore.PrefsHelper.getString("lazada_android_behavix", "abtest_info", "");
        if ((TextUtils.equals(raw, "__NULL__")) || (TextUtils.isEmpty(raw))) {
            raw = "";
        }
        if (!TextUtils.isEmpty(raw)) {
            cacheLabResults(JSON.parseObject(raw));
        }
        if (labResults.size() <= 0) {
            int logLevel = SwitchLog.level;
        } else {
            labResults.size();
            requestLabInfo();
        }
    }

    /**
     * Returns true only when every expected variation with a non-null value equals the cached
     * value under the same key. For example, expected {group:"B"} passes against cached
     * {group:"B",x:"1"} and fails against {group:"A"}. A missing rule, empty cache, unknown lab,
     * or missing or empty variations gives false.
     */
    public static boolean matchesVariations(JSONObject abtest) {
        if ((abtest == null) || (labResults.size() == 0)) {
            return false;
        }
        JSONObject labResult = (JSONObject) labResults.get(abtest.getString("labId"));
        if (labResult == null) {
            return false;
        }
        JSONObject variations = labResult.getJSONObject("variations");
        if (variations == null) {
            return false;
        }
        JSONObject expectVariations = abtest.getJSONObject("variations");
        if ((expectVariations == null) || (expectVariations.size() == 0)) {
            return false;
        }
        try {
            for (Map.Entry<String, Object> entry : expectVariations.entrySet()) {
                String expectValue = expectVariations.getString(entry.getKey());
                String actualValue = variations.getString(entry.getKey());
                if ((expectValue != null) && (!expectValue.equals(actualValue))) {
                    return false;
                }
            }
        } catch (Exception ignore) {
        }
        return true;
    }

    public static void refreshIfChanged() {
        String strategyIds = getCountryStrategyIds();
        // Null means the country has no entry, so nothing is requested.
        if ((strategyIds != null) && (!strategyIds.equals(lastStrategyIds))) {
            requestLabInfo();
        }
    }

    public static void requestLabInfo() {
        // Sends a request only when the switch is on, in the main process, and with non-empty ids
        // for the current country.
        if (!BehaviXSwitch.isEnabled()) {
            return;
        }
        if (!LazGlobal.isMainProcess()) {
            return;
        }
        String strategyIds = getCountryStrategyIds();
        if (TextUtils.isEmpty(strategyIds)) {
            return;
        }
        // Recorded before the request is sent, so refreshIfChanged does not send again for the
        // same ids even if this request fails.
        lastStrategyIds = strategyIds;
        LazMtopRequest request = new LazMtopRequest(
                "mtop.lazada.ug.stars.strategy.group.getUserStrategyGroupLabInfo", "1.0");
        JSONObject params = new JSONObject();
        params.put("strategyGroupIds", strategyIds);
        request.setRequestParams(params);
        new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject result) {
                String ret = result.toJSONString();
                JSONObject results = result.getJSONObject("strategyGroupIdToLabResult");
                if (results == null) {
                    return;
                }

                // Read before saveAbTestInfo refills the map, so the home-page trigger fires only
                // when results go from empty to non-empty.
                boolean isFirstTime = labResults.size() == 0;
                saveAbTestInfo(results);

                if (isFirstTime && labResults.size() > 0) {
                    BehaviXSwitch.triggerHomeIfNeeded();
                }
            }

            @Override
            public void onResultError(MtopResponse response, String msg) {
            }
        }).start();
    }

    /**
     * Clears the map first so it mirrors only the given mapping; a value that is not a JSON object
     * throws, which ends the copy with the earlier entries kept.
     */
    private static void cacheLabResults(JSONObject mapping) {
        if (mapping == null) {
            return;
        }
        labResults.clear();
        try {
            for (Map.Entry entry : mapping.entrySet()) {
                labResults.put((String) entry.getKey(), (JSONObject) entry.getValue());
            }
        } catch (Exception ignore) {
        }
    }
}
