/*
 * Handles a click by merging the spm, scm and clickTrackInfo arguments into a tracking JSON
 * object, sending a custom hit when both page and event names are given, and opening the URL with
 * missing tracking values appended as query parameters. TrackUtil.setNextPageSpm then receives the
 * merged parameters. Rich-text link clicks take the URL from the event, so their arguments sit one
 * position lower; other events read the URL from args[0]. Only b does work; a is empty.
 */
package com.zalnotra.android.dinamic.event;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.DXAriseBaseRichTextWidgetNode;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class TrackNavigateEvent extends com.taobao.android.dinamicx.b_2 {

    @Override
    public void a(Object[] args, DXRuntimeContext context) {

    }

    /**
     * Steps run in a fixed order: read arguments, fill trackParams, send the hit, navigate, then
     * set the next-page spm.
     */
    @Override
    public void b(DXRuntimeContext dxRuntimeContext, DXEvent event, Object[] args) {
        // args[1..3] (args[0..2] for rich-text clicks, whose URL comes from the event) are cast
        // directly, so the caller must supply at least four (three) arguments and these three must
        // be strings or null; anything else throws ClassCastException.
        int offset = event instanceof DXAriseBaseRichTextWidgetNode.UrlClickEvent ? 0 : 1;
        String spm = (String) args[offset];
        String scm = (String) args[offset + 1];
        String clickTrackInfo = (String) args[offset + 2];
        JSONObject trackParams = null;
        String pageName = null;
        String trackEventName = null;
        String url = null;
        if (event instanceof DXAriseBaseRichTextWidgetNode.UrlClickEvent) {
            // 富文本链接点击时，url取自事件本身
            DXAriseBaseRichTextWidgetNode.UrlClickEvent urlClickEvent = (DXAriseBaseRichTextWidgetNode.UrlClickEvent) event;
            url = urlClickEvent.getUrl();
            // Needs at least seven arguments so that indices 3 to 6 exist; with six or fewer, only
            // the event URL and the three positional strings are used.
            if (args.length > 6) {
                // Index 3 holds trackParams here; spm, scm and clickTrackInfo above were read from
                // indices 0 to 2.
                Object trackParamsObj = args[3];
                Object pageNameObj = args[4];
                Object trackEventNameObj = args[5];
                Object spmObj = args[6];
                // Optional values of the wrong type are skipped and stay null, so a non-JSONObject
                // trackParams falls back to an empty object below.
                if (trackParamsObj instanceof JSONObject) {
                    trackParams = (JSONObject) trackParamsObj;
                }
                if (pageNameObj instanceof String) {
                    pageName = (String) pageNameObj;
                }
                if (trackEventNameObj instanceof String) {
                    trackEventName = (String) trackEventNameObj;
                }
                // A non-empty positional spm wins, and the late spm is only a fallback: spm ""
                // with args[6] "a.b" gives "a.b".
                if (spmObj instanceof String && TextUtils.isEmpty(spm)) {
                    spm = (String) spmObj;
                }
            }
        } else {
            // Needs at least eight arguments: index 0 is the URL, 1 to 3 were read above, and 4 to
            // 7 mirror the rich-text layout shifted up by one.
            if (args.length > 7) {
                Object urlObj = args[0];
                Object trackParamsObj = args[4];
                Object pageNameObj = args[5];
                Object trackEventNameObj = args[6];
                Object spmObj = args[7];
                if (urlObj instanceof String) {
                    url = (String) urlObj;
                }
                if (trackParamsObj instanceof JSONObject) {
                    trackParams = (JSONObject) trackParamsObj;
                }
                if (pageNameObj instanceof String) {
                    pageName = (String) pageNameObj;
                }
                if (trackEventNameObj instanceof String) {
                    trackEventName = (String) trackEventNameObj;
                }
                if (spmObj instanceof String && TextUtils.isEmpty(spm)) {
                    spm = (String) spmObj;
                }
            }
        }
        if (trackParams == null) {
            //如果没有trackParams，应该使用new一个作为trackParams，避免空指针
            trackParams = new JSONObject();
        }
        if (!TextUtils.isEmpty(spm) && !trackParams.containsKey("spm")) {
            //当trackParams没有spm字段，同时传入了spm时，补上spm
            trackParams.put("spm", spm);
        }
        if (!TextUtils.isEmpty(scm)) {
            //如果传入了SCM，更新trackParams中的SCM
            trackParams.put("scm", scm);
        }
        // Like scm, a non-empty clickTrackInfo overwrites any value already in trackParams, while
        // spm only fills a gap.
        if (!TextUtils.isEmpty(clickTrackInfo)) {
            trackParams.put("clickTrackInfo", clickTrackInfo);
        }

        // The hit API takes string values, so each non-null value is stringified by concatenation
        // (the number 3 becomes "3") and null-valued keys are dropped.
        HashMap<String, String> params = new HashMap<>();
        Set<Map.Entry<String, Object>> entries = trackParams.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            if (entry.getValue() != null) {
                String newValue = "" + entry.getValue();
                params.put(entry.getKey(), newValue);
            }
        }

        // The hit is sent with event id 2101 only when both names are non-empty; navigation below
        // does not depend on it.
        if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(trackEventName)) {
            TrackUtil.sendCustomHit(2101, pageName, trackEventName, params);
        }
        if (!TextUtils.isEmpty(url)) {
            boolean hasItemScm;
            boolean hasClickTrackInfo;
            String scmValue = null;
            String clickTrackInfoValue = null;

            // Values already in the URL take precedence: with url "x?scm=a" and scm "b", scm is
            // not appended, but spm is appended whenever it is non-empty.
            Uri originalUri = Uri.parse(url);
            hasItemScm = !TextUtils.isEmpty(originalUri.getQueryParameter("scm"));
            hasClickTrackInfo = !TextUtils.isEmpty(originalUri.getQueryParameter("clickTrackInfo"));
            if (!hasItemScm) {
                scmValue = scm;
            }
            if (!hasClickTrackInfo) {
                clickTrackInfoValue = clickTrackInfo;
            }
            Dragon navigationStarter = Dragon.fromUrl(dxRuntimeContext.getContext(), url);
            if (!TextUtils.isEmpty(spm)) {
                navigationStarter.appendQueryParameter("spm", spm);
            }
            if (!TextUtils.isEmpty(scmValue)) {
                navigationStarter.appendQueryParameter("scm", scmValue);
            }
            if (!TextUtils.isEmpty(clickTrackInfoValue)) {
                navigationStarter.appendQueryParameter("clickTrackInfo", clickTrackInfoValue);
            }
            // Start is called only after all query parameters have been appended.
            navigationStarter.start();
        }
        // Runs whether or not a URL was opened, after navigation has started.
        TrackUtil.setNextPageSpm(trackParams);
    }
}
