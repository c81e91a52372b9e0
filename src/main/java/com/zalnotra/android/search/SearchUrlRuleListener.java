/*
 * Copies the remote "url_rules" value from the "search_url_rules" config namespace into
 * SharedPreferences of the same name. getRuleList and SearchUrlFilter read it back from there.
 * Building the singleton registers it with OrangeConfig, and rules reach the preferences only
 * through onConfigUpdate. Until then getRuleList returns null for every key.
 */
package com.zalnotra.android.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.utils.SpUtils;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;

public final class SearchUrlRuleListener implements com.taobao.orange.g_2 {

    @SuppressLint("StaticFieldLeak")
    private static volatile SearchUrlRuleListener instance;

    private Context context;

    /**
     * Splits the stored comma-separated value, for example "/a,/b" into ["/a","/b"], without
     * trimming, so "/a, /b" gives " /b". A missing or empty value returns null, not an empty list.
     */
    public static ArrayList getRuleList(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("search_url_rules", Context.MODE_PRIVATE);
        String ruleList = preferences.getString(key, "");
        ArrayList ruleArrayList = new ArrayList();
        if (TextUtils.isEmpty(ruleList)) {
            ruleArrayList = null;
        } else {
            String[] paths = ruleList.split(",");
            ruleArrayList.addAll(Arrays.asList(paths));
        }
        return ruleArrayList;
    }

    private SearchUrlRuleListener(Context ctx) {
        this.context = ctx;
        OrangeConfig.getInstance().registerListener(new String[]{"search_url_rules"}, this);
    }

    public static SearchUrlRuleListener getInstance(Context ctx) {
        if (instance == null) {
            synchronized (SearchUrlRuleListener.class) {
                if (instance == null) {
                    instance = new SearchUrlRuleListener(ctx);
                }
            }
        }
        return instance;
    }

    @Override
    public void onConfigUpdate(String namespace, boolean flag) {
        try {
            String config = OrangeConfig.getInstance().getConfig("search_url_rules", "url_rules", "");
            // If the config does not parse to a JSON object, the catch leaves the stored rules as
            // they were.
            JSONObject json = (JSONObject) JSON.parse(config);
            if (TextUtils.isEmpty(json.toJSONString())) {
                return;
            }
            // Keys missing from the JSON give null values, which are written as they are.
            String path = json.getString("path");
            String scheme = json.getString("scheme");
            String host = json.getString("host");
            String switch_ = json.getString("switch");


            SharedPreferences preferences = context.getSharedPreferences("search_url_rules", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("_host", host);
            editor.putString("_scheme", scheme);
            editor.putString("_path", path);
            editor.putString("_switch", switch_);
            // All four rules go out in one commit, so readers see them change together.
            SpUtils.commitSafely(editor);
        } catch (Throwable e) {
        }
    }
}
