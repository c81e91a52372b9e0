/*
 * Navigates through Dragon to the url in the first argument, optionally carrying tracking data.
 * With only a url, it prepares navigation with CMLNavHelper and starts right away. With more
 * arguments, it first collects spm, scm, clickTrackInfo, a JSON string of extra properties and
 * whatever d_2.k adds, and pushes them to the UT default tracker as next-page properties. It then
 * appends the tracking values to the launch. Any exception stops the navigation and is reported
 * with its message.
 */
package com.zalnotra.android.chameleon.event;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.analytics.core.device.c_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.highway.d_2;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

public final class NavigateTrackEventHandler extends b_2 {

    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {

    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
        try {
            if (objects.length == 0) {
                return;
            }

            // A non-String first argument throws ClassCastException, which the catch reports, and
            // an empty url ends the event without navigating.
            String url = (String) objects[0];
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (objects.length <= 1) {
                Dragon dragon = Dragon.fromUrl(dxRuntimeContext.getContext(), url);
                com.zalnotra.android.chameleon.util.CMLNavHelper.prepareNavigation(dxRuntimeContext, dragon);
                dragon.start();
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            String spm = "", scm = "", clickTrackInfo = "";
            // Each index fills one slot: 1 is spm, 2 is scm, 3 is clickTrackInfo, 4 is a JSON
            // object string, and 5 is a String handed to d_2.k with the params map. Later indices
            // are ignored.
            for (int i = 1; i < objects.length; i++) {
                switch (i) {
                    case 1:
                        spm = (String) objects[i];
                        params.put("spm",spm);
                        break;
                    case 2:
                        scm = (String) objects[i];
                        params.put("scm", scm);
                        break;
                    case 3:
                        clickTrackInfo = (String) objects[i];
                        params.put("clickTrackInfo", clickTrackInfo);
                        break;
                    case 4:
                        String trackInfoValue = objects[i] != null ? objects[i].toString() : null;
                        if (TextUtils.isEmpty(trackInfoValue)) {
                            break;
                        }

                        // Every value is stored through getString, so {"pos":1} adds pos="1". Text
                        // that fails to parse throws and cancels the navigation.
                        JSONObject json = JSON.parseObject(trackInfoValue);
                        for (String key : json.keySet()) {
                            params.put(key, json.getString(key));
                        }
                        break;
                    case 5:
                        d_2.k((String) objects[i], params);
                        break;
                }
            }
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(params);
            // The url is parsed only to see which query parameters it already carries.
            Uri uri = Uri.parse(url);
            Dragon dragon =  Dragon.fromUrl(dxRuntimeContext.getContext(), url);
            // spm is appended whenever it is non-empty, while scm and clickTrackInfo are appended
            // only when the url has no non-empty value for them.
            if (!TextUtils.isEmpty(spm)) {
                dragon.appendQueryParameter("spm",spm);
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("scm")) && !TextUtils.isEmpty(scm)) {
                dragon.appendQueryParameter("scm", scm);
            }
            if (TextUtils.isEmpty(uri.getQueryParameter("clickTrackInfo")) && !TextUtils.isEmpty(clickTrackInfo)) {
                dragon.appendQueryParameter("clickTrackInfo", clickTrackInfo);
            }
            com.zalnotra.android.chameleon.util.CMLNavHelper.prepareNavigation(dxRuntimeContext, dragon);
            dragon.start();
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("com.zalnotra.android.chameleon.event.y", "prepare usertrack event: " + e);
            HashMap<String, String> crashMessage = new HashMap<>();
            crashMessage.put("reason", e.getMessage());
            crashMessage.put("tag", "com.zalnotra.android.chameleon.event.y");
            c_2.c("common", "1018", "DinamicX handleEvent Exception", crashMessage);
            return;
        }
    }
}
