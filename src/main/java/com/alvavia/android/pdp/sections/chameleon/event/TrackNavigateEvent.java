/*
 * Runs one of two behaviours, chosen by the event type fixed at construction. Type 0 treats the
 * arguments as a navigation. It may redirect to login first, then posts a TrackingEvent for the
 * section and opens the URL by one of four routes chosen by click name and spm. Any other type
 * builds a homepage spm and parameter map from the arguments and template data, then tags the
 * native view for exposure. It sends a custom hit instead when there is no view or preparation
 * fails. Both paths swallow exceptions.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.eventcenter.SkuStateEvent;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.core.Config;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public final class TrackNavigateEvent extends com.taobao.android.dinamicx.b_2 {
    /**
     * 0 selects the navigate-and-track path; every other value selects the exposure path.
     */
    public final int eventType;

    /** The container whose "change address" was tapped, kept until the address page answers. */
    public static com.zalnotra.android.chameleon.view.ChameleonContainer addressContainer;

    public TrackNavigateEvent(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {

    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        switch (eventType) {
            case 0:
                // Fewer than four arguments make the event do nothing. Layout: [0] URL, [1] spm C,
                // [2] spm D, [3] click name, and an optional JSONObject [4] of extra params.
                if (args.length >= 4) {
                    try {
                        Context context = dxRuntimeContext.getContext();
                        // Becomes true when the login page was opened because the user is logged
                        // out; in that case all tracking and navigation for this tap are skipped.
                        boolean isLoggedIn = false;
                        //需要登录且未登录时跳转登录页
                        if (args.length > 4 && args[4] instanceof JSONObject) {
                            JSONObject extraParams = (JSONObject) args[4];
                            if (extraParams.containsKey("needLogin")
                                && extraParams.getString("needLogin").equals("true")) {
                                if (!LazAccountProvider.getInstance().isLoggedIn()) {
                                    isLoggedIn = true;
                                    String deepLinkUrl = "shopapp://native.m.shop.example/login?bizScene=component_kit";
                                    Dragon.fromUrl(context, deepLinkUrl).start();
                                }
                            }
                        }
                        if (!isLoggedIn) {
                            SectionModel sectionModel = null;
                            View dinamicView = dxRuntimeContext.getRootView();
                            if (dinamicView.getTag(R.id.pdp_dx_tag_section_models) instanceof SectionModel) {
                                sectionModel = (SectionModel) dinamicView
                                    .getTag(R.id.pdp_dx_tag_section_models);
                            }
                            String url = (String) args[0];
                            String spmc = (String) args[1];
                            String spmd = (String) args[2];
                            String arg1 = (String) args[3];
                            JSONObject extra = null;
                            if (args.length > 4 && args[4] instanceof JSONObject) {
                                extra = (JSONObject) args[4];
                            }
                            // The section model stays null when the root view carries no
                            // SectionModel tag.
                            TrackingEvent trackingEvent = TrackingEvent
                                .ofTypeForSection(1274,
                                    sectionModel);
                            trackingEvent.spmc = spmc;
                            trackingEvent.spmd = spmd;
                            trackingEvent.arg1 = arg1;
                            // Extra params are copied into the event's own map, which later also
                            // feeds the next-page properties.
                            if (extra != null) {
                                trackingEvent.extraParams.putAll(extra);
                            }
                            EventCenter2.getInstance()
                                .post(trackingEvent);
                            LoginUtils.logInfo("spmc :" + spmc + "  spmd :" + spmd + "  arg1 :" + arg1
                                + "  extraParams :" + trackingEvent.extraParams);
                            // An empty URL still posts the tracking event above but opens nothing.
                            if (!TextUtils.isEmpty(url)) {
                                String spm = TrackingHelper.buildSpm(spmc, spmd);
                                // The spm built from spm C and D is appended to the URL before any
                                // of the routes below use it.
                                String finalUrl = TrackingHelper.appendSpmToUrl(url, spm);
                                //评论相关入口通过 SkuStateEvent 打开
                                boolean updateH5 = false;
                                // Review entries are spm C "ratings_reviews" with spm D
                                // "view_all", "ratings_reviews_view_all",
                                // "ratings_reviews_contents" or "ai_review".
                                if (!TextUtils.isEmpty(url)
                                    && TextUtils.equals("ratings_reviews", spmc)
                                    && (TextUtils.equals("view_all", spmd)
                                    || TextUtils.equals("ratings_reviews_view_all", spmd)
                                    || TextUtils.equals("ratings_reviews_contents", spmd)
                                    || TextUtils.equals("ai_review", spmd)
                                )
                                ) {
                                    updateH5 = true;
                                }
                                // The click name is checked before the review flag, so the two
                                // for-result routes win. Change-address stores the container and
                                // opens for result 669, store clicks open for result 670, review
                                // entries post a SkuStateEvent and everything else opens normally.
                                if (TextUtils.equals("delivery_changeAddress", arg1)) {
                                    addressContainer = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
                                    Dragon.fromUrl(dxRuntimeContext.getContext(), finalUrl)
                                        .startForResult(669);
                                } else if (TextUtils.equals("pdp_store_click", arg1)) {
                                    Dragon
                                        .fromUrl(dxRuntimeContext.getContext(), finalUrl)
                                        .startForResult(670);
                                } else if (updateH5) {
                                    EventCenter2.getInstance().post(new SkuStateEvent(true, finalUrl));
                                } else {
                                    Dragon.fromUrl(dxRuntimeContext.getContext(), finalUrl)
                                        .start();
                                }
                                LoginUtils.logInfo("finalUrl:" + finalUrl);
                            }
                            // Every key in the event's extra params, which include args[4], is
                            // copied as a string into the default tracker's next-page properties;
                            // this runs even when the URL was empty.
                            if (extra != null) {
                                HashMap<String, String> map = new HashMap<>();
                                for (String key : trackingEvent.extraParams.keySet()) {
                                    map.put(key, trackingEvent.extraParams.getString(key));
                                }
                                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(map);
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            default:
                // Exposure layout: [0] block, [1] page name, [2] track name, an optional track
                // info string [3] and an optional JSONObject [4] of extra params.
                if (args.length < 1) {
                    return;
                }
                JSONObject data = dxRuntimeContext.getData();
                View nativeView = dxRuntimeContext.getNativeView();
                // Declared outside the try so that the failure report below can use whatever was
                // gathered.
                String spm = null, block = null;
                try {
                    block = (String) args[0];
                    String pageName = (String) args[1];
                    String trackName = (String) args[2];
                    HashMap<String, String> params = new HashMap<>();

                    if (args.length < 3) {
                        return;
                    }

                    // Worked example: page "flash" with track name "item_1" gives
                    // "a2a4p.homepage.flash.item_1"; an empty or literal "null" track name gives
                    // "a2a4p.homepage.flash".
                    if (!TextUtils.isEmpty(trackName) && !"null".equals(trackName)) {
                        spm = "a2a4p.homepage."
                            + pageName
                            + "." + trackName;
                    } else {
                        spm = "a2a4p.homepage."
                            + pageName;
                    }
                    if (!TextUtils.isEmpty(spm)) {
                        params.put("spm", spm);
                    }

                    String trackInfo = null;
                    // Only indexes 3 and 4 are read, and later arguments are ignored; a non-String
                    // track info or a non-JSONObject param list is skipped.
                    for (int index = 3; index < args.length; index++) {
                        switch (index) {
                            case 3:
                                trackInfo = args[index] instanceof String ? (String) args[index] : null;
                                if (!TextUtils.isEmpty(trackInfo)) {
                                    params.put("trackInfo", trackInfo);
                                }
                                break;
                            case 4:
                                Object paramList = args[index];
                                if (!(paramList instanceof JSONObject)) {
                                    break;
                                }
                                HashMap<String, String> map = new HashMap<>();
                                HomepageTracker.addParamsFromJson(map, (JSONObject) paramList);
                                if (map.size() > 0) {
                                    params.putAll(map);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // Stays true unless the template data carries a non-empty "dataFrom", which is
                    // then also copied into the params.
                    boolean dataFromUnknown = true;
                    if (data != null && data.containsKey("dataFrom")) {
                        String dataFrom = data.getString("dataFrom");
                        if (!TextUtils.isEmpty(dataFrom)) {
                            dataFromUnknown = false;
                            params.put("dataFrom", dataFrom);
                        }
                    }

                    params.put("dinamic", "3.0");
                    // Template name and fetch version come from the runtime's template item when
                    // one exists, e.g. version 12 is stored as "12".
                    DXTemplateItem item = dxRuntimeContext.getDxTemplateItem();
                    if (item != null) {
                        params.put("templateName", item.name);
                        params.put("fetchVersion", Long.toString(item.version));
                    }

                    // Without a native view there is nothing to tag, so a view-empty hit carrying
                    // the spm is sent instead.
                    if (nativeView == null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("spm", spm);
                        map.put("scm", null);
                        HomepageTracker.sendCustomHit("/lz_home.home.dinamic3_view_empty", map);
                        return;
                    }

                    // Only the exposure spm gets the data's "suffixViewId", e.g.
                    // "a2a4p.homepage.flash.item_1.3"; the params keep the plain spm.
                    String exposureSpm = spm;
                    if (data != null && data.containsKey("suffixViewId")) {
                        String suffixViewId = data.getString("suffixViewId");
                        if (!TextUtils.isEmpty(suffixViewId)) {
                            exposureSpm = spm + "." + suffixViewId;
                        }
                    }

                    // An empty block argument falls back to the data's "block" value.
                    if (TextUtils.isEmpty(block) && data != null
                        && data.containsKey("block")) {
                        block = data.getString("block");
                    }

                    if (Config.DEBUG) {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXHPExp", "arg1: " + block + " ,params: " + params);
                    }

                    HomepageTracker.tagExposure(nativeView, block, exposureSpm, params, dataFromUnknown);
                } catch (Exception e) {
                    // A failure during preparation is reported as a custom hit carrying the spm
                    // and block gathered so far and whether homepage exposure is enabled.
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("DXHPExp", "prepare auto user track event: " + e);
                    HashMap<String, String> params = new HashMap<>();
                    if (!TextUtils.isEmpty(spm)) {
                        params.put("spm", spm);
                    }
                    params.put("block", block);
                    params.put("hpRenderFlag", Boolean.toString(HomepageTracker.exposureEnabled));
                    HomepageTracker.sendCustomHit("lz_home.home.chameleon_exp_exception", params);
                }
        }
    }
}
