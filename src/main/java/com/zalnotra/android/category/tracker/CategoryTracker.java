package com.zalnotra.android.category.tracker;

import android.text.TextUtils;
import android.view.View;

import android.taobao.windvane.extra.uc.UcStringHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.android.search.utils.SearchJsonUtils;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

public final class CategoryTracker {

    /**
     * Sends one exposure hit per non-null tab, with the tab index as the last spm segment. Tabs
     * without a recordId are reported as "brand", others as "category". A null array throws.
     */
    public static void trackTabExposure(JSONArray tabs) {
        for(int i = 0; i < tabs.size(); ++i) {
            JSONObject tab = tabs.getJSONObject(i);
            if(tab != null) {
                HashMap params = new HashMap();
                String recordId = SearchJsonUtils.getString(tab, "recordId");
                params.put("spm" , TrackUtil.joinSpm(new String[]{"a2a4p", "category", "L1module" , UcStringHelper.concat(i, "")}));
                params.put("moduleType", TextUtils.isEmpty(recordId)?"brand":"category");
                params.put("L1Name",  SearchJsonUtils.getString(tab, "title"));
                TrackUtil.sendCustomHit(2201, "page_category", "page_category_L1_exp", params);
            }
        }
    }

    /**
     * Tags the view for UT exposure on the page: the hit is named "<page>_<block>_exp" and the view
     * is told apart by "<block>_<section>_<position>" (section -1 when the list has no sections).
     * args go with the hit.
     */
    public static void trackExposure(View view, String pageName, String block, HashMap<String, String> args,
                                     int position, int section) {
        if (view == null) {
            return;
        }
        HashMap<String, String> params = args == null ? new HashMap<String, String>() : args;
        params.put("spm", TrackUtil.joinSpm(new String[]{"a2a4p", pageName, block, UcStringHelper.concat(position, "")}));
        UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, pageName + "_" + block + "_exp",
                block + "_" + section + "_" + position, params);
    }

    /** For rows of a list that are rebound: the tag is replaced by the one of the new row. */
    public static void bindExposure(View view, String pageName, String block, HashMap<String, String> args,
                                    int position, int section) {
        trackExposure(view, pageName, block, args, position, section);
    }
}
