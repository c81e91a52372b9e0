/*
 * Receives raw monitor events as a topic plus JSON text and pulls out value.properties. It
 * flattens that object into a string map for the startup or page-load topic and hands the map to
 * ApmCollector. An event ends without notifying anyone if its topic is empty or matches neither
 * suffix, or if its content cannot be parsed or has no properties object.
 */
package com.zalnotra.android.nexp.apm;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.SendService;

import java.util.HashMap;

public final class ApmSender implements com.taobao.monitor.adapter.lazada.a_2 {

    private final String TAG = ApmSender.class.getSimpleName();

    @Override
    public final void a(String topic, String content) {
        try {
            a_2.c(TAG, "LazApmNexpSender:topic:" + topic + " content:" + content);
            if (TextUtils.isEmpty(topic))
                return;
            // Stays null when parsing fails or a level is missing, so the check below returns
            // without notifying.
            JSONObject properties = null;
            try {
                JSONObject json = JSON.parseObject(content);
                if (json != null) {
                    JSONObject value;
                    value = json.getJSONObject("value");
                    if (value != null)
                        properties = value.getJSONObject("properties");
                }
            } catch (Exception e) {
                a_2.f(TAG, "getProperties exception ====== ", e);
            }
            if (properties == null)
                return;
            // endsWith lets a prefixed topic such as "x/startup" match; the built map carries the
            // bare topic, which ApmDispatcher compares exactly.
            if (topic.endsWith("/startup"))
                ApmCollector.getInstance().notifyListeners(buildStartupParams(properties));
            else if (topic.endsWith("/pageLoad"))
                ApmCollector.getInstance().notifyListeners(buildPageLoadParams(properties));
        } catch (Exception e) {
            a_2.f(TAG, "send exception ====== ", e);
        }
    }

    /**
     * Keys missing from properties become null values under fastjson getString. If any step
     * throws, the map is still returned with only the keys put before that step.
     */
    public final HashMap<String, String> buildStartupParams(JSONObject properties) {
        HashMap<String, String> args = new HashMap<>();
        try {
            args.put("topic", "/startup");
            args.put("traceId", properties.getString("session"));
            args.put("launchproc", "");
            args.put("launchType", properties.getString("launchType"));
            args.put("isFirstInstall", properties.getString("isFirstInstall"));
            args.put("isFirstLaunch", properties.getString("isFirstLaunch"));
            args.put("fullPageName", properties.getString("fullPageName"));
            args.put("installType", properties.getString("installType"));
            args.put("linkPageUrl", properties.getString("linkPageUrl"));
            args.put("errorCode", properties.getString("errorCode"));
            args.put("systemInitDuration", properties.getString("systemInitDuration"));
            args.put("launchDuration", properties.getString("launchDuration"));
            // getIntValue yields 0 for a missing key, so systemInitDuration 300 and launchDuration
            // 1200 give "1500", and a missing one just drops out of the sum.
            // StartupCollectStrategy compares this sum against its overtime.
            int duration = properties.getIntValue("systemInitDuration") + properties.getIntValue("launchDuration");
            args.put("duration", String.valueOf(duration));
            args.put("bucketinfo", SendService.a().aliab);
        } catch (Exception e) {
            a_2.f(TAG, "getLauncherParamsFromProperties exception ====== ", e);
        }
        return args;
    }

    /**
     * Behaves the same on failure, returning a partial map. Its loadDuration entry is the value
     * PageLoadDiagnoseStrategy checks against the page-load overtime.
     */
    public final HashMap<String, String> buildPageLoadParams(JSONObject properties) {
        HashMap<String, String> args = new HashMap<>();
        try {
            args.put("topic", "/pageLoad");
            args.put("traceId", properties.getString("session"));
            args.put("errorCode", properties.getString("errorCode"));
            args.put("fromPageName", properties.getString("fromPageName"));
            args.put("fullPageName", properties.getString("fullPageName"));
            args.put("loadDuration", properties.getString("loadDuration"));
            // Read from properties like the other durations.
            args.put("pageInitDuration", properties.getString("pageInitDuration"));
            args.put("schemaUrl", properties.getString("schemaUrl"));
            args.put("onRenderPercent", properties.getString("onRenderPercent"));
            args.put("isFirstLoad", properties.getString("isFirstLoad"));
            args.put("isFirstLaunch", properties.getString("isFirstLaunch"));
            args.put("lastValidLinksPage", properties.getString("lastValidLinksPage"));
            args.put("bucketinfo", SendService.a().aliab);
        } catch (Exception e) {
            a_2.f(TAG, "getPageParamsFromProperties exception ====== ", e);
        }
        return args;
    }
}
