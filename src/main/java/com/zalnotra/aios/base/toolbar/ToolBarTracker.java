/*
 * Sends UT custom-hit events for toolbar clicks and passes the same values on as next-page
 * properties. Each event copies baseParams, adds spm values from the activity's page id, merges
 * caller extras and encodes any "params" string, and its name is built from the stored src.
 * setActivity should run before tracking, since page name and spm page id come from the activity.
 */
package com.zalnotra.aios.base.toolbar;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.aios.base.utils.AiosTracker;
import com.zalnotra.aios.base.utils.ParamsEncoder;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

/**
 * 记录 ToolBar 的 ut 追踪数据
 */
public final class ToolBarTracker {
    /**
     * Shared across events and never changed by them; clearSource stores "src" with a null value.
     */
    private final HashMap baseParams = new HashMap<>();
    private Activity activity;

    public final void trackSearchBoxClick(@NonNull ComponentType componentType, @Nullable HashMap extendParams) {
        HashMap params = buildTrackParams(componentType, extendParams);
        String pageName = AiosTracker.getPageName(activity);
        int eventId = 2101;
        String passSource = (String)baseParams.get("src");
        // With src "home" this is "page_home_unified-header-searchbox_clk"; a null src appears as
        // "null" in the name.
        String eventName = "page_" + passSource + "_unified-header-searchbox_clk";

        UTHitBuilders.UTHitBuilder builder1 = new UTOriginalCustomHitBuilder(pageName, eventId, eventName, null, null, params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder1.build());
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
    }

    public final void trackMoreClick(@NonNull ComponentType componentType, @Nullable HashMap extendParams) {
        HashMap params = buildTrackParams(componentType, extendParams);
        // Replaces the searchbox spm set by buildTrackParams.
        params.put("spm", this.getSpmPrefix() + ".unified-header-more");
        String pageName = AiosTracker.getPageName(this.activity);
        int eventId = 2101;
        String passSource = (String) this.baseParams.get("src");
        String eventName = "page_" + passSource + "_unified-header-moreicon-expand_clk";
        UTHitBuilders.UTHitBuilder builder1 = new UTOriginalCustomHitBuilder(pageName, eventId, eventName, null, null, params);
        UTAnalytics.getInstance().getDefaultTracker().send(builder1.build());
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
    }

    private HashMap buildTrackParams(@NonNull ComponentType componentType, HashMap extendParams) {
        // A copy, so per-event keys never reach baseParams; caller extras merge last and override
        // spm, spm-cnt and base values. Example: CartIcon on page id P gives spm
        // "a211g0.P.unified-header-searchbox.cart" and spm-cnt "a211g0.P".
        HashMap params = new HashMap(this.baseParams);
        params.put("spm", this.getSpmPrefix() + ".unified-header-searchbox." + componentType.name);
        params.put("spm-cnt", this.getSpmPrefix());
        if (extendParams != null) {
            params.putAll(extendParams);
        }

        // Only a non-empty "params" string is encoded; every other value is sent as given.
        String paramsContent = (String) params.get("params");
        if (!TextUtils.isEmpty(paramsContent)) {
            params.put("params", ParamsEncoder.encode(paramsContent));
        }

        return params;
    }

    private String getSpmPrefix() {
        return String.format("%s.%s", "a211g0", AiosTracker.getSpmPageId(this.activity));
    }

    public final void clearSource() {
        this.baseParams.put("src", null);
    }

    public final void setActivity(@NonNull Activity activity) {
        this.activity = activity;
    }
}
