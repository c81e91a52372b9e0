/*
 * Turns a tap on a template view into a tracked navigation. b reads a positional argument array
 * and builds two maps: click arguments and a separate set of hit properties. It sends a custom
 * analytics hit, then builds a Dragon navigation from the URL, appending spm, scm, click track
 * info and an encoded checkPriceInfo when the URL lacks them. The JSON at index 11 feeds both the
 * Bundle of navigation extras and the login check. So navigation either starts through
 * startNavigation or is handed to LoginHelper.loginWithContext inside a NavigationRunnable.
 */
package com.zalnotra.android.chameleon.event;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.router.DragonNavHelper;
import com.zalnotra.nav.Dragon;
import com.zalnotra.nav.Navigation;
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

/**
 * Holds only static constants, so each call to b works only on its arguments and the runtime
 * context.
 */
public final class LinkEventHandler extends BaseViewEventHandler {
    /**
     * Used as the log tag and as the "tag" value in the exception report at the end of b.
     */
    private static final String TAG = "com.zalnotra.android.chameleon.event.c";
    /**
     * Key read from the index-11 JSON; only a value whose string form is "true" routes the
     * navigation through login.
     */
    static final String NEED_LOGIN = "needLogin";
    /**
     * Key in the index-11 JSON that picks the bizScene of the login URL.
     */
    private static final String ARISE_KEY_LOGINBIZSCNES = "loginBizScene";

