/*
 * Handles a click on a homepage DinamicX card. When handlerType is 0 it hands the event to a new
 * eventchain d_2. Otherwise it builds an spm code from the arguments, launches the tracked url
 * through DragonLauncher.openDragon with a transition view, updates next-page tracking and sends a
 * UT click hit. The raw url from args[0] is kept outside the try block, so a plain launch of it
 * can still run at the end when the tracked launch did not happen or an exception cut the work
 * short. findEmptyImageView picks the transition view, and a() adjusts the clicked view's
 * foreground.
 */
package com.zalnotra.android.chameleon.event;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.CommonDinamicImageView;
import com.zalnotra.android.homepage.core.dragon.DragonLauncher;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.homepage.utils.CollectionUtils;
import com.zalnotra.android.homepage.utils.HPTrackUtils;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.Config;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.eventchain.d_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class HomepageClickEventHandler extends b_2 {

    // 0 runs the DX event chain, any other value handles a homepage click
    public final int handlerType;

    public HomepageClickEventHandler(int handlerType) {
        this.handlerType = handlerType;
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent event, Object[] args) {
        // Type 0 only delegates, and a null event is replaced with new DXEvent(1L) so the delegate
        // is never given null.
        if (handlerType == 0) {
            if (event == null) {
                event = new DXEvent(1L);
            }
            new d_2().b(dxRuntimeContext, event, args);
            return;
        }
        // With no url argument there is nothing to open, so there is no fallback either.
        if (args.length < 1) {
            return;
        }
        // Data, the raw url and the root view are read before the try so the catch block and the
        // trailing fallback can still use them. needFallback stays true until openDragon has been
        // called.
        JSONObject data = dxRuntimeContext.getData();
        Object rawUrl = args[0];
        View rootView = dxRuntimeContext.getRootView();
        boolean needFallback = true;
        String spmCODE = null;
        try {
            // A non-String args[0] throws ClassCastException here. The catch records it, and the
            // fallback then skips because rawUrl is not a String.
            String url = (String) args[0];
            // With fewer than three arguments the try block does nothing, so only the fallback
            // launch of the raw url runs.
            if (args.length >= 3) {
                String argValue = (String) args[1];
                String argValue2 = (String) args[2];
                // The second segment is dropped when args[2] is empty or the literal text "null".
                // For example, args[1]="card" and args[2]="3" give "a2a4p.homepage.card.3", while
                // args[2]="null" gives "a2a4p.homepage.card".
                if (!TextUtils.isEmpty(argValue2) && !"null".equals(argValue2)) {
                    spmCODE = "a2a4p.homepage" + "." + argValue + "." + argValue2;
                } else {
                    spmCODE = "a2a4p.homepage" + "." + argValue;
                }
                String pageId = "/zaldelio.homepage" + "." + argValue;

                HashMap<String, String> trackParams = new HashMap<>();
                String mistInfo = null;
                String clickTrackInfo = null;
                String scm = null;

                String pageType = "page_home";
                boolean utDialog = true;
                // Only indices 3 and 4 are read here: 3 is the click track info, and 4, when it is
                // a JSONObject, may override the page name, page id and scm.
                for (int i = 3; i < args.length; i++) {
                    switch (i) {
                        case 3:
                            clickTrackInfo = (String) args[i];
                            break;

                        case 4:
                            if (args[i] instanceof JSONObject) {
                                JSONObject extraParams = (JSONObject) args[i];
                                if (extraParams.containsKey("pageName")) {
                                    String pageNamePropValue = extraParams.getString("pageName");
                                    String pageTypeValue = !TextUtils.isEmpty(pageNamePropValue) ? pageNamePropValue : pageType;
                                    pageType = pageTypeValue;
                                    // pageType only changes for a non-empty pageName, but the spm
                                    // prefix is rewritten with the raw value even when it is
                                    // empty. For example, "a2a4p.homepage.card.3" with pageName
                                    // "explore_channel" becomes "a2a4p.explore_channel.card.3".
                                    spmCODE = spmCODE.replace("a2a4p.homepage", "a2a4p." + extraParams.getString("pageName"));
                                }
                                if (extraParams.containsKey("arg1")) {
                                    pageId = extraParams.getString("arg1");
                                    // Supplying arg1 also makes the UT hit report pageType instead
                                    // of "homepage" as its pagename.
                                    utDialog = false;
                                }
                                if (extraParams.containsKey("scm")) {
                                    scm = extraParams.getString("scm");
                                }
                            }
                            break;
                    }
                }
                // An empty result from appendTrackingParams launches with an empty url and the spm
                // code. needFallback stays true, so the raw url is also launched after the try
                // block.
                mistInfo = HomepageTracker.appendTrackingParams(url, spmCODE, scm, clickTrackInfo);
                if (TextUtils.isEmpty(mistInfo)) {
                    DragonLauncher.openDragonWithoutImage(rootView.getContext(), "", spmCODE);
                    needFallback = true;
                } else {
                    // The transition starts from the first image view in the root tree whose url
                    // is null, or from the clicked native view when there is none.
                    View targetView = findEmptyImageView(dxRuntimeContext.getRootView());
                    Objects.toString(targetView);
                    dxRuntimeContext.getNativeView().getParent();
                    if (targetView == null) {
                        targetView = dxRuntimeContext.getNativeView();
                    }
                    String exceptionUrl = null;
                    // The transition image comes from args[5].transitionImgUrl when that is a
                    // String, otherwise from the card data's imgUrl, and it may end up null.
                    if (args.length >= 6 && (args[5] instanceof JSONObject) &&
                            (((JSONObject) args[5]).get("transitionImgUrl") instanceof String)) {
                        exceptionUrl = (String) ((JSONObject) args[5]).get("transitionImgUrl");
                    }
                    if (TextUtils.isEmpty(exceptionUrl)) {
                        JSONObject imageData = dxRuntimeContext.getData();
                        exceptionUrl = imageData != null && imageData.containsKey("imgUrl")
                                ? imageData.getString("imgUrl") : null;
                    }
                    // Only this launch clears needFallback, and only here are spm-url, dinamic,
                    // scm and clickTrackInfo put into the next-page params.
                    DragonLauncher.openDragon(rootView.getContext(), targetView, mistInfo, spmCODE, exceptionUrl);
                    needFallback = false; // do not fallback
                    trackParams.put("spm-url", spmCODE);
                    trackParams.put("dinamic", "3.0");
                    if (!TextUtils.isEmpty(scm)) {
                        trackParams.put("scm", scm);
                        trackParams.put("scm-url", scm);
                    }
                    if (!TextUtils.isEmpty(clickTrackInfo)) {
                        trackParams.put("clickTrackInfo", clickTrackInfo);
                    }
                }
                //starting track...
                if (args.length > 4) {
                    if (args[4] instanceof JSONObject) {
                        JSONObject logProps =  (JSONObject) args[4];
                        HomepageTracker.addParamsFromJson(trackParams, logProps);
                    } else {
                        for (int i = 4; i < args.length; i++) {
                            Object arg = args[i];
                            if (arg instanceof String) {
                                String keyValue = (String) arg;
                                if (!TextUtils.isEmpty(keyValue)) {
                                    String[] strs = keyValue.split("=");
                                    if (strs.length == 2) {
                                        trackParams.put(strs[0], strs[1]);
                                    }
                                }
                            }
                        }
                    }
                }
                // A non-empty dataFrom in the card data is passed along and switches
                // updateNextPageTracking to useData false.
                boolean useData = true;
                if (data != null && data.containsKey("dataFrom")) {
                    String dataFrom = data.getString("dataFrom");
                    if (!TextUtils.isEmpty(dataFrom)) {
                        trackParams.put("dataFrom", dataFrom);
                        useData = false;
                    }
                }
                // An empty map skips the next-page update, which happens when the tracked launch
                // did not run and no extra params or dataFrom were given.
                if (!CollectionUtils.isEmpty(trackParams)) {
                    HomepageTracker.updateNextPageTracking(trackParams, useData);
                }
                if (com.zalnotra.core.Config.DEBUG) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXHPClick", "update click params: " + trackParams);
                }

                if (TextUtils.equals(pageType, "explore_channel"))
                    HPTrackUtils.beginExploreCardTrack(dxRuntimeContext.getData());
                // The UT hit gets its own map with the same extra params as the next-page update,
                // and its url is mistInfo, which may be empty.
                HashMap<String, String> utTrackParams = new HashMap<>();
                utTrackParams.put("spm", spmCODE);
                utTrackParams.put("url", mistInfo);
                utTrackParams.put("pagename", utDialog ? "homepage" : pageType);
                utTrackParams.put("clickTrackInfo", clickTrackInfo);

                if (args.length > 4) {
                    if (args[4] instanceof JSONObject) {
                        JSONObject extraLogParams = (JSONObject) args[4];
                        HomepageTracker.addParamsFromJson(utTrackParams, extraLogParams);
                    } else {
                        for (int i = 4; i < args.length; i++) {
                            Object arg = args[i];
                            if (arg instanceof String) {
                                String keyValue = (String) arg;
                                if (!TextUtils.isEmpty(keyValue)) {
                                    String[] strs = keyValue.split("=");
                                    if (strs.length == 2) {
                                        utTrackParams.put(strs[0], strs[1]);
                                    }
                                }
                            }
                        }
                    }
                }
                // The hit is sent whether or not the tracked launch happened, with pageType as its
                // first argument and pageId as its third.
                Map<String, String> trackParams1 = new UTOriginalCustomHitBuilder(
                        pageType,
                        2101,
                        pageId,
                        null,
                        null,
                        utTrackParams).build();
                UTAnalytics.getInstance().getDefaultTracker().send(trackParams1);
                if (com.zalnotra.core.Config.DEBUG) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXHPClick", "send click event: " + utTrackParams);
                }
            }
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("DXHPClick", "handleClickEvent: " + e);
            HashMap<String, String> param = new HashMap<>();
            if (!TextUtils.isEmpty(spmCODE)) {
                param.put("spm", spmCODE);
            }
            param.put("clickUrl", spmCODE);
            HomepageTracker.sendCustomHit("lz_home.home.chameleon_click_exception", param);
        }

        // The raw url is opened without a transition only when it is a non-empty String and a root
        // view exists.
        if (needFallback && rawUrl instanceof String) {
            String fallbackUrl = (String) rawUrl;
            if (!TextUtils.isEmpty(fallbackUrl) && rootView != null) {
                DragonLauncher.openDragonWithoutImage(rootView.getContext(), fallbackUrl, "");
            }
        }
    }

    /**
     * Searches depth-first in child order, checking the passed group itself first, and returns the
     * first CommonDinamicImageView whose image url is null. A GONE group is skipped with its whole
     * subtree, while a non-group child is checked whatever its visibility. It returns null for a
     * null root or when nothing matches.
     */
    public static View findEmptyImageView(ViewGroup viewGroup) {
        if (viewGroup == null || viewGroup.getVisibility() == View.GONE) return null;
        if ((Object) viewGroup instanceof CommonDinamicImageView) {
            String url = ((CommonDinamicImageView) (Object) viewGroup).getImageUrl();
            // TextUtils.equals with null is true only for a null url, so an empty url does not
            // count.
            if (TextUtils.equals(url, null)) {
                return viewGroup;
            }
        }
        final int count = viewGroup.getChildCount();
        View childAt;
        for (int i = 0; i < count; i++) {
            childAt = viewGroup.getChildAt(i);
            Objects.toString(childAt);
            if (childAt instanceof ViewGroup) {
                childAt = findEmptyImageView((ViewGroup) childAt);
                if (childAt != null) {
                    return childAt;
                }
            } else if (childAt instanceof CommonDinamicImageView) {
                String url = ((CommonDinamicImageView) childAt).getImageUrl();
                if (TextUtils.equals(url, null)) {
                    return childAt;
                }
            }
        }
        return null;
    }

    /**
     * For homepage clicks, the rendered view is passed to ViewUtils2.setNoRippleForeground with
     * true. Type 0 leaves the view untouched.
     */
    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        if (handlerType == 0) {
            return;
        }
        if (dxRuntimeContext != null) {
            View nativeView = dxRuntimeContext.getNativeView();
            ViewUtils2.setNoRippleForeground(nativeView, true);
        }
    }
}
