/*
 * Per-domain facade that owns one DinamicX engine and the managers built around it, and forwards
 * template, dialog, loading, event and shared-data calls to them. The constructor builds the
 * engine first, then the template manager, event center, empty mutable data, dialog center and
 * loading manager, each given this instance. Most public methods catch Throwable around their
 * delegate call, report it through DisplayTypeMonitor with the domain name, and return a fallback
 * (null, false, INVALID or UNKNOWN) instead of throwing. The mutable data is one shared JSON
 * object written by updateMutableData and read by getMutableDataByKey. destroy cancels downloads
 * and releases the engine.
 */
package com.zalnotra.android.chameleon;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.bridge.CMLLazEventCenter;
import com.zalnotra.android.chameleon.bridge.ChameleonExprFunction;
import com.zalnotra.android.chameleon.bridge.WriteMutableDataHandler;
import com.zalnotra.android.chameleon.config.KeyValueCache;
import com.zalnotra.android.chameleon.dialog.CMLDialogCenter;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.chameleon.dialog.UrlDialogParams;
import com.zalnotra.android.chameleon.loading.LoadingManager;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.orange.CMLQueryOrangeTemplateResult;
import com.zalnotra.android.chameleon.orange.CMLSwitchOrangeManager;
import com.zalnotra.android.chameleon.orange.CMLTemplateOrangeManager;
import com.zalnotra.android.chameleon.page.core.CMLPage;
import com.zalnotra.android.chameleon.template.CMLDXGlobalInitializer;
import com.zalnotra.android.chameleon.template.CMLTemplateManager;
import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.zalnotra.android.chameleon.util.OrangeConfigHelper;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class Chameleon {

    /**
     * Set once at construction; used for the engine config, as the preset cache key, and in every
     * exception report.
     */
    private String domainName;
    private DinamicXEngine dxEngine;
    private CMLTemplateManager templateManager;
    private CMLLazEventCenter lazEventCenter;
    /**
     * Created as an empty object in the constructor and not reassigned in this class; volatile
     * makes the reference and the updated flag visible across threads.
     */
    private volatile JSONObject mutableData;
    /**
     * Set to true by updateMutableData after a write; nothing in this class clears it, so callers
     * reset it through setMutableDataUpdated.
     */
    private volatile boolean mutableDataUpdated;
    private CMLDialogCenter dialogCenter;
    private LoadingManager loadingManager;
    private CMLPage cmlContainerPage;

    public Chameleon(@NotNull String domainName) {
        ChameleonLogger.log("Chameleon");
        ChameleonDimens.init();
        // set domain name
        this.domainName = domainName;
        // create a domain DXEngine
        DXEngineConfig.a_2 builder = new DXEngineConfig.a_2(domainName);
        builder.k(2);
        DXEngineConfig config = builder.j();
        // The engine is built from a config keyed by the domain name and gets the shared common
        // initialization before the managers below are created.
        DinamicXEngine domainEngine = new DinamicXEngine(config);
        // common
        CMLDXGlobalInitializer.INSTANCE.commonInitDXEngine(domainEngine);
        this.dxEngine = domainEngine;
        // init template manager
        this.templateManager = new CMLTemplateManager(this);
        // init event center
        this.lazEventCenter = new CMLLazEventCenter();
        // init mutable data
        this.mutableData = new JSONObject();
        // init dialog center
        this.dialogCenter = new CMLDialogCenter(this);
        // init loading manager
        this.loadingManager = new LoadingManager(this);
    }

    public void setPresetTemplateConfiguration(String presetConfiguration) {
        try {
            // Stores the preset configuration under the domain key before telling the orange
            // manager that the preset changed; any failure is reported, not thrown.
            KeyValueCache.putValue(domainName, presetConfiguration);
            CMLTemplateOrangeManager.INSTANCE.onPresetConfigurationUpdate(domainName);
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    public final void clearTemplates() {
        try {
            // Delegates to the template manager's preDownloadDomainTemplates; failures are
            // reported and swallowed.
            templateManager.preDownloadDomainTemplates();
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    /**
     * 强制拉取线上配置表
     */
    public final void refreshOrangeConfig() {
        try {
            CMLTemplateOrangeManager.INSTANCE.forcePullOnlineConfiguration(domainName);
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    /**
     * 判断模板是否就绪
     *
     * @param requester 模板描述，点位描述
     * @param downgrade 前置模板可用
     */
    public final CMLTemplateStatus getTemplateStatus(CMLTemplateRequester requester, boolean downgrade) {
        try {
            // Any exception from the status check also yields INVALID, the same result as an
            // invalid template.
            return templateManager.checkTemplateStatus(requester, downgrade);
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
            return CMLTemplateStatus.INVALID;
        }
    }

    public final CMLTemplate getTemplate(CMLTemplateRequester requester) {
        try {
            // Always selects with downgrade allowed; returns null on failure.
            return templateManager.selectTemplate(requester, true);
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
            return null;
        }
    }

    /**
     * 立即获取模板
     */
    public final CMLTemplate getTemplateDirect(CMLTemplateRequester requester) {
        CMLTemplate template = null;
        try {
            // Asks the manager for a ready template rather than running a selection; a failure
            // leaves the result null.
            template = templateManager.getReadyTemplate(requester);
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
        return template;
    }

    /**
     * 快速判断是否有更高版本的模板待download（如果返回true）
     */
    public final boolean fetchAndCachePotentialTemplate(CMLTemplateRequester requester, boolean downgrade) {
        try {
            // A null or invalid requester is reported as such, and the method returns false
            // without selecting.
            if (requester != null && requester.isRequestValid()) {
                // 是否有更高版本的模板需要下载
                CMLTemplate potentialTemplate = templateManager.selectTemplate(requester, downgrade);
                // setPotentialTemplate keeps an earlier value, so the requester may still hold its
                // first selection while the return value reflects this one.
                requester.setPotentialTemplate(potentialTemplate);
                return potentialTemplate != null;
            } else {
                DisplayTypeMonitor.commitInvalidRequester(domainName, requester);
            }
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
        return false;
    }

    /**
     * 查看当前拉取配置的配置开关状态
     *
     * @return status
     */
    public final CMLTemplateFetchStatus queryFetchStatus(CMLTemplateLocator templateLocator) {
        try {
            // A null or incomplete locator returns INVALID at once; a null query result or any
            // exception falls through to UNKNOWN.
            if (templateLocator == null || !templateLocator.isComplete()) {
                return CMLTemplateFetchStatus.INVALID;
            }

            CMLQueryOrangeTemplateResult result = CMLTemplateOrangeManager.INSTANCE
                    .queryAllowedTemplate(this, templateLocator);
            if (result != null) {
                return result.fetchStatus;
            }
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
        return CMLTemplateFetchStatus.UNKNOWN;
    }

    public final void showDialog(Activity activity, DialogTemplateParams dialogParam) {
        try {
            // Fills in this domain only when the params have none, so an explicit domain is kept;
            // null params go to the dialog center unchanged.
            if (dialogParam != null && TextUtils.isEmpty(dialogParam.getDomainName())) {
                dialogParam.setDomainName(this.domainName);
            }
            dialogCenter.showDialog(activity, dialogParam);
        } catch (Throwable exp) {
            // Logs the failure message under this class's simple name, in addition to the usual
            // exception report.
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(this.getClass().getSimpleName(),
                    "show dialog error : " + exp.getMessage());
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    public final void showPendingDialog(Activity activity, UrlDialogParams urlDialogParams) {
        try {
            // Null params throw inside the try and are reported like any other failure.
            if (TextUtils.isEmpty(urlDialogParams.getDomainName())) {
                urlDialogParams.setDomainName(this.domainName);
            }
            dialogCenter.showPopupDialog(activity, urlDialogParams);
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    public final void dismissDialog(DialogTemplateParams dialogParam) {
        try {
            dialogCenter.dismissDialog(dialogParam);
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    public final void dismissDialogs() {
        try {
            dialogCenter.dismissAll();
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    public final void dismissLoading(String id) {
        // These two loading calls have no try/catch; the null check only covers the manager
        // reference.
        if (loadingManager != null) {
            loadingManager.removeLoading(id);
        }
    }

    public final void showLoading(String id) {
        if (loadingManager != null) {
            loadingManager.addLoading(id);
        }
    }

    /**
     * 修改mutableData
     */
    public final void updateMutableData(String eventName, Map data) {
        try {
            // With null data nothing is written, the flag is unchanged and no event fires.
            if (this.mutableData != null && data != null) {
                // Each String key is passed as a path into the mutable data and non-String keys
                // are skipped; the flag is set and the event fires after the loop even when
                // nothing was written, such as for an empty map.
                for (Object key : data.keySet()) {
                    if (key instanceof String) {
                        String path = (String) key;
                        Object o = data.get(key);
                        WriteMutableDataHandler.putNestedValue(this.mutableData, o, path);
                    }
                }
                // mark mutable data as updated
                setMutableDataUpdated(true);
                // notify
                WriteMutableDataHandler.triggerEvents(this.lazEventCenter, eventName);
            }

        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    /**
     * 拿到mutableData中某个确切的字段，如果没有，就是null；key为空时返回整个mutableData
     */
    public final Object getMutableDataByKey(String key) {
        try {
            // A null or empty key returns the shared object itself, so the caller's changes alter
            // the mutable data directly.
            if (TextUtils.isEmpty(key)) {
                return this.mutableData;
            } else {
                // Other keys are resolved as a path; a failure is reported and gives null.
                return ChameleonExprFunction.resolvePath(key, this.mutableData);
            }
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
        return null;
    }

    /**
     * 下载模板的外部业务接口
     */
    public final void downloadTemplates(List templateList, CMLTemplateNotificationListener listener) {
        try {
            CMLTemplateDownloadParam downloadParam = new CMLTemplateDownloadParam();
            downloadParam.dxEngine = this.dxEngine;
            // A null list throws here and is reported; the param always carries this domain's
            // engine.
            downloadParam.templateList.addAll(templateList);
            downloadParam.listener = listener;
            templateManager.downloadTemplates(downloadParam);
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    public final void markSimilarPageEntered() {
        try {
            // Writes the string "true" into the search similar-page config entry; this instance's
            // domain is used only for error reporting.
            OrangeConfigHelper.setConfigValue("true", "search", "similar", "isEnterSimilarPage");
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    public final void requestTemplates(ArrayList requests, CMLTemplateNotificationListener listener) {
        try {
            // Passes the request list and listener straight to the template manager.
            templateManager.downloadTemplateList(requests, listener);
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    public final void addEventListener(String eventName, EventCallback observer) {
        try {
            // Observers are registered per event name on the same event center that
            // updateMutableData triggers through.
            this.lazEventCenter.registerNativeObserver(eventName, observer);
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    public final void removeEventListener(String eventName, EventCallback observer) {
        try {
            this.lazEventCenter.removeNativeObserver(eventName, observer);
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    public final void sendEvent(String eventName, Object[] args) {
        try {
            // Fires the named event with args on the event center that addEventListener registers
            // on.
            this.lazEventCenter.triggerEvent(eventName, args);
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    public final void trackDisplay(CMLTemplateRequester requester, CMLDisplayType displayType) {
        // display tracking can be switched off by orange
        try {
            // When tracking is open, the monitor receives this instance, the requester and the
            // display type.
            if (!CMLSwitchOrangeManager.INSTANCE.isCloseChameleonDisplayTrack()) {
                DisplayTypeMonitor.commitDisplayType(this, requester, displayType);
            }
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    public DinamicXEngine getDXEngine() {
        return dxEngine;
    }

    public String getDomainName() {
        return domainName;
    }

    public CMLTemplateManager getTemplateManager() {
        return templateManager;
    }

    public CMLLazEventCenter getLazEventCenter() {
        return lazEventCenter;
    }

    /**
     * Returns the shared object itself, not a copy.
     */
    public JSONObject getMutableData() {
        return mutableData;
    }

    public CMLDialogCenter getDialogCenter() {
        return dialogCenter;
    }

    public final boolean isMutableDataUpdated() {
        return mutableDataUpdated;
    }

    public void setMutableDataUpdated(boolean mutableDataUpdated) {
        this.mutableDataUpdated = mutableDataUpdated;
    }

    public CMLPage getCMLContainerPage() {
        return cmlContainerPage;
    }

    public void setCMLContainerPage(CMLPage page) {
        this.cmlContainerPage = page;
    }

    public final void destroy() {
        try {
            // Downloads are cancelled before the engine is released; the fields are not cleared,
            // so the object keeps its references after destroy.
            if (templateManager != null) {
                templateManager.cancelDownloads();
            }
            if (dxEngine != null) {
                dxEngine.n();
            }
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvokeException(domainName, exp.toString());
        }
    }

    // ---- the names other modules use for the calls above ----

    /** The template of the requester (same as getTemplate). */
    public final CMLTemplate fetchTemplate(CMLTemplateRequester requester) {
        return getTemplate(requester);
    }

    /** Same as getTemplateStatus. */
    public final CMLTemplateStatus a(CMLTemplateRequester requester, boolean downgrade) {
        return getTemplateStatus(requester, downgrade);
    }

    /** Same as fetchAndCachePotentialTemplate. */
    public final boolean l(CMLTemplateRequester requester, boolean downgrade) {
        return fetchAndCachePotentialTemplate(requester, downgrade);
    }

    /** Same as trackDisplay. */
    public final void q(CMLTemplateRequester requester, CMLDisplayType displayType) {
        trackDisplay(requester, displayType);
    }

    /** Same as updateMutableData. */
    public final void w(String eventName, Map data) {
        updateMutableData(eventName, data);
    }

    /**
     * Same behavior as updateMutableData, including setting the updated flag and firing the event.
     */
    public final void setGlobalData(String eventName, Map data) {
        updateMutableData(eventName, data);
    }

    /**
     * Another entry to updateMutableData; all of these share one code path.
     */
    public final void writeMutableData(String eventName, Map data) {
        updateMutableData(eventName, data);
    }

    /** The data of a dialog template, kept in the mutable data under its name. */
    public final Object getDialogData(String dialogName) {
        // An empty dialog name returns the whole mutable data rather than null.
        return getMutableDataByKey(dialogName);
    }

    /** Closes the dialogs shown by this Chameleon (same as dismissDialogs). */
    public final void i() {
        dismissDialogs();
    }
}
