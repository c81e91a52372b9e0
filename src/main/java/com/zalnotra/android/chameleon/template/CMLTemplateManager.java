/*
 * Decides which template version a requester should use and checks whether the DinamicX engine
 * already has it. selectTemplate weighs a template carried in the requester's own data (built by
 * parseTemplate) against one allowed by the Orange configuration and keeps whichever compares
 * higher; in test-entry builds it may return a mock instead. fetchTemplate asks the engine for the
 * item and classifies it as INVALID, NOT_READY, DOWNGRADE_READY or FULLY_READY.
 * checkTemplateStatus, getReadyTemplate and every method that starts downloads build on that
 * status. NOT_READY and DOWNGRADE_READY templates go to one of two TemplateDownloader instances:
 * the main one, or a lazily created one for domain pre-download.
 */
package com.zalnotra.android.chameleon.template;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.aios.base.StringHelper;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateDownloadParam;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateNotificationListener;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.zalnotra.android.chameleon.DxMonitor;
import com.zalnotra.android.chameleon.debug.MockTemplateManager;
import com.zalnotra.android.chameleon.orange.CMLOrangeGreyPolicy;
import com.zalnotra.android.chameleon.orange.CMLQueryOrangeTemplateResult;
import com.zalnotra.android.chameleon.orange.CMLSwitchOrangeManager;
import com.zalnotra.android.chameleon.orange.CMLTemplateOrangeManager;
import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.zalnotra.core.Config;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板管理，将模板的管理以及使用状态等管理，这里就负责起模板的下发，下载
 */
public final class CMLTemplateManager {

    private ChameleonLogger logger = ChameleonLogger.create("TemplateManager");
    /**
     * Taken from the Chameleon instance at construction and used for every status check and
     * download this manager starts on its own.
     */
    private DinamicXEngine dxEngine;

    private TemplateDownloader downloader;
    /**
     * Created only by the first preDownloadDomainTemplates call that has something to download, so
     * it is null until then. cancelDownloads does not touch it.
     */
    private TemplateDownloader preDownloader;
    private Chameleon chameleon;

    public CMLTemplateManager(Chameleon chameleon) {
        this.chameleon = chameleon;
        this.dxEngine = chameleon.getDXEngine();
        this.downloader = new TemplateDownloader();
    }

    /**
     * 判断模板状态，是否需要下载
     *
     * @param templateRequester 请求的模板对象，模板标识以及数据保护
     * @param autoRequest       是否允许主动拉取
     * @return 模板状态，见 {@link CMLTemplateStatus}
     */
    public final CMLTemplateStatus checkTemplateStatus(CMLTemplateRequester templateRequester, boolean autoRequest) {
        logger.log(templateRequester, "checkTemplateStatus");
        // A null or invalid requester gives INVALID without consulting Orange or the engine.
        if (templateRequester == null || !templateRequester.isRequestValid()) {
            return CMLTemplateStatus.INVALID;
        }

        // selectTemplate receives the same autoRequest flag, so it may itself queue a download of
        // a newer outer template before the status check below.
        CMLTemplate cmlTemplate = selectTemplate(templateRequester, autoRequest);
        if (cmlTemplate == null) {
            return CMLTemplateStatus.INVALID;
        }

        CMLTemplateFetchResult fetchResult = fetchTemplate(dxEngine, cmlTemplate);
        switch (fetchResult.status) {
            // A missing or older local copy is downloaded only when autoRequest is true. The
            // status returned is still the one found before that download.
            case NOT_READY:
            case DOWNGRADE_READY:
                if (autoRequest) {
                    downloadTemplate(cmlTemplate);
                }
                break;
            case FULLY_READY:
            case INVALID:
        }
        return fetchResult.status;
    }


