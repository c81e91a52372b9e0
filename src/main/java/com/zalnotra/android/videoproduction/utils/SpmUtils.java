/*
 * Builds tracking identifiers of the form A.B.C.D and sends exposure, click and custom events
 * through the UT analytics tracker. Segment A comes from the SessionRuntime config, and segment B
 * is usually one of the page constants below. Exposures go through _exposure, which builds an
 * event-2201 map and hands it to a_2.b. The click methods build event-2101 or control-hit maps and
 * send them to the default tracker. setExposureTag registers a view with the tracker and takes its
 * spm from a page URL's query.
 */
package com.zalnotra.android.videoproduction.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.analytics.core.model.LogField;
import com.ali.ha.fulltrace.a_2;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class SpmUtils {

    public static final String KEY_SPM_KEY_SPM_URL = "spm-url";
    public static final String KEY_SPM_KEY_SPM_PRE = "spm-pre";
    public static final String KEY_SPM_KEY_SPM_CNT = "spm-cnt";
    public static final String KEY_SPM_KEY_SPM = "spm";
    public static final String KEY_SPM_KEY_SCM = "scm";

    //B position
    public static final String SPM_B_POST_DETAIL = "sv_post_detail";
    public static final String SPM_B_CAMERA = "sv_camera_home";
    public static final String SPM_B_SELECT_HASHTAG = "sv_video_select_hashtag";
    public static final String SPM_B_ALBUM = "sv_local_album";
    public static final String SPM_B_SELECT_PRODUCT = "sv_video_select_product";
    public static final String SPM_B_SEARCH_PRODUCT = "sv_video_search_product";
    public static final String SPM_B_PLAY_PAGE = "sv_video_play_preview_page";
    public static final String SPM_B_CLIP = "sv_edit";
    public static final String SPM_B_UPLOAD = "sv_upload";
    public static final String SPM_B_SELECT_COVER = "sv_video_cover_page";

    public static final String PAGE_VIDEO_STICKER_PAGE = "sv_video_sticker_page";

    // ut for video submit result
    public static final String UT_PAGE_SPM_VIDEO_SUBMIT_TO_POST = "a211g0.sv_post_detail.video_submit_result.1";

    /**
     * 拼接spm，规则如下：
     * 段1.段2.段3.段4
     * 1. 段1：A位，取自运行时配置
     * 2. 段二：B位，业务自定义
     * 3. 段三：C位，模块位
     * 4. 段四：D位，模块内的位置
     *
     * @param spmB B位，业务自定义
     * @param spmC C位，模块位
     * @param spmD D位，模块内的位置
     * @return 如：a1z5e.detail.iteminfo.1
     */
    public static String buildSpm(String spmB, String spmC, String spmD) {
        // "%1s" sets a minimum width of 1, not an argument position, so the four values fill the
        // slots in order and a null segment prints as "null". With A set to "a1",
        // buildSpm("sv_camera_home", "record", "1") gives "a1.sv_camera_home.record.1".
        String formatSpm = "%1s.%2s.%3s.%4s";
        return String.format(formatSpm, SessionRuntime.getInstance().getConfig().getSpmA(), spmB, spmC, spmD);
    }

    /**
     * 拼接URL上的spm参数
     */
    public static String buildSpmUrl(String url, String spm) {
        Uri uri = Uri.parse(url);
        // appendQueryParameter encodes the value and adds a new spm parameter. It does not replace
        // one already in the URL.
        uri = uri.buildUpon().appendQueryParameter(KEY_SPM_KEY_SPM, spm).build();
        return uri.toString();
    }


    /**
     * 曝光埋点
     *
     * @param pageName 页面名，同时作为SPM的B位值
     * @param spmC    埋点SPM的C位值
     * @param spmD    埋点SPM的D位值
     * @param arg1    埋点的arg1
     * @param utParam 自定义埋点参数
     */
    public static void exposure(String pageName, String spmC, String spmD, String arg1, Map<String, String> utParam) {
        // pageName is both the page of the event and the B segment of its spm.
        String spm = buildSpm(pageName, spmC, spmD);
        _exposure(pageName, spm, arg1, utParam);
    }

    public static void exposure(String pageName, String spmC, String spmD, String arg1) {
        String spm = buildSpm(pageName, spmC, spmD);
        _exposure(pageName, spm, arg1, null);
    }

    /**
     * 曝光埋点，不带spm
     *
     * @param arg1    埋点的arg1
     * @param utParam 自定义埋点参数
     */
    public static void exposure(String pageName, String arg1, Map<String, String> utParam) {
        _exposure(pageName, null, arg1, utParam);
    }

    /**
     * utParam entries are merged after the builder's own fields, so they can override them. A
     * non-empty spm is put last, so it wins over any "spm" key in utParam.
     */
    private static void _exposure(String pageName, String spm, String arg1, @Nullable Map<String, String> utParam) {
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                pageName,
                2201,   // 事件 id
                arg1,
                null,
                null,
                null
        );
        Map<String, String> build = builder.build();
        if (utParam != null) {
            build.putAll(utParam);
        }
        if (!TextUtils.isEmpty(spm)) {
            build.put("spm", spm);
        }
        a_2.b(build);
    }

    /**
     * 点击埋点
     */
    public static void trackClickEvent(String pageName, String eventName, String spm, Map<String, String> utParam) {
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                pageName,
                2101,    // 事件 id
                eventName,
                "",
                "",
                utParam
        );
        // utParam is passed both to the constructor and to setProperties. Unlike _exposure, spm is
        // set here without an emptiness check.
        if (utParam != null) {
            builder.setProperties(utParam);
        }
        builder.setProperty("spm", spm);
        getTracker().send(builder.build());
    }

    public static void sendClick(String page_spm, String args1, HashMap<String, String> utParam) {
        // page_spm becomes the page name of the control hit, and args1 becomes the control name.
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page_spm, args1);
        if (utParam != null) {
            builder.setProperties(utParam);
        }
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.send(builder.build());
    }

    public static void sendCustomTrack(String page_spm, String category, HashMap<String, String> utParam) {
        // category is the event name, and page_spm is attached as the event page.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(category);
        builder.setEventPage(page_spm);
        if (utParam != null) {
            builder.setProperties(utParam);
        }
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.send(builder.build());
    }

    private static UTTracker getTracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }

    public static void sendOnClickEvent(String pageName, String spmCD, Map<String, String> utParam, String spm) {
        // When the caller passes a map, the spm entry is written into that same map.
        if (utParam == null) {
            utParam = new HashMap<>();
        }
        if (!TextUtils.isEmpty(spm)) {
            utParam.put("spm", spm);
        }
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, spmCD);
        builder.setProperties(utParam);
        Map<String, String> build = builder.build();
        // After building, the ARG1 field of the sent map is set to spmCD explicitly.
        build.put(LogField.ARG1.toString(), spmCD);
        getTracker().send(build);
    }

    /**
     * A null args gets a fresh map, while a caller's map receives the spm entry. The spm stays
     * "unknown" when the URL is empty or getQueryParameter throws, which it does for opaque URIs
     * such as "mailto:x". For a hierarchical URL with no spm parameter it becomes null.
     */
    public static void setExposureTag(View v, String pageSpnCnt, String pageSpmUrl, Map<String, String> args) {
        if (args == null) {
            args = new HashMap<>();
        }
        String spm = "unknown";
        if (!TextUtils.isEmpty(pageSpmUrl)) {
            Uri pageSpmUrl1 = Uri.parse(pageSpmUrl);
            if (pageSpmUrl1 != null) {
                try {
                    spm = pageSpmUrl1.getQueryParameter("spm");
                } catch (Exception e) {
                    e.getMessage();
                }

                if (!TextUtils.isEmpty(spm)) {
                    args.put("spm", spm);
                }
            }
        }
        getTracker().setExposureTag(v, pageSpnCnt, spm, args);
    }
}
