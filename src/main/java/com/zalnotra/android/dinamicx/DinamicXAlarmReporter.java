/*
 * Wraps three template engine calls with AppMonitor reporting: each records a stat under one
 * shared monitor point before calling the engine, and the view-creation and render wrappers record
 * a second stat when the call reports failure. The monitor point and its dimensions are registered
 * once in the static initializer, which runs before any method here can commit. A reporting
 * exception is caught and passed to c_2.c with a per-site code, so the engine call still runs.
 */
package com.zalnotra.android.dinamicx;

import android.content.Context;

import com.alibaba.analytics.core.device.c_2;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.HashMap;
import java.util.List;

public final class DinamicXAlarmReporter {

    private static final String MODULE = "Lazada_DX_Alarm";
    private static final String MONITOR_POINT = "Lazada_DX_Alarm_Monitor";
    public static final int DEFAULT_VALUE = 0;

    static {
        // Registers eleven dimensions; each commit below fills only some of them.
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("bizType");
        dimensionSet.addDimension("monitorType");
        dimensionSet.addDimension("templatesCount");
        dimensionSet.addDimension("finishedTemplatesCount");
        dimensionSet.addDimension("failedTemplatesCount");
        dimensionSet.addDimension("updatedTemplatesCount");
        dimensionSet.addDimension("failedTemplates");
        dimensionSet.addDimension("templateKey");
        dimensionSet.addDimension("featureType");
        dimensionSet.addDimension("serviceId");
        dimensionSet.addDimension("errorCode");

        // The null argument registers no measures, matching the null measure values passed to
        // every commit below.
        AppMonitor.register(MODULE, MONITOR_POINT, null, dimensionSet, false);
    }

    /*****
     * 上报 DX_sdk 模板下载
     */
    public static void downloadTemplatesWithMonitor(final DinamicXEngine module, final List<DXTemplateItem> templateItemList) {
        // Null or empty input returns before anything is reported or passed to the engine.
        if (module == null || templateItemList == null || templateItemList.size() <= 0) {
            return;
        }

        try {
            if (!templateItemList.isEmpty()) {
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("bizType", module.b());
                dimensionValueSet.setValue("monitorType", "downloadDxTemplates");
                // The count is sent as text, e.g. three items give "3".
                dimensionValueSet.setValue("templatesCount", String.valueOf(templateItemList.size()));

                AppMonitor.Stat.commit(MODULE, MONITOR_POINT, dimensionValueSet, null);
            }
        } catch (Exception e) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("reason", e.getMessage());
            // The code is distinct per catch site: 1010 here, 1014 to 1017 in the methods below.
            c_2.c("common", "1010","reportDownLoadTemplates Exception", hashMap);
        }

        // Runs even if reporting failed, since the catch above only records the exception.
        module.e(templateItemList);
    }


    /******
     * 上报 DX_sdk 模板createView
     */
    public static DXResult<DXRootView> createViewWithMonitor(final DinamicXEngine module, final Context context, final DXTemplateItem templateItem) {

        // Returns null without reporting when the engine or the template is missing.
        if (module == null || templateItem == null) {
            return null;
        }

        // Alarm createView
        try {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("bizType", module.b());
            dimensionValueSet.setValue("monitorType", "createViewDxTemplate");
            dimensionValueSet.setValue("templateKey", templateItem.getIdentifier());

            AppMonitor.Stat.commit(MODULE, MONITOR_POINT, dimensionValueSet, null);
        } catch (Exception e) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("reason", e.getMessage());
            c_2.c("common", "1014","reportTemplateCreateView Exception", hashMap);
        }

        // The createViewDxTemplate record is committed before this call, so it is sent even if the
        // call then throws.
        DXResult<DXRootView> result = module.d(context, templateItem);

        // Alarm createView error
        if (result.a()) {
            try {
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("bizType", module.b());
                dimensionValueSet.setValue("monitorType", "createDxTemplateViewError");
                dimensionValueSet.setValue("templateKey", templateItem.getIdentifier());

                // Only the first entry of the error info list is reported, and only when the
                // error, the list and that entry are all present; the code becomes text, e.g. 7
                // gives "7".
                if (result.getDxError() != null && result.getDxError().dxErrorInfoList != null
                        && result.getDxError().dxErrorInfoList.size() > 0 && result.getDxError().dxErrorInfoList.get(0) != null) {
                    dimensionValueSet.setValue("featureType", result.getDxError().dxErrorInfoList.get(0).featureType);
                    dimensionValueSet.setValue("serviceId", result.getDxError().dxErrorInfoList.get(0).serviceId);
                    dimensionValueSet.setValue("errorCode", result.getDxError().dxErrorInfoList.get(0).code + "");
                }

                AppMonitor.Stat.commit(MODULE, MONITOR_POINT, dimensionValueSet, null);
            } catch (Exception e) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("reason", e.getMessage());
                c_2.c("common", "1015","reportTemplateCreateViewError Exception", hashMap);
            }
        }

        return result;
    }

    /*****
     * 上报 DX_sdk 模板renderView
     */
    public static void renderViewWithMonitor(final DinamicXEngine module, final DXTemplateItem templateItem,
                                             final DXRootView rootView, final JSONObject linkListData) {

        // A missing engine, root view or data skips both reporting and rendering; a missing
        // template only skips the records.
        if (module == null || rootView == null || linkListData == null) {
            return;
        }

        try {
            if (templateItem != null) {
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("bizType", module.b());
                dimensionValueSet.setValue("monitorType", "renderDxTemplateView");
                dimensionValueSet.setValue("templateKey", templateItem.getIdentifier());

                AppMonitor.Stat.commit(MODULE, MONITOR_POINT, dimensionValueSet, null);
            }
        } catch (Exception e) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("reason", e.getMessage());
            c_2.c("common", "1016","reportRenderTemplate Exception", hashMap);
        }

        // Rendering happens whether or not the renderDxTemplateView record was sent.
        DXResult dxResult = module.B(rootView, linkListData);

        // Alarm renderView error
        if ((dxResult == null || dxResult.a()) && templateItem != null) {
            try {
                DimensionValueSet dimensionValueSet = DimensionValueSet.create();
                dimensionValueSet.setValue("bizType", module.b());
                dimensionValueSet.setValue("monitorType", "renderDxTemplateViewError");
                dimensionValueSet.setValue("templateKey", templateItem.getIdentifier());

                // Same first-entry rule as in createViewWithMonitor, with an extra null check
                // because the result itself may be null here.
                if (dxResult != null && dxResult.getDxError() != null && dxResult.getDxError().dxErrorInfoList != null
                        && dxResult.getDxError().dxErrorInfoList.size() > 0 && dxResult.getDxError().dxErrorInfoList.get(0) != null) {
                    dimensionValueSet.setValue("featureType", dxResult.getDxError().dxErrorInfoList.get(0).featureType);
                    dimensionValueSet.setValue("serviceId", dxResult.getDxError().dxErrorInfoList.get(0).serviceId);
                    dimensionValueSet.setValue("errorCode", dxResult.getDxError().dxErrorInfoList.get(0).code + "");
                }

                AppMonitor.Stat.commit(MODULE, MONITOR_POINT, dimensionValueSet, null);
            } catch (Exception e) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("reason", e.getMessage());
                c_2.c("common", "1017","reportRenderTemplateError Exception", hashMap);
            }
        }
    }
}