    /**
     * 手动模板下发，通过传入的参数，实现完整的下发动作
     * @param downloadParam 下发的参数
     */
    public final boolean downloadTemplates(CMLTemplateDownloadParam downloadParam) {
        // Returns false without downloading when there is no engine or no template. downloadParam
        // is dereferenced directly, so it must not be null.
        if (downloadParam.dxEngine == null
                || CollectionUtils2.isEmpty(downloadParam.templateList)) {
            return false;
        }

        ArrayList downloadTemplateList = new ArrayList();
        for (CMLTemplate template : downloadParam.templateList) {
            // Each template is checked against the caller's engine, not this manager's. Only
            // NOT_READY and DOWNGRADE_READY templates are kept: of three templates with one fully
            // ready, two are downloaded.
            CMLTemplateFetchResult fetchResult = fetchTemplate(downloadParam.dxEngine, template);
            switch (fetchResult.status) {
                case NOT_READY:
                case DOWNGRADE_READY:
                    downloadTemplateList.add(template);
                case FULLY_READY:
                case INVALID:
            }
           }

        if (CollectionUtils2.isEmpty(downloadTemplateList)) {
            return false;
        }

        // A fresh param carries the filtered list together with the caller's engine and listener,
        // so the caller's list is not modified.
        CMLTemplateDownloadParam param = new CMLTemplateDownloadParam();
        param.dxEngine = downloadParam.dxEngine;
        param.listener = downloadParam.listener;
        param.templateList.addAll(downloadTemplateList);

        if (downloader != null) {
            // Returns what the downloader reports. The method also returns false when every
            // template was already fully ready or invalid.
            return downloader.downloadTemplate(param);
        }
        return false;
    }

    public final CMLTemplate getReadyTemplate(CMLTemplateRequester templateRequester) {
        logger.log(templateRequester, "getReadyTemplate");
        // templateRequester must be non-null here, because it is dereferenced before any check.
        if (!templateRequester.isRequestValid()) {
            return null;
        }

        // autoRequest is fixed to true, so selecting may queue a download of a newer outer
        // template.
        CMLTemplate template = selectTemplate(templateRequester, true);
        if (template == null) {
            return null;
        }

        CMLTemplateFetchResult fetchResult = fetchTemplate(dxEngine, template);
        // Only an exact version match yields a template, and it is rebuilt from the engine's item.
        // A downgraded local copy returns null.
        switch (fetchResult.status) {
            case FULLY_READY:
                return CMLTemplate.fromDXTemplateItem(fetchResult.item);
            default:
                return null;
        }
    }

    public final CMLTemplate selectTemplate(CMLTemplateRequester templateRequester, boolean autoRequest) {
        // 1. 外部数据配置模板
        CMLTemplate outerTemplate = null;
        if (templateRequester == null || !templateRequester.isRequestValid()) {
            return null;
        } else {
            // The outer template comes from the requester's specific template data. It is null
            // when that data is missing or invalid, or fails the app-version or grey checks in
            // parseTemplate.
            outerTemplate = parseTemplate(templateRequester.getSpecificTemplateData());
        }

        // 2. 通过 对应 对应系列查询灰度，Orange
        CMLTemplate queryTemplate = null;
        CMLTemplateLocator cmlTemplateLocator = templateRequester.getLocator();
        // The Orange query may return null or a result whose template is null; either leaves
        // queryTemplate null.
        CMLQueryOrangeTemplateResult queryResult =
                CMLTemplateOrangeManager.INSTANCE.queryAllowedTemplate(chameleon, cmlTemplateLocator, autoRequest);
        if (queryResult != null) {
            queryTemplate = queryResult.template;
        }

        // 3. 都没有
        // 4. 云下发的灰度模板版本高于Orange
        // 5. 灰度版本要高于自己
        CMLTemplate retTemplate = queryTemplate;
        // In test-entry builds, a mock registered under the outer template's name wins; if there
        // is no outer template, a mock under the Orange template's name is used. Either mock is
        // returned before any version comparison.
        if (Config.TEST_ENTRY) {
            if (outerTemplate != null && !StringHelper.isEmpty(outerTemplate.name)) {
                CMLTemplate debugTemplate = MockTemplateManager.getInstance().getMockTemplate(outerTemplate.name);
                if (debugTemplate != null) {
                    MrvLogger.d("CMLTemplateManager", "mock template1, name = " + debugTemplate.name + ",debugTemplate = " + debugTemplate);
                    if (autoRequest) {
                        downloadTemplate(outerTemplate);
                    }
                    return debugTemplate;
                }
            } else if (queryTemplate != null && !StringHelper.isEmpty(queryTemplate.name)) {
                CMLTemplate debugTemplate = MockTemplateManager.getInstance().getMockTemplate(queryTemplate.name);
                if (debugTemplate != null) {
                    MrvLogger.d("CMLTemplateManager", "mock template2, name = " + debugTemplate.name + ",debugTemplate = " + debugTemplate);
                    if (autoRequest) {
                        downloadTemplate(outerTemplate);
                    }
                    return debugTemplate;
                }
            }
        }
        if (outerTemplate != null) {
            // The outer template replaces the Orange one only when it compares strictly higher, so
            // a tie keeps the Orange choice. With autoRequest it is also queued for download at
            // once.
            if (outerTemplate.compareTo(queryTemplate) > 0) {
                if (autoRequest) {
                    downloadTemplate(outerTemplate);
                }
                retTemplate = outerTemplate;
            }
        }

        return retTemplate;
    }

