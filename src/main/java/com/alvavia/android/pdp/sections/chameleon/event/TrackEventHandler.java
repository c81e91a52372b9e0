/*
 * Handles template events in one of three modes fixed by kind at construction. Kind 0 posts a
 * click TrackingEvent for the section model tagged on the root view through EventCenter2, then
 * opens the given URL. Kind 1 only opens a URL. Every other kind builds an spm, scm and trackInfo
 * map and sends a homepage exposure hit. It sends a custom hit instead when the native view is
 * missing or when building the map throws.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

public final class TrackEventHandler extends b_2 {
    /**
     * 0 selects click tracking with navigation, 1 opens a URL, and every other value selects
     * exposure tracking.
     */
    public final int kind;

    public TrackEventHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(Object[] args, DXRuntimeContext runtimeContext) {}

    @Override
    public void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] args) {
        JSONObject obj = null;
        switch (kind) {
            case 0:
                // Click events need url, spmc, spmd and arg1 at args[0] to args[3]; with fewer,
                // the event is dropped without logging.
                if (args.length >= 4) {
                    try {
                        SectionModel sectionModel;
                        View rootView = runtimeContext.getRootView();
                        // A missing tag, or a tag of another type, leaves sectionModel null, and
                        // the event is still built with it.
                        if (rootView.getTag(R.id.pdp_dx_tag_section_models) instanceof SectionModel) {
                            sectionModel = (SectionModel) rootView.getTag(R.id.pdp_dx_tag_section_models);
                        } else {
                            sectionModel = null;
                        }
                        String url = (String) args[0];
                        String spmc = (String) args[1];
                        String spmd = (String) args[2];
                        String arg1 = (String) args[3];
                        // An optional JSONObject at args[4] is merged into the event's extra
                        // params.
                        if (args.length > 4 && args[4] instanceof JSONObject) {
                            obj = (JSONObject) args[4];
                        }
                        TrackingEvent trackingEvent = TrackingEvent.ofTypeForSection(1274, sectionModel);
                        trackingEvent.spmc = spmc;
                        trackingEvent.spmd = spmd;
                        trackingEvent.arg1 = arg1;
                        if (obj != null) {
                            trackingEvent.extraParams.putAll(obj);
                        }
                        EventCenter2.getInstance().post(trackingEvent);
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("DXPDPClick", new StringBuilder("spmc :").append(spmc).append("  spmd :").append(spmd).append("  arg1 :").append(arg1).append("  extraParams :").append(trackingEvent.extraParams).toString());
                        // Navigation runs after the event is posted and only for a non-empty url;
                        // a failure here is logged through ReviewUtils, and the posted event
                        // stands.
                        if (!TextUtils.isEmpty(url)) {
                            Dragon.fromUrl(rootView.getContext(), url).start();
                        }
                    } catch (Exception e) {
                        ReviewUtils.logError("handleClickEvent: ", e, "DXPDPClick");
                    }
                }
                return;
            case 1:
                if (args.length >= 1) {
                    try {
                        String arg = (String) args[0];
                        Context ctx = runtimeContext.getContext();
                        // Needs a non-empty URL and an available context; failures go to
                        // DisplayTypeMonitor rather than being rethrown.
                        if (!(TextUtils.isEmpty(arg) || ctx == null)) {
                            Dragon.fromUrl(ctx, arg).start();
                        }
                    } catch (Exception e) {
                        DisplayTypeMonitor.commitHandleEventException("DXLazOpenThirdUrlEventHandler", e.toString());
                    }
                }
                return;
            default:
                // args[0] is the block; with fewer than four args, the event ends with nothing
                // sent.
                if (args.length >= 1) {
                    String block = null;
                    String spm = null;
                    JSONObject data = runtimeContext.getData();
                    View nativeView = runtimeContext.getNativeView();
                    try {
                        block = (String) args[0];
                        String scm;
                        String trackInfo;
                        String tmp;
                        HashMap<String, String> trackArgs = new HashMap<>();
                        if (args.length >= 4) {
                            spm = (String) args[1];
                            if (!TextUtils.isEmpty(spm)) {
                                // An spm of a single segment takes spmd from the data: "banner"
                                // with spmd "3" gives "a2a4p.homepage.banner.3". "banner.2"
                                // already has two segments, so it gives "a2a4p.homepage.banner.2".
                                if (spm.split("\\.").length < 2 && data != null && data.containsKey("spmd")) {
                                    String spmd = data.getString("spmd");
                                    if (!TextUtils.isEmpty(spmd)) {
                                        spm = spm + "." + spmd;
                                    }
                                }
                                spm = "a2a4p.homepage." + spm;
                            } else {
                                // With no spm argument, it is built from the data: spmc "c1" and
                                // spmd "d1" give "a2a4p.homepage.c1.d1", and no spmc leaves
                                // "a2a4p.homepage".
                                spm = "a2a4p.homepage";
                                if (data != null && data.containsKey("spmc") && !TextUtils.isEmpty(data.getString("spmc"))) {
                                    spm = "a2a4p.homepage." + data.getString("spmc");
                                    if (data.containsKey("spmd") && !TextUtils.isEmpty(data.getString("spmd"))) {
                                        spm = spm + "." + data.getString("spmd");
                                    }
                                }
                            }
                            scm = (String) args[2];
                            trackInfo = (String) args[3];
                            if (!TextUtils.isEmpty(spm)) {
                                trackArgs.put("spm", spm);
                            }
                            if (!TextUtils.isEmpty(scm)) {
                                trackArgs.put("scm", scm);
                            }
                            if (!TextUtils.isEmpty(trackInfo)) {
                                trackArgs.put("trackInfo", trackInfo);
                            }
                            // Extra params come either from a JSONObject at args[4], flattened by
                            // HomepageTracker, or from "key=value" strings from args[4] on. A
                            // string that does not split into exactly two parts, such as "flag" or
                            // "a=b=c", is dropped.
                            if (args.length > 4) {
                                if (args[4] instanceof JSONObject) {
                                    HashMap<String, String> extendArgs = new HashMap<>();
                                    HomepageTracker.addParamsFromJson(extendArgs, (JSONObject) args[4]);
                                    if (extendArgs.size() > 0) {
                                        trackArgs.putAll(extendArgs);
                                    }
                                } else {
                                    for (int j = 4; j < args.length; j++) {
                                        tmp = (String) args[j];
                                        if (!TextUtils.isEmpty(tmp)) {
                                            String[] param = tmp.split("=");
                                            if (param.length == 2) {
                                                trackArgs.put(param[0], param[1]);
                                            }
                                        }
                                    }
                                }
                            }
                            // The hit counts as native when the data has no dataFrom or an empty
                            // one; otherwise dataFrom is copied into the params.
                            boolean fromNative = false;
                            if (data != null && data.containsKey("dataFrom")) {
                                tmp = data.getString("dataFrom");
                                if (!TextUtils.isEmpty(tmp)) {
                                    trackArgs.put("dataFrom", tmp);
                                } else {
                                    fromNative = true;
                                }
                            } else {
                                fromNative = true;
                            }
                            trackArgs.put("dinamic", "3.0");
                            // Without a native view, only spm and scm go out in a "view empty"
                            // custom hit, and no exposure is sent.
                            if (nativeView == null) {
                                HashMap<String, String> emptyArgs = new HashMap<>();
                                emptyArgs.put("spm", spm);
                                emptyArgs.put("scm", scm);
                                HomepageTracker.sendCustomHit("/lz_home.home.dinamic3_view_empty", emptyArgs);
                                return;
                            }
                            // An empty block argument falls back to the data's "block" value.
                            if (TextUtils.isEmpty(block) && data != null && data.containsKey("block")) {
                                block = data.getString("block");
                            }
                            HomepageTracker.sendExposureHit(block, trackArgs, fromNative);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        // A failure, such as a non-String argument, is logged and reported as a
                        // custom hit with the spm built so far (if any), the block and the
                        // exposure flag.
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("DXHPManualExp", "prepare auto user track event: " + e);
                        HashMap<String, String> errorArgs = new HashMap<>();
                        if (!TextUtils.isEmpty(spm)) {
                            errorArgs.put("spm", spm);
                        }
                        errorArgs.put("block", block);
                        errorArgs.put("hpRenderFlag", Boolean.toString(HomepageTracker.exposureEnabled));
                        HomepageTracker.sendCustomHit("lz_home.home.chameleon_manual_exp_exception", errorArgs);
                        return;
                    }
                }
                return;
        }
    }
}
