/*
 * For the "ariseHotList" module, passes the style's "day" and "maxExposuresCount" to the shared
 * HotListFilter. Unless fatigue is disabled, it also prunes expired entries from the hot-list
 * preferences store. Fatigue is disabled only when the switch string is exactly "0". The component
 * itself is always returned unchanged.
 */
package com.zalnotra.android.homepage.arise;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.homepage.main.view.hot.HotListFilter;
import com.zalnotra.android.homepage.utils.SafeParser;
import com.zalnotra.android.utils.SpUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class AriseHotListFatigueFilter implements AriseComponentProcessor {

    private boolean fatigueDisabled = false;

    public AriseHotListFatigueFilter(String hotListSwitch) {
        fatigueDisabled = TextUtils.equals("0", hotListSwitch);
    }

    @Override
    public final AriseComponent process(AriseComponent comp) {
        if (comp == null) {
            return null;
        }

        if (!("ariseHotList".equals(comp.getModuleId()))) {
            return comp;
        }

        JSONObject data = comp.getData();
        if (data == null) {
            return comp;
        }

        JSONObject style = data.getJSONObject("style");
        if (style == null) {
            return comp;
        }

        String day = style.getString("day");
        String maxCount = style.getString("maxExposuresCount");

        // Runs even when fatigue is disabled, so the filter always gets the latest settings.
        HotListFilter.getInstance().setFatigue(day, maxCount);

        if (!fatigueDisabled) {
            int validDays = SafeParser.parseInt(day, 1); // 默认1天
            // The cast to long comes before the multiplication to avoid int overflow. For example,
            // 30 days gives 30 × 86,400,000 = 2,592,000,000 ms, which is above the int maximum of
            // 2,147,483,647.
            long hotListFatigueTime = (long)validDays * 24 * 3600 * 1000; // 转成毫秒时间戳

            HotListFilter.getInstance().clearReported();

            SharedPreferences sp = LazGlobal.application.getSharedPreferences("arise_hp_hot_list_store", Context.MODE_PRIVATE);
            if (sp == null) {
                return comp;
            }
            Map<String, ?> all = sp.getAll();
            if (all == null) {
                return comp;
            }
            Set<String> keySet = all.keySet();
            Set<String> removeKeys = new HashSet<>();
            // A key holding a timestamp marks an entry. "abc_timestamp" yields the base key "abc"
            // once its age passes the window.
            for (String key : keySet) {
                if (!TextUtils.isEmpty(key) && key.contains("timestamp")) {
                    long savedMillis = (Long) all.get(key);
                    if (System.currentTimeMillis() - savedMillis > hotListFatigueTime) {
                        removeKeys.add(key.substring(0, key.lastIndexOf("_timestamp")));
                    }
                }
            }

            // Removes each expired base key together with its timestamp key, in one batch of
            // edits.
            SharedPreferences.Editor editor = sp.edit();
            for (String removeKey : removeKeys) {
                editor.remove(removeKey);
                editor.remove(removeKey + "_timestamp");
            }

            SpUtils.commitSafely(editor);
        }

        return comp;
    }
}