    public final CMLTemplate getLatestTemplate(CMLTemplateRequester templateRequester) {
        if (templateRequester == null || !templateRequester.isRequestValid()) {
            return null;
        }
        // Follows selectTemplate's precedence but uses Orange's source template, skips mocks and
        // never downloads. Any exception gives null.
        try {
            CMLTemplate outerTemplate = parseTemplate(templateRequester.getSpecificTemplateData());
            CMLTemplateLocator cmlTemplateLocator = templateRequester.getLocator();
            CMLTemplate querySourceTemplate =
                    CMLTemplateOrangeManager.INSTANCE.querySourceTemplate(chameleon, cmlTemplateLocator);
            CMLTemplate retTemplate = querySourceTemplate;
            if (outerTemplate != null) {
                if (outerTemplate.compareTo(querySourceTemplate) > 0) {
                    retTemplate = outerTemplate;
                }
            }
            return retTemplate;
        } catch (Exception e) {
         return null;
        }
    }

    /**
     * 自动启动下载没有模板
     */
    public final void downloadTemplateList(ArrayList templateList, CMLTemplateNotificationListener listener) {
        if (CollectionUtils2.isEmpty(templateList)) {
            return;
        }

        // Only templates that are not fully ready in this manager's engine are passed on. When
        // none remain, no download starts and the listener is never handed to a downloader.
        ArrayList downloadTemplateList = filterFetchable(dxEngine, templateList);
        if (CollectionUtils2.isEmpty(downloadTemplateList)) { //过滤后为空
            return;
        }

        CMLTemplateDownloadParam param = new CMLTemplateDownloadParam();
        param.dxEngine = dxEngine;
        param.templateList.addAll(downloadTemplateList);
        param.listener = listener;
        downloader.downloadOriginally(param);
    }

    public final void preDownloadDomainTemplates() {
        String domainName = chameleon.getDomainName();
        // Templates listed for pre-download under this Chameleon's domain are filtered the same
        // way, then sent to the separate preDownloader with no listener.
        List<CMLTemplate> cmlTemplateList = CMLTemplateOrangeManager.INSTANCE.getPreDownloadTemplateOfDomain(domainName);
        List filterPreDownloadTemplateList = filterFetchable(dxEngine, cmlTemplateList);
        if (CollectionUtils2.isEmpty(filterPreDownloadTemplateList)) {
            return;
        }
        // Created lazily, so a domain with nothing to pre-download never allocates a second
        // downloader.
        if (preDownloader == null) {
            preDownloader = new TemplateDownloader();
        }
        CMLTemplateDownloadParam param = new CMLTemplateDownloadParam();
        param.dxEngine = dxEngine;
        param.templateList.addAll(filterPreDownloadTemplateList);

        preDownloader.downloadTemplate(param);
    }

    /**
     * 取消所有的下载
     */
    public final void cancelDownloads() {
        if (downloader != null) downloader.destroy();
    }

    public final void downloadTemplate(CMLTemplate template) {

        // Wraps one template in a param on this manager's engine, with no listener.
        // downloadTemplates then checks its status again, so a fully ready template is not
        // downloaded twice.
        if (template == null) {
            return;
        }

        CMLTemplateDownloadParam param = new CMLTemplateDownloadParam();

        param.dxEngine = dxEngine;
        param.templateList.add(template);
        downloadTemplates(param);
    }