    /**
     * Wraps the "checkPriceInfo" object as {"from":[checkPriceInfo]} and URL-encodes it, so
     * {"checkPriceInfo":{"a":1}} gives %7B%22from%22%3A%5B%7B%22a%22%3A1%7D%5D%7D. It returns null
     * when the key is absent or already holds "from", and callers then fall back to the raw value
     * or skip the parameter.
     */
    private static String encodeCheckPriceInfo(JSONObject params) {
        JSONObject checkPriceInfo = params.getJSONObject("checkPriceInfo");
        if (checkPriceInfo != null && !checkPriceInfo.containsKey("from")) {
            JSONObject wrapper = new JSONObject();
            JSONArray array = new JSONArray();
            array.add(checkPriceInfo);
            wrapper.put("from", array);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,"parsePriceInfo:" + wrapper);
            try {
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // expected to run in practice.
                return URLEncoder.encode(wrapper.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG,"checkPriceInfoEnCode---error:" + e.getMessage());
            }
        }
        return null;
    }

    @Override
    public final void a(Object[] objArr, DXRuntimeContext dXRuntimeContext) {
        super.a(objArr, dXRuntimeContext);
    }

    @Override
    public final void b(DXRuntimeContext dXRuntimeContext, DXEvent dXEvent, Object[] objArr) {
        Bundle bundle = null;
        JSON.toJSONString(objArr);
        try {
            // Fewer than eight arguments or an empty URL ends the call before any tracking or
            // navigation, and index 11 stays optional.
            if (objArr.length < 8) {
                return;
            }

            String url = (String) objArr[0];
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // These entries become next-page properties at the end, so the following page sees
            // this click's spm, scm and clickTrackInfo.
            Map<String, String> clickArgs = new HashMap();
            String clickSpm = (String) objArr[1];
            clickArgs.put("spm", clickSpm);
            String clickScm = null;
            String clickTrackInfo = null;
            // The loop just visits indices 2, 3 and 4 in order. Because the index-4 JSON is merged
            // last, its keys can overwrite spm, scm or clickTrackInfo. A non-String at index 2 or
            // 3 throws ClassCastException, which lands in the outer catch.
            for (int i = 2; i < 5; i++) {
                String argsStr;
                if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            if (objArr[4] != null) {
                                argsStr = objArr[4].toString();
                            } else {
                                argsStr = null;
                            }
                            if (!TextUtils.isEmpty(argsStr)) {
                                // Malformed JSON here throws and aborts the whole handler,
                                // including navigation.
                                JSONObject parseObject = JSON.parseObject(argsStr);
                                for (String key : parseObject.keySet()) {
                                    clickArgs.put(key, parseObject.getString(key));
                                }
                            }
                        }
                    } else {
                        clickTrackInfo = (String) objArr[3];
                        clickArgs.put("clickTrackInfo", clickTrackInfo);
                    }
                } else {
                    clickScm = (String) objArr[2];
                    clickArgs.put("scm", clickScm);
                }
            }

            // Properties for the custom hit, kept apart from clickArgs so hit-only fields do not
            // leak into next-page properties.
            Map<String, String> halfTrackArgs = new HashMap<>();

            // Indices 5 and 6 are always present here, because arrays shorter than eight have
            // already returned.
            String pageEventId = (String) objArr[5];
            String pageName = (String) objArr[6];

            JSONObject uc_checkPriceInfoJSONObject = null;
            // objArr[7..11]: spm, scm, track info, track fields, intent params
            for (int i2 = 7; i2 < objArr.length; i2++) {
                switch (i2) {
                    case 7:
                        String spm = (String) objArr[7];
                        halfTrackArgs.put("spm", spm);
                        break;
                    case 8:
                        String scm = (String) objArr[8];
                        halfTrackArgs.put("scm", scm);
                        break;
                    case 9:
                        if (objArr[9] == null) {
                            break;
                        }
                        String trackinfo = objArr[9].toString();
                        if (TextUtils.isEmpty(trackinfo)) {
                            break;
                        }
                        JSONObject trackInfoObject = JSON.parseObject(trackinfo);
                        for (String key : trackInfoObject.keySet()) {
                            halfTrackArgs.put(key, trackInfoObject.getString(key));
                        }
                        break;
                    case 10:
                         String trackFieldsStr = (String) objArr[10];
                         com.taobao.highway.d_2.k(trackFieldsStr, halfTrackArgs);
                         break;
                    case 11:
                        if (objArr[11] == null) {
                            break;
                        }
                        String bundleStr = objArr[11].toString();
                        if (TextUtils.isEmpty(bundleStr)) {
                            break;
                        }
                        // The parsed object is kept so the checkPriceInfo URL parameter below can
                        // reuse it without parsing again.
                        uc_checkPriceInfoJSONObject = JSON.parseObject(bundleStr);
                        bundle = new Bundle();
                        for (String key : uc_checkPriceInfoJSONObject.keySet()) {
                            String valueStr = uc_checkPriceInfoJSONObject.getString(key);
                            // The bundle stores checkPriceInfo in its wrapped, encoded form when
                            // encoding succeeds. When checkPriceInfo already contains "from",
                            // encodeCheckPriceInfo returns null and the raw string is stored
                            // unchanged.
                            if (TextUtils.equals(key, "checkPriceInfo")) {
                                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,"intentParam---key:" + key +  "---valueStr:" + valueStr);
                                String encodeCheckPriceInfo = encodeCheckPriceInfo(uc_checkPriceInfoJSONObject);
                                if (!TextUtils.isEmpty(encodeCheckPriceInfo)) {
                                   bundle.putString(key, encodeCheckPriceInfo);
                                } else {
                                   bundle.putString(key, valueStr);
                                }
                            } else {
                                 bundle.putString(key, valueStr);
                            }
                        }
                        break;
                }

            }

            // The hit is built after this call, so any entries the call leaves in halfTrackArgs
            // are sent with it.
            android.taobao.windvane.cache.g_2.b(dXRuntimeContext, halfTrackArgs);
            // Sends event id 2101 with empty arg1 and arg2; the page event id at index 5 becomes
            // the hit's arg1 slot and pageName its page.
            UTHitBuilders.UTHitBuilder customBuilder = new UTOriginalCustomHitBuilder(pageEventId, 2101,
                    pageName,
                    "", "", halfTrackArgs);

            customBuilder.setProperties(halfTrackArgs);
            // A non-empty click spm replaces the spm taken from index 7 in the hit properties.
            if (!TextUtils.isEmpty(clickSpm)) {
                customBuilder.setProperty("spm", clickSpm);
            }
            UTAnalytics.getInstance().getDefaultTracker().send(customBuilder.build());

            // The parsed Uri serves only to test which query parameters the original URL already
            // carries. spm is appended whenever present, while scm and clickTrackInfo are appended
            // only if the URL lacks them.
            Uri parse = Uri.parse(url);
            Dragon fromUrl = Dragon.fromUrl(dXRuntimeContext.getContext(), url);
            if (!TextUtils.isEmpty(clickSpm)) {
                fromUrl.appendQueryParameter("spm", clickSpm);
            }
            if (TextUtils.isEmpty(parse.getQueryParameter("scm")) && !TextUtils.isEmpty(clickScm)) {
                fromUrl.appendQueryParameter("scm", clickScm);
            }
            if (TextUtils.isEmpty(parse.getQueryParameter("clickTrackInfo")) && !TextUtils.isEmpty(clickTrackInfo)) {
                fromUrl.appendQueryParameter("clickTrackInfo", clickTrackInfo);
            }

            if (uc_checkPriceInfoJSONObject != null && uc_checkPriceInfoJSONObject.containsKey("checkPriceInfo")) {
                String encodeCheckPriceInfo =  encodeCheckPriceInfo(uc_checkPriceInfoJSONObject);

                // url已经有checkPriceInfo不添加
                if (!TextUtils.isEmpty(encodeCheckPriceInfo) && TextUtils.isEmpty(parse.getQueryParameter("checkPriceInfo"))) {
                    fromUrl.appendQueryParameter("checkPriceInfo", encodeCheckPriceInfo);
                }

            }

            // The main-image setup is best effort: any exception is swallowed so the navigation
            // below still runs.
            try {
                String mainImageUrl = com.zalnotra.android.chameleon.util.CMLNavHelper.mainImageUrl(dXRuntimeContext);
                if (!TextUtils.isEmpty(mainImageUrl)) {
                    View imageView = com.zalnotra.android.chameleon.util.CMLNavHelper.firstImageView(dXRuntimeContext.getRootView());
                    Objects.toString(imageView);
                    // Falls back to the view that fired the event when the root view yields no
                    // image view.
                    if(imageView == null){
                        imageView = dXRuntimeContext.getNativeView();
                    }
                    DragonNavHelper.applyMainItemImage(mainImageUrl,imageView,fromUrl);;
                }
            } catch (Exception ignored) {

            }

            com.zalnotra.android.chameleon.util.CMLNavHelper.prepareNavigation(dXRuntimeContext, fromUrl);
            // Index 11 is the same JSON that filled the bundle, so needLogin and loginBizScene
            // also travel as bundle extras.
            if (objArr.length >= 12) {
                String needLogin = objArr[11] != null ? objArr[11].toString() : null;
                if (!TextUtils.isEmpty(needLogin)) {
                    JSONObject jsonObject = JSON.parseObject(needLogin);
                    String loginBizScene = jsonObject.getString(ARISE_KEY_LOGINBIZSCNES);
                    String loginModuleName = "arise_click_router";
                    // With loginBizScene "cart" the URL ends in bizScene=cart; without it, it ends
                    // in bizScene=arise_click_router.
                    String loginUrl = "shopapp://native.m.shop.example/login?bizScene=";
                    if (!TextUtils.isEmpty(loginBizScene)) {
                        loginUrl =  loginUrl + loginBizScene;
                    } else {
                        loginUrl += loginModuleName;
                    }
                    if ("true".equals(jsonObject.getString(NEED_LOGIN))){
                        // Instead of starting directly, the navigation and bundle are wrapped in a
                        // NavigationRunnable passed to loginWithContext with the built login URL.
                        new LoginHelper(dXRuntimeContext.getContext()).loginWithContext(dXRuntimeContext.getContext(), new NavigationRunnable(this, fromUrl, bundle), false, loginUrl);
                    } else {
                        startNavigation(fromUrl, bundle);
                    }
                } else {
                    startNavigation(fromUrl, bundle);
                }
            } else {
                startNavigation(fromUrl, bundle);
            }


        // Reached only after navigation was started or handed to login; early returns and
        // exceptions skip it.
        UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(clickArgs);

    } catch (Exception e) {
            // The message may be null, in which case "reason" maps to null.
            Map<String, String> args = new HashMap<>();
            args.put("reason", e.getMessage());
            args.put("tag", TAG);
            com.alibaba.analytics.core.device.c_2.c("common", "1018", "DinamicX handleEvent Exception", args);
        }
    }

    /**
     * With no bundle the navigation starts as is. Otherwise the result of thenExtra() is cast to
     * Dragon, the bundle is put as extras and that Dragon is started, so thenExtra() must return a
     * Dragon.
     */
    static  void startNavigation(Navigation navigation, Bundle bundle) {
        if (bundle == null) {
            navigation.start();
            return;
        }
            Dragon dragon = (Dragon) navigation.thenExtra();
            dragon.putExtras(bundle);
            dragon.start();
    }

}
