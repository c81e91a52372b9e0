/*
 * Handles a click from a DinamicX card by building a Dragon navigation from a URL, then adding an
 * spm parameter, extra query parameters and an optional image view taken from the card. The
 * navigation starts at once, or is handed to LoginHelper wrapped in StartNavigationRunnable when
 * the options ask for login. After that, tracking fields are copied into the UT tracker's
 * next-page properties. Any exception along the way is reported through NExpManager and not
 * rethrown.
 */
package com.zalnotra.android.chameleon.event;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.router.DragonNavHelper;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public final class ClickNavigationEventHandler extends com.taobao.android.dinamicx.b_2 {
    @Override
    public final void a(Object[] args, DXRuntimeContext context) {
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] params) {
        try {
            if (params.length < 5) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("com.zalnotra.android.chameleon.event.m0", "params < 5");
                return;
            }

            // These casts throw ClassCastException for non-String values, and the catch at the end
            // reports that.
            String url = (String) params[0];
            String spmUrl = (String) params[1];

            Object imageParams = params[2];
            Object additionalParams = params[3];
            Object trackInfoObj = params[4];

            JSONObject additionParams = null;
            if (additionalParams instanceof JSONObject) {
                additionParams = (JSONObject) additionalParams;
            }

            Uri.parse(url);
            Dragon dragon = Dragon.fromUrl(dxRuntimeContext.getContext(), url);
            if (!android.taobao.windvane.cache.g_2.o(spmUrl)) {
                dragon.appendQueryParameter("spm", spmUrl);
            }

            if (additionParams != null && !additionParams.isEmpty()) {
                // Every value is read through getString, so non-string values go in as their
                // string form, e.g. {"tab":2} appends tab=2.
                for (String key : additionParams.keySet()) {
                    String value = additionParams.getString(key);
                    dragon.appendQueryParameter(key, value);
                }
            }

            // needLogin stays "false" unless an options object is present, and a missing key there
            // yields null, which also fails the "true" test below.
            String needLogin = "false";
            String loginScene = null;

            JSONObject imagePair = null;
            if (imageParams instanceof JSONObject) {
                imagePair = (JSONObject) imageParams;
            }

            if (imagePair != null && imagePair.size() > 0) {
                String imageUrl = imagePair.getString("imageUrl");
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Finds the view in this card that shows the image, so DragonNavHelper can
                    // attach both to the navigation.
                    View key = com.zalnotra.android.chameleon.util.CMLNavHelper.findTargetView(dxRuntimeContext, imageUrl);
                    DragonNavHelper.applyMainItemImage(imageUrl, key, dragon);
                }

                needLogin = imagePair.getString("needLogin");
                loginScene = imagePair.getString("loginScene");
            }

            // Only the exact string "true" asks for login. A loginScene of "cart" gives
            // bizScene=cart, and an empty or missing scene falls back to arise_click_router. In
            // that case the navigation is not started here but by the StartNavigationRunnable
            // given to LoginHelper.
            if ("true".equals(needLogin)) {
                String loginUrl;
                if (!TextUtils.isEmpty(loginScene)) {
                    loginUrl = "app://native.m.shop.example/login?bizScene=" + loginScene;
                } else {
                    loginUrl = "app://native.m.shop.example/login?bizScene=arise_click_router";
                }

                LoginHelper loginHelper = new LoginHelper(dxRuntimeContext.getContext());
                loginHelper.loginWithContext(dxRuntimeContext.getContext(), new StartNavigationRunnable(dragon), false, loginUrl);
            } else {
                dragon.start();
            }

            JSONObject tracks = null;
            if (trackInfoObj instanceof JSONObject) {
                tracks = (JSONObject) trackInfoObj;
            }
            // A non-empty spm is written as spm-url, replacing any spm-url passed in params[4]. If
            // no tracking object was given, a new one is created just to carry it.
            if (!android.taobao.windvane.cache.g_2.o(spmUrl)) {
                if (tracks == null) {
                    tracks = new JSONObject();
                }
                tracks.put("spm-url", spmUrl);
            }
            if (tracks != null && tracks.size() > 0) {
                // The tracker takes a String map, so each tracking value is flattened with
                // getString.
                Map<String, String> trackMap = new HashMap<>();
                for (String key : tracks.keySet()) {
                    trackMap.put(key, tracks.getString(key));
                }
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(trackMap);
            }
        } catch (Exception e) {
            Map<String, String> params2 = new HashMap<>();
            // getMessage() can be null, and the report is sent with that value all the same.
            params2.put("stackTrace", e.getMessage());
            NExpManager.getInstance().reportWithTransformer("DXMRVClickEventHandler", "exception", params2);
        }
    }
}