    /** 检查模板值，判断状态 */
    public static CMLTemplateFetchResult fetchTemplate(DinamicXEngine dinamicXEngine, CMLTemplate template) {
        // A null engine, a null template, or a template that cannot be turned into a
        // DXTemplateItem all give INVALID with an elapsed time of 0.
        if (dinamicXEngine == null || template == null) {
            return new CMLTemplateFetchResult(CMLTemplateStatus.INVALID);
        }
        DXTemplateItem templateItem = template.toDXTemplateItem();
        if (templateItem == null) {
            return new CMLTemplateFetchResult(CMLTemplateStatus.INVALID);
        }
        long begin = System.nanoTime();
        int monitorLevel = DxMonitor.DEFAULT_CODE;
        // The engine call is timed with System.nanoTime. When it returns null and the fetch-retry
        // switch is on, it is called once more, and the elapsed time covers both calls.
        DXTemplateItem fetchResultItem = dinamicXEngine.f(templateItem);
        if (fetchResultItem == null && CMLSwitchOrangeManager.INSTANCE.isEnableFetchRetry()) {
            fetchResultItem = dinamicXEngine.f(templateItem);
        }
        long end = System.nanoTime();
        long nanoSeconds = end - begin;
        // No item from the engine means NOT_READY, with the time spent still recorded.
        if (fetchResultItem == null) {
            return new CMLTemplateFetchResult(CMLTemplateStatus.NOT_READY, null, nanoSeconds);
        }
        // The status depends only on version equality. Asking for version 5 and getting back
        // version 5 is FULLY_READY; getting back version 4 is DOWNGRADE_READY. The result carries
        // the engine's item, not the requested one.
        CMLTemplateStatus status = templateItem.version == fetchResultItem.version
                ? CMLTemplateStatus.FULLY_READY
                : CMLTemplateStatus.DOWNGRADE_READY;

        return new CMLTemplateFetchResult(status, fetchResultItem, nanoSeconds);
    }

    /**
     * Filter shared by the list download paths. It returns a new list of the NOT_READY and
     * DOWNGRADE_READY templates, which is empty when the engine is null or the input is empty.
     * Elements are cast to CMLTemplate, so every entry must be one.
     */
    private static ArrayList filterFetchable(DinamicXEngine dxEngine, List templateList) {
        ArrayList downloadTemplateList = new ArrayList();
        if (dxEngine == null || CollectionUtils2.isEmpty(templateList)) {
            return downloadTemplateList;
        }

        for (CMLTemplate template : (List<CMLTemplate>) templateList) {
            CMLTemplateFetchResult fetchResult = fetchTemplate(dxEngine, template);
            switch (fetchResult.status) {
                case NOT_READY:
                case DOWNGRADE_READY:
                    downloadTemplateList.add(template);
                case FULLY_READY:
                case INVALID:
            }
        }
        return downloadTemplateList;
    }

    public static CMLTemplate parseTemplate(JSONObject rawObject) {
        // Null data, or Chameleon switched off by its Orange switch, gives null before any field
        // is read.
        if (rawObject == null) {
            return null;
        }
        if (!CMLSwitchOrangeManager.INSTANCE.isEnableChameleon()) {
            return null;
        }
        boolean isMatchMinAppVersion = true;
        // minAppVersion is optional; a missing or empty value counts as matching the app version.
        if (rawObject.containsKey("minAppVersion")) {
            String minAppVersion = rawObject.getString("minAppVersion");
            if (!TextUtils.isEmpty(minAppVersion)) {
                isMatchMinAppVersion = CollectionUtils2.matchMinAppVersion(minAppVersion);
            }
        }

        // 未配置灰度策略时视为命中
        boolean isOnGrey = true;
        String greyPolicyString = null;
        // A missing greyPolicy counts as in grey. One that fails to parse, parses to null, or
        // falls outside its grey ratio counts as out.
        if (rawObject.containsKey("greyPolicy")) {
            try {
                greyPolicyString = rawObject.getString("greyPolicy");
                CMLOrangeGreyPolicy greyPolicy = JSON.parseObject(greyPolicyString, CMLOrangeGreyPolicy.class);
                isOnGrey = greyPolicy != null && greyPolicy.isInGreyRatio();
            } catch (Exception e) {
                isOnGrey = false;
            }
        }

        // Both checks must pass and the built template must report itself valid; otherwise the
        // result is null.
        if (isMatchMinAppVersion && isOnGrey) {
          CMLTemplate template = new CMLTemplate(rawObject);
          if (template.isValid()) {
              return template;
          }
        }
        return null;
    }

}
