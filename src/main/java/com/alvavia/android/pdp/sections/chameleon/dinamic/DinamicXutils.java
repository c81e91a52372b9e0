/*
 * Holds one shared DinamicX engine for the detail page, downloads the templates of a list of
 * sections, and asks for those sections to be refreshed when template notifications arrive.
 * prefetchTemplates creates the engine on first use, records each template identifier against its
 * section's index in refreshPositionMap, and starts the downloads on a background task. The
 * listener set up in createEngine later looks those identifiers up and, one second after a
 * notification, posts the matching indexes through RefreshRunnable. createEngine clears the map,
 * so positions recorded before it runs are dropped.
 */
package com.alvavia.android.pdp.sections.chameleon.dinamic;

import android.os.Handler;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.chameleon.template.CMLDXGlobalInitializer;
import com.zalnotra.android.dinamicx.DinamicXAlarmReporter;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.monitor.DXAppMonitor;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.d_2;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DinamicXutils {

    /**
     * Keyed by template name and version (name_version), so two templates sharing a version keep
     * their own positions.
     */
    public Map<String, Integer> refreshPositionMap = new HashMap<>();

    /**
     * Created lazily by prefetchTemplates; each createEngine call replaces it.
     */
    private DinamicXEngine engine;
    private static volatile DinamicXutils instance;
    private DinamicXutils() {

    }
    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static DinamicXutils getInstance() {
        if (instance == null) {
            synchronized (DinamicXutils.class) {
                if (instance == null) {
                    instance = new DinamicXutils();
                }
            }
        }
        return instance;
    }


    public final DinamicXEngine createEngine() {
        // A new engine starts with an empty map, so only positions recorded after this call
        // trigger refreshes.
        refreshPositionMap.clear();
        DXEngineConfig config = new DXEngineConfig.a_2("detail")
                .k(1)
                .m()
                .j();
        engine = new DinamicXEngine(config);
        CMLDXGlobalInitializer.INSTANCE.commonInitDXEngine(engine);
        engine.w(new d_2() {
            @Override
            public final void onNotificationListener(DXNotificationResult result) {

                // Gathers section indexes from update requests, finished downloads and failed
                // downloads. A template in more than one list adds its index more than once: an
                // identifier mapped to 4 in both the update and finished lists gives [4, 4].
                ArrayList<Integer> indexes = new ArrayList<>();
                if (result != null) {
                    if (result.templateUpdateRequestList != null && result.templateUpdateRequestList.size() > 0) {
                        for (int i = 0; i < result.templateUpdateRequestList.size(); i++) {
                            DXTemplateUpdateRequest request = result.templateUpdateRequestList.get(i);
                            if (request != null) {
                                DXTemplateItem item = request.item;
                                if (item != null) {
                                    // Templates not recorded by prefetchTemplates are ignored.
                                    if (refreshPositionMap.containsKey(item.getIdentifier())) {
                                        indexes.add(refreshPositionMap.get(item.getIdentifier()));
                                        AppLogger.log("DinamicXV1SectionBinder", "模板更新刷新  " + request.item.version);
                                    }
                                }
                            }


                        }
                    }


                    if (result.finishedTemplateItems != null && result.finishedTemplateItems.size() > 0) {
                        for (int i = 0; i < result.finishedTemplateItems.size(); i++) {
                            DXTemplateItem item = result.finishedTemplateItems.get(i);
                            if (item != null) {

                                if (refreshPositionMap.containsKey(item.getIdentifier())) {
                                    indexes.add(refreshPositionMap.get(item.getIdentifier()));
                                    AppLogger.log("DinamicXV1SectionBinder", "模板下载成功刷新  " + item.version);
                                }
                            }
                        }
                    }


                    // Failed downloads are posted for refresh too, like finished ones.
                    if (result.failedTemplateItems != null && result.failedTemplateItems.size() > 0) {
                        for (int i = 0; i < result.failedTemplateItems.size(); i++) {
                            DXTemplateItem item = result.failedTemplateItems.get(i);
                            if (item != null) {
                                if (refreshPositionMap.containsKey(item.getIdentifier())) {
                                    indexes.add(refreshPositionMap.get(item.getIdentifier()));
                                    AppLogger.log("DinamicXV1SectionBinder", "模板下载失败刷新  " + item.version);
                                }
                            }
                        }
                    }
                }

                // An empty list posts nothing. new Handler() binds to the looper of the thread
                // running this callback, and the refresh runs there one second later.
                if (indexes.size() > 0) {
                    Handler handler = new Handler();
                    handler.postDelayed(new RefreshRunnable(indexes), 1000);
                }
            }

        });

        DTemplateManager manager = DTemplateManager.j("detail");
        manager.setCacheStrategy(DTemplateManager.CacheStrategy.STRATEGY_DEFAULT);
        DXAppMonitor.setMonitorLevel(1);
        AppLogger.log("DinamicXV1SectionBinder", "DinamicXV1SectionBinder 初始化 ");
        ChameleonDimens.initialize();
        return engine;
    }




    public final void prefetchTemplates(final List<SectionModel> items) {
        if (items == null) {
            return;
        }
        try {
            // Creating the engine here clears refreshPositionMap before the new positions are put
            // in.
            if (engine == null) {
                engine = createEngine();
            }
            final ArrayList templateItems = new ArrayList();
            SectionModel model;
            // i counts every entry, including nulls and non-DX sections: a DX section at index 2
            // after a null and a plain section maps to 2.
            for (int i = 0; i < items.size(); i++) {
                model = items.get(i);
                if (model != null && model instanceof DXSectionModel) {
                    DXSectionModel dxSectionModel = (DXSectionModel) model;

                    JSONObject templatejsonObject = dxSectionModel.getDinamicTemplatejsonObject();
                    if (templatejsonObject != null) {
                        DXTemplateItem item = buildTemplateItem(templatejsonObject);
                        if (item != null) {
                            templateItems.add(item);

                            // template name_version -> section position, used to refresh once the template is ready
                            refreshPositionMap.put(item.getIdentifier(), i);
                        }
                    }
                }
            }

            if (this.engine != null) {

                // Downloads run off the calling thread and their exceptions are dropped, while
                // exceptions while building the list are logged below.
                TaskExecutor.execute((byte) 1, new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            DinamicXAlarmReporter.downloadTemplatesWithMonitor(engine, templateItems);
                        } catch (Exception ignored) {
                        }

                    }
                });
            }
        } catch (Exception e) {
            AppLogger.log("DinamicXV1SectionBinder", e.toString());
        }


    }

    /**
     * Reads the {"template": {name, version, url}} wrapper from getDinamicTemplatejsonObject. All
     * three keys are required and the version must parse as a long: "12" gives 12, while "1.2"
     * throws and yields null, as does any other exception.
     */
    private static DXTemplateItem buildTemplateItem(JSONObject template) {
        try {
            DXTemplateItem item = new DXTemplateItem();
            if (template.containsKey("template")) {
                JSONObject tempObj = template.getJSONObject("template");
                if (tempObj.containsKey("version") && tempObj.containsKey("name") && tempObj.containsKey("url")) {
                    item.name = tempObj.getString("name");
                    item.version = Long.parseLong(tempObj.getString("version"));
                    item.templateUrl = tempObj.getString("url");
                    return item;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }



}
