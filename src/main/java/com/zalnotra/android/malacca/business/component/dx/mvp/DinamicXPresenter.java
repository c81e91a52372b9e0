/*
 * Presents one DinamicX-rendered item: init looks up template metadata in the page node's data,
 * either by the model's templateId or by matching its bizType against the page's container
 * entries. It then gets a root view from the engine, attaches it through DinamicXView and binds
 * the model's fields into it. The last rendered view and template are kept in dxView and
 * lastTemplate, so a later init with an identical template only rebinds the data. A download
 * started from init reports back through notificationListener, which clears lastTemplate and
 * refreshes the page container on the main thread.
 */
package com.zalnotra.android.malacca.business.component.dx.mvp;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.analytics.core.device.c_2;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.dinamicx.DinamicXAlarmReporter;
import com.zalnotra.android.dinamicx.entity.CommonDxTemplate;
import com.zalnotra.android.malacca.IContainer;
import com.zalnotra.android.malacca.IItem;
import com.zalnotra.android.malacca.core.Node;
import com.zalnotra.android.malacca.mvp.AbsPresenter;
import com.zalnotra.android.malacca.util.LogConfig;
import com.zalnotra.android.malacca.util.MainThreadHandler;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.d_2;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DinamicXPresenter extends AbsPresenter<DinamicXModel, DinamicXView, IItem> {

    /**
     * Root view last bound by renderView; init reuses it when the same template comes around
     * again.
     */
    private View dxView;
    /**
     * Template metadata of the last render; while it is null, init always builds a new view.
     */
    private CommonDxTemplate lastTemplate;
    private DinamicXEngine engine;
    /**
     * Rebuilt on each init that does not take the rebind shortcut; renderView passes it to the
     * engine together with the fields.
     */
    private DXTemplateItem templateItem;

    /**
     * Handed to engine.w in downloadTemplate; the callback's work is posted through
     * MainThreadHandler so it runs on the main thread.
     */
    private d_2 notificationListener = new d_2() {
        @Override
        public void onNotificationListener(DXNotificationResult result) {
            MainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean logEnabled = LogConfig.DEBUG;
                    // Cleared before the lifecycle check, so the next init builds a new view
                    // instead of rebinding the old one, even when no refresh happens here.
                    lastTemplate = null;
                    // No refresh once the activity is missing or finishing.
                    if (mPageContext == null || mPageContext.getActivity() == null || mPageContext.getActivity().isFinishing()) {
                        return;
                    }
                    IContainer container = mPageContext.getPageContainer();
                    if (container != null) {
                        container.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    public DinamicXPresenter(String key, String typeName, View view) {
        super(key, typeName, view);
    }

    /**
     * Handles no events and always reports false.
     */
    public boolean onEventReceive(String eventName, Map<String, Object> data) {
        return false;
    }

    @Override
    public void init(IItem node) {
        super.init(node);
        // The engine is taken from the page context once and then kept; without one, init renders
        // nothing.
        if (engine == null) {
            engine = mPageContext.getDinamicXEngine();
        }
        if (engine == null) {
            return;
        }
        View container = null;
        String templateId = mModel.getTemplateId();
        CommonDxTemplate commonDxTemplateData = null;
        // A non-empty templateId takes priority: the template is looked up by key in the page
        // node's templates object, so templateId "t1" reads pageData.templates.t1.
        if (!TextUtils.isEmpty(templateId)) {
            // 尝试去获取container数据
            IContainer container1 = mPageContext.getPageContainer();
            JSONObject realTemplateData = null;
            if (container1 != null && !TextUtils.isEmpty(templateId)) {
                Node pageNode = container1.getPageNode();
                if (pageNode != null) {
                    JSONObject pageData = pageNode.getData();
                    JSONObject templates = LoginUtils.getSafeJSONObject(pageData, "templates");
                    if (templates != null) {
                        realTemplateData = LoginUtils.getSafeJSONObject(templates, templateId);
                    }
                }
            }

            if (realTemplateData != null) {
                commonDxTemplateData = new CommonDxTemplate(realTemplateData);
            }
        } else {
            // 根据bizType去找container中的数据
            String bizType = mModel.getBizType();
            JSONObject dinamicXContainerData = null;
            IContainer container1 = mPageContext.getPageContainer();
            if (container1 != null && !TextUtils.isEmpty(bizType)) {
                Node pageNode = container1.getPageNode();
                if (pageNode != null) {
                    JSONObject containerData = LoginUtils.getSafeJSONObject(pageNode.getData(), "container");
                    if (containerData != null) {
                        JSONArray dataJson = LoginUtils.getSafeJSONArray(containerData, "data");
                        if (dataJson != null && !dataJson.isEmpty()) {
                            for (Object item : dataJson) {
                                if (item instanceof JSONObject) {
                                    JSONObject jsonItem = (JSONObject) item;
                                    String containerType = LoginUtils.getSafeStringSilent("containerType", null, jsonItem);
                                    if ("dinamicx".equals(containerType)) {
                                        JSONArray types = LoginUtils.getSafeJSONArray(jsonItem, "type");
                                        if (types != null && !types.isEmpty()) {
                                            for (Object type : types) {
                                                if (bizType.equals(type)) {
                                                    dinamicXContainerData = jsonItem;
                                                    break;
                                                }
                                            }
                                            // The inner break only leaves the type loop, and this
                                            // one stops the outer scan at the first match.
                                            if (dinamicXContainerData != null) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (dinamicXContainerData != null) {
                commonDxTemplateData = new CommonDxTemplate(dinamicXContainerData);
            }
        }

        // Same template already rendered: only rebind the data to the existing view
        if (lastTemplate != null && commonDxTemplateData != null && TextUtils.equals(lastTemplate.name, commonDxTemplateData.name)
                && TextUtils.equals(lastTemplate.version, commonDxTemplateData.version) && TextUtils.equals(lastTemplate.url, commonDxTemplateData.url)
                && TextUtils.equals(lastTemplate.type, commonDxTemplateData.type)) {
            // The shortcut needs all four fields to match and an existing view; otherwise,
            // including when no template data was found, a new view is built below.
            if (dxView != null) {
                renderView(dxView, commonDxTemplateData);
                return;
            }
        }

        templateItem = new DXTemplateItem();
        if (commonDxTemplateData != null) {
            templateItem.name = commonDxTemplateData.name;
            templateItem.templateUrl = commonDxTemplateData.url;
            // A version such as "12" becomes 12L and starts the download, while null or
            // non-numeric text throws NumberFormatException, which skips the download but keeps
            // the name and URL already set.
            try {
                templateItem.version = Long.parseLong(commonDxTemplateData.version);
                downloadTemplate();
            } catch (Exception e) {
                // an unparsable version skips the download
            }
        }
        if (engine != null) {
            DXTemplateItem fetchedItem = null;
            if (templateItem != null) {
                try {
                    // A fetchDxTemplates event keyed by the item's identifier is committed to
                    // AppMonitor before the lookup; if this throws, the exception message is
                    // passed to c_2.c under code "1012" instead.
                    DimensionValueSet set = DimensionValueSet.create();
                    set.setValue("bizType", engine.b());
                    set.setValue("monitorType", "fetchDxTemplates");
                    set.setValue("templateKey", templateItem.getIdentifier());
                    AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", set, null);
                } catch (Exception e) {
                    HashMap map = new HashMap<>();
                    map.put("reason", e.getMessage());
                    c_2.c("common", "1012", "reportFetchTemplate Exception", map);
                }
                // When engine.f returns null, a second event, fetchDxTemplatesError, is committed
                // with its own fallback code "1013", and container stays null, so nothing is
                // attached.
                fetchedItem = engine.f(templateItem);
                if (fetchedItem == null) {
                    try {
                        DimensionValueSet set = DimensionValueSet.create();
                        set.setValue("bizType", engine.b());
                        set.setValue("monitorType", "fetchDxTemplatesError");
                        set.setValue("templateKey", templateItem.getIdentifier());
                        AppMonitor.Stat.commit("Lazada_DX_Alarm", "Lazada_DX_Alarm_Monitor", set, null);
                    } catch (Exception e) {
                        HashMap map = new HashMap<>();
                        map.put("reason", e.getMessage());
                        c_2.c("common", "1013", "reportFetchTemplateError Exception", map);
                    }
                }
            }
            if (fetchedItem != null) {
                try {
                    DXResult<DXRootView> resultRootView = DinamicXAlarmReporter.createViewWithMonitor(engine, mPageContext.getActivity(), fetchedItem);
                    // The root view is taken only when the result is non-null and its a() check is
                    // false; any exception also leaves container null.
                    if (resultRootView != null && !resultRootView.a()) {
                        container = resultRootView.result;
                    }
                } catch (Exception e) {
                    // view creation failure leaves the container empty
                }
            }
        }

        // A newly created view replaces whatever the item view held, and the model's data is then
        // bound into it.
        if (container != null) {
            mView.addDXView(container);
            renderView(container, commonDxTemplateData);
        }
    }

    /**
     * Sends the current templateItem as a one-element list to the monitored download, handing
     * notificationListener to engine.w first; init calls this only after the version has parsed.
     */
    private void downloadTemplate() {
        if (templateItem != null) {
            if (LogConfig.DEBUG) {
                String templateUrl = templateItem.templateUrl;
                String name = templateItem.name;
                long version = templateItem.version;
            }
            ArrayList<DXTemplateItem> downloadTemplateList = new ArrayList<>();
            downloadTemplateList.add(templateItem);
            engine.w(notificationListener);
            DinamicXAlarmReporter.downloadTemplatesWithMonitor(engine, downloadTemplateList);
        }
    }

    /**
     * Binds the model's fields using the current templateItem, passes the view to
     * DinamicXEngine.p, then records the view and template that the rebind check in init compares
     * against. The view must be a DXRootView, or the cast throws ClassCastException.
     */
    private void renderView(View renderView, CommonDxTemplate commonDxTemplateData) {
        if (renderView != null) {
            DinamicXAlarmReporter.renderViewWithMonitor(engine, templateItem, (DXRootView)renderView, mModel.getFields());
            DinamicXEngine.p((DXRootView) renderView);
            dxView = renderView;
            lastTemplate = commonDxTemplateData;
        }
    }
}
