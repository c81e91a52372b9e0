/*
 * Sends an ad impression at most once per request id and item for cards that fire an "exposeAd"
 * event. The handler takes rn from the card data, or pvid from utLogMap when rn is empty, joins it
 * with itemId into a key and checks it against a static set. The key is recorded only when the ad
 * fields qualify, and then SearchAdsTracker is called. The set is never cleared here, so a key
 * stays suppressed for as long as the class is loaded.
 */
package com.zalnotra.android.chameleon.event;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.search_ads.SearchAdsTracker;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.HashSet;

public final class PreventDuplicationExposeEventHandler extends com.taobao.android.dinamicx.b_2 {
    /**
     * Shared by every instance and only ever added to; entries look like "abc_123" for rn abc and
     * itemId 123.
     */
    private static final HashSet exposedKeys = new HashSet();

    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        String callback;
        // Does nothing without a runtime context and Android context, or when args is empty. Any
        // first argument other than "exposeAd" is ignored.
        if (dxRuntimeContext != null && dxRuntimeContext.getContext() != null && args.length != 0) {
            try {
                if (args[0] instanceof String) {
                    String method = (String) args[0];
                    if(TextUtils.equals(method, "exposeAd")) {
                        // The callback is optional; a missing or non-String second argument
                        // becomes "".
                        if (args.length <= 1 || !(args[1] instanceof String)) {
                            callback = "";
                        } else {
                            callback = (String) args[1];
                        }
                        handleExposeAd(dxRuntimeContext, callback);
                    }
                }
            } catch (Exception e) {
                DisplayTypeMonitor.commitHandleEventException("DXMRVPreventDuplicationExposeEventHandler", e.toString());
            }
        }
    }

    private synchronized void handleExposeAd(DXRuntimeContext context, String callback) {
        String rn;
        if (context != null) {
            JSONObject data = context.getData();
            if (data != null) {
                String rn2 = androidx.preference.f_2.m("rn", "", data);
                // rn takes precedence, and only an empty rn makes the code look up pvid inside
                // utLogMap.
                if (TextUtils.isEmpty(rn2)) {
                    rn = androidx.preference.f_2.m("pvid", "", androidx.preference.f_2.k(data, "utLogMap"));
                } else {
                    rn = rn2;
                }
                String itemId = androidx.preference.f_2.m("itemId", "", data);
                // Without both ids no key can be formed, so nothing is sent.
                if (!TextUtils.isEmpty(rn) && !TextUtils.isEmpty(itemId)) {
                    String key = rn + "_" + itemId;
                    if (!exposedKeys.contains(key)) {
                        String clickUrl = data.getString("adClickUrl");
                        String adImpUrl = data.getString("adImpUrl");
                        String adPid = data.getString("adPid");
                        String isAD = data.getString("isAD");
                        String spm = data.getString("spm");
                        // All four ad fields must be non-empty, and isAD must truncate to 1 as a
                        // float: "1", "1.0" and "1.9" pass, "0.5" does not. A non-numeric isAD
                        // throws NumberFormatException, which b catches and reports. The key is
                        // stored only on this path, so an item that failed these checks is checked
                        // again on its next event.
                        if (!(TextUtils.isEmpty(isAD) || TextUtils.isEmpty(clickUrl) || TextUtils.isEmpty(adImpUrl) || TextUtils.isEmpty(adPid)) && ((int) Float.parseFloat(isAD)) == 1) {
                            exposedKeys.add(key);
                            HashMap hashMap = new HashMap();
                            hashMap.put("isAD", "1");
                            hashMap.put("productUrl", clickUrl);
                            // spm may be null and is put into the map unchanged.
                            hashMap.put("spmid", spm);
                            SearchAdsTracker.trackAdExposure(adImpUrl, adPid, callback, hashMap);
                        }
                    }
                }
            }
        }
    }
}
