/*
 * Handles a tap by sending a tracking hit and then navigating to a URL through Dragon, carrying
 * spm, scm, click-tracking data and optional extras. Arguments 0 to 4 build the next-page
 * properties and URL query parameters. Arguments 5 to 10 build the tracking hit, argument 11
 * becomes intent extras, and argument 12 names a target view for the shared image. The order is
 * fixed: the hit is sent, the Dragon is built and started, and only then are next-page properties
 * and the page tag updated. Any exception skips the rest and is reported with its message.
 */
package com.zalnotra.android.chameleon.event;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.zalnotra.android.router.DragonNavHelper;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class NavigateWithParamsEventHandler extends BaseViewEventHandler {

    /**
     * Arguments: url, spm, scm, clickTrackInfo, next page params (JSON), page name, event name,
     * then optional tracking properties and intent params.
     */
    @Override
    public void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        String dxArgs = JSON.toJSONString(args);
        for (int i = 0; i < args.length; i++) {
            Objects.toString(args[i]);
        }

        try {
            // Index 7 is always read in the loop below, so fewer than eight arguments end the
            // event without tracking or navigation.
            if (args.length < 8) {
                return;
            }

            String url = (String) args[0];
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // This map is handed to the tracker only after navigation has started, at the end of
            // the method.
            Map<String, String> updateNextPageParams = new HashMap();

            String spm = (String) args[1];
            updateNextPageParams.put("spm", spm);
            String scm = null;
            String clickTrackInfo = null;
            for (int i = 2; i < 5; i++) {
                switch (i) {
                    case 2: {
                        scm = (String) args[2];
                        updateNextPageParams.put("scm", scm);
                        break;
                    }
                    case 3: {
                        clickTrackInfo = (String) args[3];
                        updateNextPageParams.put("clickTrackInfo", clickTrackInfo);
                        break;
                    }
                    // A JSON object at index 4 is merged key by key into the next-page map. Its
                    // keys may overwrite spm, scm or clickTrackInfo set just before.
                    case 4: {
                        Object spmScmObj = args[4];
                        String spmScmStr = null;
                        if (spmScmObj != null) {
                            spmScmStr = spmScmObj.toString();
                        }
                        if (TextUtils.isEmpty(spmScmStr)) {
                            break;
                        }

                        JSONObject spmScmObject = JSON.parseObject(spmScmStr);
                        for (String key : spmScmObject.keySet()) {
                            String valueStr = spmScmObject.getString(key);
                            updateNextPageParams.put(key, valueStr);
                        }
                        break;
                    }
                }
            }

            Map<String, String> properties = new HashMap();
            String pageName = (String) args[5];
            String eventName = (String) args[6];
            JSONObject checkPriceObject = null;
            Bundle bundle = null;
            // Indexes from 7 up to the end fill the hit properties and the extras bundle. Indexes
            // above 12 fall through the switch unused.
            for (int i = 7; i < args.length; i++) {
                switch (i) {
                    case 7: {
                        String spmPropertyValue = (String) args[7];
                        properties.put("spm", spmPropertyValue);
                        break;
                    }
                    case 8: {
                        String scmPropertyValue = (String) args[8];
                        properties.put("scm", scmPropertyValue);
                        break;
                    }
                    case 9: {
                        Object paramsObj = args[9];
                        if (paramsObj == null) {
                            break;
                        }
                        String paramsJson = paramsObj.toString();
                        if (TextUtils.isEmpty(paramsJson)) {
                            break;
                        }
                        // Values are stored through getString, so nested objects or numbers become
                        // their string form. Keys equal to spm or scm overwrite indexes 7 and 8.
                        JSONObject object = JSON.parseObject(paramsJson);
                        for (String key : object.keySet()) {
                            String valueStr = object.getString(key);
                            properties.put(key, valueStr);
                        }
                        break;
                    }
                    case 10: {
                        String jsonParams = (String) args[10];
                        com.taobao.highway.d_2.k(jsonParams, properties);
                        break;
                    }
                    // The JSON object at index 11 becomes the intent extras, with each value put
                    // as a string. The object is also kept in checkPriceObject so the URL step
                    // below can reuse checkPriceInfo.
                    case 11: {
                        Object paramsObj = args[11];
                        if (paramsObj != null) {
                            String paramsJson = paramsObj.toString();
                            if (TextUtils.isEmpty(paramsJson)) {
                                break;
                            }
                            checkPriceObject = JSON.parseObject(paramsJson);
                            bundle = new Bundle();
                            for (String key : checkPriceObject.keySet()) {
                                String valueStr = checkPriceObject.getString(key);
                                // checkPriceInfo is rewritten into encoded form when possible. For
                                // example, {"a":1} is stored as the URL-encoded text of
                                // {"from":[{"a":1}]}. If it already has "from", or is not an
                                // object, the raw string is kept.
                                if (TextUtils.equals(key, "checkPriceInfo")) {
                                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("com.zalnotra.android.chameleon.event.q",
                                            "intentParam---key:" + key + "---valueStr:" + valueStr);
                                    String priceInfo = encodeCheckPriceInfo(checkPriceObject);
                                    if (!TextUtils.isEmpty(priceInfo)) {
                                        bundle.putString(key, priceInfo);
                                    } else {
                                        bundle.putString(key, valueStr);
                                    }
                                } else {
                                    bundle.putString(key, valueStr);
                                }
                            }
                        }
                        break;
                    }
                }
            }

           android.taobao.windvane.cache.g_2.b(context, properties);

            UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(pageName,
                2101, eventName, "", "", properties);

            // The spm at index 1, when non-empty, is set last, so it wins over any spm from index
            // 7 or the JSON properties.
            hitBuilder.setProperties(properties);
            if (!TextUtils.isEmpty(spm)) {
                hitBuilder.setProperty("spm", spm);
            }
            UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());

            // The original URL is parsed only to check which query parameters it already has. spm
            // is appended unconditionally, while scm and clickTrackInfo are appended only when the
            // URL lacks them.
            Uri uri = Uri.parse(url);
            Dragon dragon = Dragon.fromUrl(context.getContext(), url);
            if (!TextUtils.isEmpty(spm)) {
                dragon.appendQueryParameter("spm", spm);
            }

            if (TextUtils.isEmpty(uri.getQueryParameter("scm")) && !TextUtils.isEmpty(scm)) {
                dragon.appendQueryParameter("scm", scm);
            }

            if (TextUtils.isEmpty(uri.getQueryParameter("clickTrackInfo")) && !TextUtils.isEmpty(clickTrackInfo)) {
                dragon.appendQueryParameter("clickTrackInfo", clickTrackInfo);
            }

            // The encoded form is computed again from the same object and appended only when the
            // URL has no checkPriceInfo of its own.
            if (checkPriceObject != null && checkPriceObject.containsKey("checkPriceInfo")) {
                String priceInfo = encodeCheckPriceInfo(checkPriceObject);
                if (!TextUtils.isEmpty(priceInfo)) {
                    if (TextUtils.isEmpty(uri.getQueryParameter("checkPriceInfo"))) {
                        dragon.appendQueryParameter("checkPriceInfo", priceInfo);
                    }
                }
            }

            // Without a target name at index 12, the image comes from mainImageUrl. The view is
            // the first image view under the root, falling back to the event's native view. Errors
            // here are swallowed so that navigation still happens.
            if (args.length < 13) {
                try {
                    String className = com.zalnotra.android.chameleon.util.CMLNavHelper.mainImageUrl(context);
                    if (!TextUtils.isEmpty(className)) {
                        View view = com.zalnotra.android.chameleon.util.CMLNavHelper.firstImageView(context.getRootView());
                        Objects.toString(view);
                        if (view == null) {
                            view = context.getNativeView();
                        }
                        DragonNavHelper.applyMainItemImage(className, view, dragon);
                    }
                }
                catch (Exception e) {
                }
            } else {
                // A null at index 12 throws here. The outer catch then ends the event, so no
                // navigation happens and the failure is reported.
                String targetName = args[12].toString();
                try {
                    String className = com.zalnotra.android.chameleon.util.CMLNavHelper.mainImageUrl(context);
                    // targetName replaces the URL from mainImageUrl and is also the key used to
                    // find the view.
                    if (targetName != null) {
                        className = targetName;
                    }

                    if (!TextUtils.isEmpty(className)) {
                        View view = com.zalnotra.android.chameleon.util.CMLNavHelper.findTargetView(context, targetName);
                        DragonNavHelper.applyMainItemImage(className, view, dragon);
                    }
                }
                catch (Exception e) {
                    // do nth
                }
            }

            // Navigation is prepared before start, and extras are attached only when index 11
            // produced a bundle.
            com.zalnotra.android.chameleon.util.CMLNavHelper.prepareNavigation(context, dragon);
            if (bundle == null) {
                dragon.start();
            } else {
                dragon.putExtras(bundle);
                dragon.start();
            }

            // This runs after start so that the next-page properties are set once the navigation
            // call has returned.
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(updateNextPageParams);

            CollectionUtils2.updatePageTag(context.getContext(), pageName, 0);
        } catch (Exception e) {
            // The exception message and a fixed tag are passed with code "1018" to c_2.c.
            Map<String, String> apmParam = new HashMap();
            apmParam.put("reason", e.getMessage());
            apmParam.put("tag", "com.zalnotra.android.chameleon.event.q");
            com.alibaba.analytics.core.device.c_2.c("common", "1018", "DinamicX handleEvent Exception", apmParam);
        }
    }

    /**
     * Wraps the checkPriceInfo object as the single element of a "from" array and returns it
     * URL-encoded as UTF-8. It returns null when the value is missing or not an object, when it
     * already contains "from", or when encoding fails. Callers treat null as "use the raw value"
     * for extras and "append nothing" for the URL.
     */
    private static String encodeCheckPriceInfo(JSONObject checkPriceObject) {
        JSONObject srcObject = checkPriceObject.getJSONObject("checkPriceInfo");
        if (srcObject != null) {
            if (srcObject.containsKey("from")) {
                // 如果原有的结构已经存在from,则不处理
                return null;
            }

            JSONObject targetObject = new JSONObject();
            JSONArray array = new JSONArray();
            array.add(srcObject);
            targetObject.put("from", array);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("com.zalnotra.android.chameleon.event.q",
                    "parsePriceInfo:" + targetObject);

            try {
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // reached in practice.
                String priceInfo = URLEncoder.encode(targetObject.toString(), "UTF-8");
                return priceInfo;
            } catch (UnsupportedEncodingException e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("com.zalnotra.android.chameleon.event.q",
                        "checkPriceInfoEnCode---error:" + e.getMessage());
            }
        }

        return null;
    }

    /**
     * Preparation is left entirely to BaseViewEventHandler.
     */
    @Override
    public void a(Object[] args, DXRuntimeContext context) {
        super.a(args, context);
    }
}
