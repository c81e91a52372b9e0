/*
 * Routes DinamicX template events to one of four behaviours picked by the eventType given to the
 * constructor: posting a manual exposure tracking event, loading filtered items, opening a
 * Chameleon dialog, or sending a homepage refresh broadcast. Each call to b reads positional
 * arguments from the objects array, and their layout differs per branch. Tracking reads the
 * section model from a tag on the DinamicX root view, so the view must be tagged before the event
 * fires. Errors raised inside the try blocks of the first three branches are caught there.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.boardlist.filter.FilterMgr;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.CMLDialogCenter;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Objects;

public final class PdpActionEventHandler extends com.taobao.android.dinamicx.b_2 {
    /**
     * Fixed for the life of the handler: 0 is manual exposure, 1 is filtering, 2 shows a dialog,
     * and any other value sends the refresh broadcast.
     */
    public final int eventType;

    public PdpActionEventHandler(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] objects) {
        switch (eventType) {
            case 0: {
                // 处理手工曝光
                if (objects.length >= 3) {
                    // Only reached with at least three arguments; the first three are cast to
                    // String as spmc, spmd and arg1, so a non-String in any of them throws
                    // ClassCastException into the catch below.
                    try {
                        View rootView = dxRuntimeContext.getRootView();
                        // When the tag is missing or holds another type, sectionModel is null and
                        // is still passed to ofTypeForSection.
                        SectionModel sectionModel = rootView.getTag(R.id.pdp_dx_tag_section_models) instanceof SectionModel ? (SectionModel) rootView.getTag(R.id.pdp_dx_tag_section_models) : null;

                        String spmc = (String) objects[0];
                        String spmd = (String) objects[1];
                        String arg1 = (String) objects[2];
                        JSONObject extraParamsObj = null;
                        // A fourth argument is optional and used only when it is a JSONObject; a
                        // string holding JSON, for example, is ignored.
                        if (objects.length > 3 && objects[3] instanceof JSONObject) {
                            extraParamsObj = (JSONObject) objects[3];
                        }
                        TrackingEvent trackingEvent = null;
                        // With a null or empty arg1 nothing is posted, yet the log line below
                        // still runs; for objects {"c","d",""} it logs an empty arg1 and
                        // extraParams11 as null.
                        if (!TextUtils.isEmpty(arg1)) {
                            trackingEvent = TrackingEvent.ofTypeForSection(1275, sectionModel);
                            trackingEvent.spmc = spmc;
                            trackingEvent.spmd = spmd;
                            trackingEvent.arg1 = arg1;
                            if (extraParamsObj != null) {
                                // Keys from the extra object are added into the event's
                                // extraParams before posting.
                                trackingEvent.extraParams.putAll(extraParamsObj);
                            }
                            EventCenter2.getInstance().post(trackingEvent);
                        }
                        AppLogger.log("ManualExpEvent", "spmc :" + spmc
                                + "  spmd :" + spmd
                                + "  arg1 :" + arg1
                                + "  extraParams11:" + (trackingEvent != null ? trackingEvent.extraParams : null));
                    } catch (Exception e) {
                        ReviewUtils.logError("handleClickEvent: ", e, "ManualExpEvent");
                    }
                }
                break;
            }
            case 1: {
                // 筛选
                try {
                    // Needs two arguments; objects[1] is turned to text and parsed by fastjson, so
                    // a missing argument or text that is not valid JSON throws and is caught
                    // below.
                    String idPath = objects[0].toString();
                    JSONObject filterObj = JSON.parseObject(objects[1].toString());
                    // The parsed filter and the runtime context are handed to FilterMgr together
                    // with a fixed handler name string.
                    FilterMgr.loadFilteredItems(
                            dxRuntimeContext,
                            filterObj,
                            "DXMRVFilterPopupUpdateEventHandler");
                } catch (Throwable tr) {
                }
                break;
            }
            case 2: {
                try {
                    // Seven arguments are required and an eighth is optional; with fewer than
                    // seven the method returns without showing anything or logging.
                    if (objects.length < 7) {
                        return;
                    }

                    for (int i = 0; i < objects.length; i++) {
                        Objects.toString(objects[i]);
                    }

                    // Every slot is type-checked, so a value of the wrong type becomes null
                    // instead of throwing; for example a String in slot 1 leaves requestParams
                    // null while the dialog can still be shown.
                    String templateName = objects[0] instanceof String ? (String) objects[0] : null;
                    JSONObject requestParams = objects[1] instanceof JSONObject ? (JSONObject) objects[1] : null;
                    String bizCode = objects[2] instanceof String ? (String) objects[2] : null;
                    JSONObject config = objects[3] instanceof JSONObject ? (JSONObject) objects[3] : null;
                    JSONObject extraData = objects[4] instanceof JSONObject ? (JSONObject) objects[4] : null;
                    JSONObject pageData = objects[5] instanceof JSONObject ? (JSONObject) objects[5] : null;
                    JSONObject dialogData = objects[6] instanceof JSONObject ? (JSONObject) objects[6] : null;
                    JSONObject bodyData = objects.length > 7 && objects[7] instanceof JSONObject ? (JSONObject) objects[7] : null;

                    Activity activity = ChameleonWidgetUtil.getActivity(dxRuntimeContext);
                    Chameleon chameleon = ChameleonWidgetUtil.getChameleon(dxRuntimeContext);
                    CMLDialogCenter dialogCenter = chameleon != null ? chameleon.getDialogCenter() : null;

                    // Both the Activity and the dialog center come from the runtime context; if
                    // either is missing, the event ends quietly with no dialog.
                    if (activity != null && dialogCenter != null) {
                        Chameleon chameleon2 = ChameleonWidgetUtil.getChameleon(dxRuntimeContext);
                        String chameleonDomain = chameleon2 != null ? chameleon2.getDomainName() : null;

                        // All eight values go into one DialogTemplateParams, which showDialog then
                        // receives along with the Activity.
                        DialogTemplateParams params = new DialogTemplateParams(templateName);
                        params.setRequestParams(requestParams);
                        params.setBizCode(bizCode);
                        params.setExtraData(extraData);
                        params.setPageData(pageData);
                        params.setConfig(config);
                        params.setDialogData(dialogData);
                        params.setBodyData(bodyData);
                        // The templateName given to the constructor is set again last.
                        params.setTemplateName(templateName);
                        dialogCenter.showDialog(activity, params);
                    }
                } catch (Throwable tr) {
                    // Failures are both logged and reported to DisplayTypeMonitor under a fixed
                    // handler name with the throwable's text.
                    AppLogger.e(PdpActionEventHandler.class.getSimpleName(), PdpActionEventHandler.class.getSimpleName() + " report error " + tr.getMessage());
                    DisplayTypeMonitor.commitHandleEventException("DXLazShowDialogEventHandler", tr.toString());
                }
                break;
            }
            default:
                // Any other eventType ignores the arguments and sends a local broadcast with
                // action EVENT_HOMEPAGE_REFRESH; it is skipped when the runtime context or its
                // Android Context is null.
                if (dxRuntimeContext != null && dxRuntimeContext.getContext() != null) {
                    Intent intent = new Intent("EVENT_HOMEPAGE_REFRESH");
                    LocalBroadcastManager.getInstance(dxRuntimeContext.getContext()).sendBroadcast(intent);
                }
                break;
        }
    }

    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {
    }
}
