/*
 * Wraps DinamicX template download, view creation and rendering with AppMonitor statistics events,
 * all committed under one registered module and monitor point. Callers report download start and
 * finish themselves. createTemplateView and the two render methods commit a start event and then
 * call the engine. Every event carries the engine's b() value as bizType, a monitorType string
 * naming the step, and template or count dimensions. Failures while building or committing an
 * event go to reportException with a per-step code instead of reaching the caller.
 */
package com.zalnotra.android.chameleon;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DxMonitor {
    static {
        // Runs once at class initialisation, so registration happens before any static method here
        // can commit. Every key that the methods of this class set on a DimensionValueSet appears
        // in these twelve names, so keep the two in step when adding a key.
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("bizType");
        dimensionSet.addDimension("monitorType");
        dimensionSet.addDimension("templatesCount");
        dimensionSet.addDimension("finishedTemplatesCount");
        dimensionSet.addDimension("failedTemplatesCount");
        dimensionSet.addDimension("updatedTemplatesCount");
        dimensionSet.addDimension("failedTemplates");
        dimensionSet.addDimension("templateKey");
        dimensionSet.addDimension("templateName");
        dimensionSet.addDimension("featureType");
        dimensionSet.addDimension("serviceId");
        dimensionSet.addDimension("errorCode");

        // Registers the point with a null measure set; every commit below passes the same module
        // and point names and a null measure value.
        AppMonitor.register("Lazada_DX_Alarm",
                "Lazada_DX_Alarm_Monitor",
                null,
                dimensionSet,
                false);
    }

    public static final int DEFAULT_CODE = 0;


    /**
     * Commits one downloadDxTemplates event whose templatesCount is the list size as a string,
     * e.g. five items give "5". A null or empty list commits nothing. engine is not null-checked,
     * so a null engine throws inside the try and is reported under code 1010.
     */
    public static void reportDownloadStart(DinamicXEngine engine,  List<DXTemplateItem> templateItemList) {
        try {
            if (templateItemList == null || templateItemList.isEmpty()) {
                return;
            }
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("bizType", engine.b());
            dimensionValueSet.setValue("monitorType", "downloadDxTemplates");
            dimensionValueSet.setValue("templatesCount", String.valueOf(templateItemList.size()));
            AppMonitor.Stat.commit("Lazada_DX_Alarm",
                    "Lazada_DX_Alarm_Monitor",
                    dimensionValueSet,
                    null);
        } catch (Exception e) {
            reportException(e, "1010", "reportDownLoadTemplates Exception");
        }
    }


    /**
     * Commits one downloadDxTemplatesFinish summary with finished, failed and update-request
     * counts, each "0" when the result or its list is null or empty. When templates failed, it
     * also fills failedTemplates and commits one error event per failed item through
     * reportDownloadErrors.
     */
    public static void reportDownloadFinish(DinamicXEngine engine, DXNotificationResult dxNotificationResult) {
        try {
            // A null engine returns quietly here, so nothing reaches reportException.
            if (engine == null) {
                return;
            }
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("bizType", engine.b());
            dimensionValueSet.setValue("monitorType", "downloadDxTemplatesFinish");
            int finishedTemplatesCount = 0;
            if (dxNotificationResult != null) {
                List<DXTemplateItem> finishedList = dxNotificationResult.finishedTemplateItems;
                if (finishedList != null && !finishedList.isEmpty()) {
                    finishedTemplatesCount = finishedList.size();
                }
            }
            dimensionValueSet.setValue("finishedTemplatesCount", String.valueOf(finishedTemplatesCount));
            // Counts the raw list size, so null entries count too: failedTemplateItems of [A,
            // null] gives failedTemplatesCount "2".
            int failedTemplatesCount = 0;
            if (dxNotificationResult != null) {
                List<DXTemplateItem> failedList = dxNotificationResult.failedTemplateItems;
                if (failedList != null && !failedList.isEmpty()) {
                    failedTemplatesCount = failedList.size();
                }
            }
            dimensionValueSet.setValue("failedTemplatesCount", String.valueOf(failedTemplatesCount));
            int updatedTemplatesCount = 0;
            if (dxNotificationResult != null) {
                List<DXTemplateUpdateRequest> updatedList = dxNotificationResult.templateUpdateRequestList;
                if (updatedList != null && !updatedList.isEmpty()) {
                    updatedTemplatesCount = updatedList.size();
                }
            }
            dimensionValueSet.setValue("updatedTemplatesCount", String.valueOf(updatedTemplatesCount));

            if (dxNotificationResult != null) {
                List<DXTemplateItem> failedList = dxNotificationResult.failedTemplateItems;
                if (failedList != null && failedList.size() > 0) {
                    String failedTemplatesJson = "";
                    List<DXTemplateItem> failedTemplates = dxNotificationResult.failedTemplateItems;
                    if (failedTemplates != null && failedTemplates.size() >= 1) {
                        // Null entries are skipped, so with [A, null] the array holds only A's
                        // identifier and its length can be below failedTemplatesCount.
                        JSONArray array = new JSONArray();
                        for (DXTemplateItem item : failedTemplates) {
                            if (item != null) {
                                array.add(item.getIdentifier());
                            }
                        }
                        failedTemplatesJson = array.toJSONString();
                    }
                    dimensionValueSet.setValue("failedTemplates", failedTemplatesJson);
                    // Runs before the summary commit below, so the per-item error events go out
                    // first. That method catches its own per-item exceptions, so they do not stop
                    // the summary.
                    reportDownloadErrors(engine, dxNotificationResult.failedTemplateItems);
                }
            }

            AppMonitor.Stat.commit("Lazada_DX_Alarm",
                    "Lazada_DX_Alarm_Monitor",
                    dimensionValueSet,
                    null);
        } catch (Exception e) {
            reportException(e, "1011", "reportDownLoadFinish Exception");
        }
    }

    /**
     * Commits one downloadDxTemplatesError event per non-null item with its identifier and name.
     * Each item has its own try, so one failing commit is reported under 1011 and the loop
     * continues with the next item.
     */
    private static void reportDownloadErrors(DinamicXEngine engine, List<DXTemplateItem> failedTemplates) {
        if (engine == null || failedTemplates == null || failedTemplates.size() < 1) {
            return;
        }
        for (DXTemplateItem item : failedTemplates) {
            if (item == null) {
                continue;
            }

            try {
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("bizType", engine.b());
                dimensionValueSet.setValue("monitorType", "downloadDxTemplatesError");
                dimensionValueSet.setValue("templateKey", item.getIdentifier());
                dimensionValueSet.setValue("templateName", item.name);

                AppMonitor.Stat.commit("Lazada_DX_Alarm",
                        "Lazada_DX_Alarm_Monitor",
                        dimensionValueSet,
                        null);
            } catch (Exception e) {
                reportException(e, "1011", "reportDownLoadFinish Exception");
            }
        }
    }

    /**
     * Commits a createViewDxTemplate event, then creates the view with engine.d(context, item) and
     * returns that result unchanged, committing a createDxTemplateViewError event as well when
     * result.a() is true. A null engine or item returns null before any event or engine call.
     */
    public static DXResult<DXRootView> createTemplateView(DinamicXEngine engine,
                                                          Context context,
                                                          DXTemplateItem item) {
        if (engine == null || item == null) {
            return null;
        }
        // The start event has its own try, so failing to record it (code 1014) does not prevent
        // the view from being created.
        try {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("bizType", engine.b());
            dimensionValueSet.setValue("monitorType", "createViewDxTemplate");
            dimensionValueSet.setValue("templateKey", item.getIdentifier());
            dimensionValueSet.setValue("templateName", item.name);

            AppMonitor.Stat.commit("Lazada_DX_Alarm", 
                    "Lazada_DX_Alarm_Monitor",
                    dimensionValueSet,
                    null);
        } catch (Exception e) {
            reportException(e, "1014", "reportTemplateCreateView Exception");
        }

        DXResult<DXRootView> result = engine.d(context, item);
        if (result.a()) {
            try {
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("bizType", engine.b());
                dimensionValueSet.setValue("monitorType", "createDxTemplateViewError");
                dimensionValueSet.setValue("templateKey", item.getIdentifier());
                dimensionValueSet.setValue("templateName", item.name);
                // Only the first entry of dxErrorInfoList is reported. Without error info the
                // event still commits with just bizType, monitorType, templateKey and
                // templateName. errorCode is the numeric code as a string, e.g. 301 becomes "301".
                if (result.getDxError() != null
                        && result.getDxError().dxErrorInfoList != null
                        && result.getDxError().dxErrorInfoList.size() > 0
                        && result.getDxError().dxErrorInfoList.get(0) != null) {
                    dimensionValueSet.setValue("featureType", result.getDxError().dxErrorInfoList.get(0).featureType);
                    dimensionValueSet.setValue("serviceId", result.getDxError().dxErrorInfoList.get(0).serviceId);
                    dimensionValueSet.setValue("errorCode", result.getDxError().dxErrorInfoList.get(0).code + "");
                }
                AppMonitor.Stat.commit("Lazada_DX_Alarm",
                        "Lazada_DX_Alarm_Monitor",
                        dimensionValueSet,
                        null);
            } catch (Exception e) {
                reportException(e, "1015", "reportTemplateCreateViewError Exception");
            }
        }

        return result;
    }

    /**
     * item is used only for the event: a null item skips the event but still renders through
     * engine.B, while a null engine, rootView or data returns null with neither.
     */
    public static DXResult<DXRootView> renderTemplateView(DinamicXEngine engine,
                                                          DXTemplateItem item,
                                                          DXRootView rootView,
                                                          JSONObject data) {
        if (engine == null || rootView == null || data == null) {
            return null;
        }
        reportRenderStart(engine, item);
        return engine.B(rootView, data);
    }

    /**
     * Same checks and start event as renderTemplateView, but renders through engine.A with the
     * rootView's context and options built from the two specs, and here item is also handed to the
     * engine.
     */
    public static DXResult<DXRootView> renderTemplateViewWithSize(DinamicXEngine engine,
                                                          DXTemplateItem item,
                                                          DXRootView rootView,
                                                          JSONObject data,
                                                          final int widthSpec, final int heightSpec) {
        if (engine == null || rootView == null || data == null) {
            return null;
        }
        reportRenderStart(engine, item);
        // widthSpec goes to q and heightSpec to k, and i() yields the options object passed to
        // engine.A.
        DXRenderOptions.a_2 builder = new DXRenderOptions.a_2();
        builder.q(widthSpec);
        builder.k(heightSpec);
        return engine.A(rootView.getContext(), rootView, item, data, builder.i());
    }

    /**
     * Shared by both render methods; returns without committing when engine or item is null, and
     * failures are reported under code 1016.
     */
    private static void reportRenderStart(DinamicXEngine engine, DXTemplateItem item) {
        if (engine == null || item == null) {
            return;
        }
        try {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("bizType", engine.b());
            dimensionValueSet.setValue("monitorType", "renderDxTemplateView");
            dimensionValueSet.setValue("templateKey", item.getIdentifier());
            dimensionValueSet.setValue("templateName", item.name);

            AppMonitor.Stat.commit("Lazada_DX_Alarm",
                    "Lazada_DX_Alarm_Monitor",
                    dimensionValueSet,
                    null);
        } catch (Exception e) {
            reportException(e, "1016", "reportRenderTemplate Exception");
        }
    }

    /**
     * Not called from this class; the caller decides when a render failed. errorCode comes from
     * the first error info entry when the result has one; otherwise it is "zero_height" when
     * isZeroHeight is true; otherwise the event has no errorCode. A null result falls through to
     * the isZeroHeight branch.
     */
    public static void reportRenderError(DinamicXEngine engine,
                                         DXTemplateItem item,
                                         DXResult<DXRootView> result,
                                         boolean isZeroHeight) {
        if (engine == null || item == null) {
            return;
        }
        try {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("bizType", engine.b());
            dimensionValueSet.setValue("monitorType", "renderDxTemplateViewError");
            dimensionValueSet.setValue("templateKey", item.getIdentifier());
            dimensionValueSet.setValue("templateName", item.name);
            if (result != null
                    && result.getDxError() != null
                    && result.getDxError().dxErrorInfoList != null
                    && result.getDxError().dxErrorInfoList.size() > 0
                    && result.getDxError().dxErrorInfoList.get(0) != null) {
                dimensionValueSet.setValue("featureType", result.getDxError().dxErrorInfoList.get(0).featureType);
                dimensionValueSet.setValue("serviceId", result.getDxError().dxErrorInfoList.get(0).serviceId);
                dimensionValueSet.setValue("errorCode", result.getDxError().dxErrorInfoList.get(0).code + "");
            } else if (isZeroHeight) {
                dimensionValueSet.setValue("errorCode", "zero_height");
            }

            AppMonitor.Stat.commit("Lazada_DX_Alarm",
                    "Lazada_DX_Alarm_Monitor",
                    dimensionValueSet,
                    null);
        } catch (Exception e) {
            reportException(e, "1017", "reportRenderTemplateError Exception");
        }
    }

    /**
     * Passes the exception message under "reason" (null when the exception has none), the step
     * code and text to c_2.c with "common". Codes in use: 1010 download start, 1011 download
     * finish and per-item errors, 1014 and 1015 view creation, 1016 and 1017 rendering.
     */
    private static void reportException(Exception e, String errorCode, String errorMsg) {
        Map<String, String> arg = new HashMap<String, String>();
        arg.put("reason", e.getMessage());
        com.alibaba.analytics.core.device.c_2.c("common", errorCode, errorMsg, arg);
    }
}
