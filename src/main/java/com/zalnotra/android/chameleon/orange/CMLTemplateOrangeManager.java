/*
 * Keeps, for each domain, a parsed template configuration keyed by country code and element name,
 * along with the integer configurationVersion it came with, and answers template lookups from it.
 * init starts a background handler thread. It posts LocalConfigLoadTask there to load disk-cached
 * configs, and it registers one OrangeConfig listener for all the domain namespaces. Listener
 * callbacks and preset updates both go to refreshDomainConfig. That method checks the
 * KeyValueCache preset content and then the online content against the stored version. Content
 * that passes is applied with applyDomainConfig and written back to disk by a CacheWriteTask
 * posted to the same thread. Queries find an item by the device country, falling back to "all",
 * try its A/B group first and then its own template, and ask the template manager whether the
 * files are ready.
 */
package com.zalnotra.android.chameleon.orange;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateFetchStatus;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.config.BizSceneNames;
import com.zalnotra.android.chameleon.config.CountryCodes;
import com.zalnotra.android.chameleon.config.KeyValueCache;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.chameleon.template.CMLTemplateFetchResult;
import com.zalnotra.android.chameleon.template.CMLTemplateManager;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.i_2;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.alvavia.android.review.core.network.LazUserMtopUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * The single enum constant gives one shared instance, whose two maps are written by
 * applyDomainConfig on whichever thread calls it and read by the query methods.
 */
public enum CMLTemplateOrangeManager {
  INSTANCE;

    private volatile HandlerThread localConfigHandlerThread;
    private volatile Handler localConfigHandler;
    /**
     * Domain to (country code to (element name to CMLOrangeConfigItem)); a domain's whole country
     * map is replaced at once, never edited in place.
     */
    private Map<String, Map> domainConfigMap = new ConcurrentHashMap<>();
    /**
     * Version of the config currently held in domainConfigMap for each domain; a domain with no
     * entry counts as version 0.
     */
    private Map<String, Integer> domainVersionMap = new ConcurrentHashMap<>();
    private volatile boolean initFinish = false;

    public void init() {
        // Repeated calls return here once the flag has been set at the end of a previous call.
        if (initFinish) {
            return;
        }
        if (localConfigHandlerThread == null) {
            localConfigHandlerThread = new HandlerThread("ChameleonTemplateConfigThread");
            localConfigHandlerThread.start();
            localConfigHandler = new Handler(localConfigHandlerThread.getLooper());
        }
        // The disk load is queued first, so on the handler thread it runs before any
        // CacheWriteTask that a later refresh posts.
        localConfigHandler.post(new LocalConfigLoadTask(this));
        // Namespaces are "zaldelio_cml_" plus each of the first 31 BizSceneNames entries; the
        // listener strips the same prefix to get the domain back.
        String[] namespaces = new String[31];
        for (int i = 0; i < 31; i++) {
            namespaces[i] = "zaldelio_cml_" + BizSceneNames.bizScenes[i];
        }
        OrangeConfig.getInstance().registerListener(namespaces, new OConfigListener() {
            @Override
            public final void onConfigUpdate(String namespace, Map<String, String> stringStringMap) {
                String domain = namespace.replace("zaldelio_cml_", "");
                com.zalnotra.android.chameleon.util.ChameleonLogger.log(String.format("new online config of %s: %s", domain, stringStringMap));
                refreshDomainConfig(domain);
            }
        }, true);
        initFinish = true;
    }

    public void onPresetConfigurationUpdate(String domain) {
        com.zalnotra.android.chameleon.util.ChameleonLogger.log("preset update " + domain);
        refreshDomainConfig(domain);
    }

    /**
     * Two passes against the stored version: preset content replaces it only when strictly newer,
     * and online content when newer or equal. Example: stored 3, preset 5, online 5 gives 5 after
     * the preset pass, and the online pass then applies again because 5 >= 5. Accepted content is
     * posted to localConfigHandler, which init creates, so init must have run before this is
     * called.
     */
    private void refreshDomainConfig(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        // 0 when nothing is stored, so any content with a positive version passes the comparison.
        int localVersion = getDomainVersion(domain);
        String localContent = KeyValueCache.getValue(domain);
        JSONObject localConfig = null;
        try {
            if (!TextUtils.isEmpty(localContent)) {
                localConfig = JSON.parseObject(localContent);
            }
        } catch (Throwable e) {
            DisplayTypeMonitor.commitParseJsonError("", localContent);
        }
        // The same acceptance test applyDomainConfig applies: a parsed object, a version above 0
        // and a non-empty templateConfiguration.
        boolean localContentLegal = localConfig != null && getConfigVersion(localConfig) > 0 && localConfig.getJSONObject("templateConfiguration") != null && localConfig.getJSONObject("templateConfiguration").size() > 0;
        if (localContentLegal) {
            int presetVersion = getConfigVersion(localConfig);
            com.zalnotra.android.chameleon.util.ChameleonLogger.log(String.format("localVersion %d, presetVersion %d", localVersion, presetVersion));
            // preset content replaces the current config only when it is strictly newer
            if (presetVersion > localVersion) {
                com.zalnotra.android.chameleon.util.ChameleonLogger.log("preset cover local");
                // Applied in memory first so that the version read again below already reflects
                // the preset.
                // Persisting happens on the background thread, so the disk copy can lag behind
                // memory for a short while; a rejected config is not persisted.
                if (applyDomainConfig(domain, localContent)) {
                    localConfigHandler.post(new CacheWriteTask(this, domain, localContent));
                }
            }
        }
        // Read again so the online content is compared against the preset just applied, not
        // against the version from before this call.
        localVersion = getDomainVersion(domain);
        String onlineContent = getOnlineOrangeContent(domain);
        localConfig = null;
        try {
            if (!TextUtils.isEmpty(onlineContent)) {
                localConfig = JSON.parseObject(onlineContent);
            }
        } catch (Throwable e) {
            DisplayTypeMonitor.commitParseJsonError("", onlineContent);
        }
        boolean onlineContentLegal = localConfig != null && getConfigVersion(localConfig) > 0 && localConfig.getJSONObject("templateConfiguration") != null && localConfig.getJSONObject("templateConfiguration").size() > 0;
        if (onlineContentLegal) {
            int onlineVersion = getConfigVersion(localConfig);
            com.zalnotra.android.chameleon.util.ChameleonLogger.log(String.format("localVersion %d, onlineVersion %d", localVersion, onlineVersion));
            // online content also wins on an equal version
            if (onlineVersion >= localVersion) {
                com.zalnotra.android.chameleon.util.ChameleonLogger.log("online cover local");
                if (applyDomainConfig(domain, onlineContent)) {
                    localConfigHandler.post(new CacheWriteTask(this, domain, onlineContent));
                }
            }
        }
    }

    /**
     * A failed parse, a missing or non-positive version, or an empty templateConfiguration leaves
     * both the version and the config for the domain unchanged. Countries not listed in
     * CountryCodes are dropped. Returns whether the config was applied.
     */
    final boolean applyDomainConfig(String domain, String configString) {
        try {
            JSONObject config = JSON.parseObject(configString);
            if (config == null || config.size() <= 0) {
                return false;
            }
            int configVersion = getConfigVersion(config);
            JSONObject configItemMapInAllDPD = config.getJSONObject("templateConfiguration");
            if (configVersion <= 0 || configItemMapInAllDPD == null || configItemMapInAllDPD.size() <= 0) {
                return false;
            }
            // Only keys listed in CountryCodes are read, so the "all" fallback in
            // findConfigItemByLocator can only find items if CountryCodes contains "all".
            String[] allCountryCodes = CountryCodes.countryCodes;
            Map<String, Map> configItemMapInAllCountry = new HashMap<>();
            for (String countryCode : allCountryCodes) {
                JSONObject configItemMapInCurrentCountry = configItemMapInAllDPD.getJSONObject(countryCode);
                if (configItemMapInCurrentCountry != null) {
                    Objects.toString(configItemMapInCurrentCountry);
                    Set<String> keySet = configItemMapInCurrentCountry.keySet();
                    Map<String, CMLOrangeConfigItem> configItemMapInCurrentDPD = new HashMap<>();
                    for (String key : keySet) {
                        // fastjson converts each entry into a CMLOrangeConfigItem; entries that
                        // come back null are skipped, and the rest of the country is kept.
                        CMLOrangeConfigItem configItem = configItemMapInCurrentCountry.getObject(key, CMLOrangeConfigItem.class);
                        if (configItem != null) {
                            // Because this call is inside the try, an item whose toTemplate throws
                            // causes the whole config to be rejected and reported.
                            configItem.toTemplate().toString();
                            configItemMapInCurrentDPD.put(key, configItem);
                        }
                    }
                    // A listed country whose entries were all null is still stored, as an empty
                    // map.
                    configItemMapInAllCountry.put(countryCode, configItemMapInCurrentDPD);
                }
            }
            // The version is stored only with the config it came with, so a rejected config keeps
            // the old version next to the old config.
            domainVersionMap.put(domain, configVersion);
            domainConfigMap.put(domain, configItemMapInAllCountry);
            return true;
        } catch (Throwable e) {
            DisplayTypeMonitor.commitParseJsonError(domain, configString);
        }
        return false;
    }

    /**
     * Parses the "configurationVersion" string as an int. For example, "12" gives 12, while a
     * missing value or "v2" gives 0, and "v2" is also reported. A negative value such as "-1" is
     * returned as is, and callers then reject it with their > 0 checks.
     */
    private static int getConfigVersion(JSONObject config) {
        if (config != null) {
            String versionString = config.getString("configurationVersion");
            if (!TextUtils.isEmpty(versionString)) {
                try {
                    return Integer.valueOf(versionString);
                } catch (Exception e) {
                    DisplayTypeMonitor.commitParseJsonError("", versionString);
                }
            }
        }
        return 0;
    }

    private int getDomainVersion(String domain) {
        if (TextUtils.isEmpty(domain) || !domainVersionMap.containsKey(domain)) {
            return 0;
        }
        return domainVersionMap.get(domain);
    }

    /**
     * Returns the template that the config selects without checking whether its files are ready
     * and without starting a download; it returns null when the switch is off.
     */
    public CMLTemplate querySourceTemplate(Chameleon chameleon, CMLTemplateLocator locator) {
        if (!CMLSwitchOrangeManager.INSTANCE.isEnableChameleon()) {
            return null;
        }
        CMLOrangeConfigItem item = findConfigItemByLocator(locator);
        return resolveTemplate(item);
    }

    public CMLQueryOrangeTemplateResult queryAllowedTemplate(Chameleon chameleon, CMLTemplateLocator locator) {
        return queryAllowedTemplate(chameleon, locator, true);
    }

    /**
     * The A/B group is tried first. A native group returns ABTEST_USING_NATIVE with no template. A
     * ready or downgrade-ready group template returns ABTEST. A NOT_READY group starts a download
     * when downloadTemplate is true and then falls through to the item's own template.
     */
    public CMLQueryOrangeTemplateResult queryAllowedTemplate(Chameleon chameleon, CMLTemplateLocator locator, boolean downloadTemplate) {
        if (!CMLSwitchOrangeManager.INSTANCE.isEnableChameleon()) {
            return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.SWITCH_CLOSED, null);
        }
        CMLOrangeConfigItem item = findConfigItemByLocator(locator);
        if (item == null) {
            return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.ORANGE_VALUE_EMPTY, null);
        }
        CMLTemplateManager templateManager = chameleon.getTemplateManager();
        CMLOrangeAbTestGroupItem abTestGroupItem = item.selectAbTestGroup();
        if (abTestGroupItem != null) {
            if (abTestGroupItem.useNative) {
                com.zalnotra.android.chameleon.util.ChameleonLogger.log("enable AB native test use native");
                if (item.abTest != null) {
                    // Preloading happens only on the native and fully ready A/B paths, not on
                    // DOWNGRADE_READY.
                    item.abTest.preload();
                }
                return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.ABTEST_USING_NATIVE, null);
            } else {
                CMLTemplate template = abTestGroupItem.toTemplate();
                CMLTemplateFetchResult fetchResult = templateManager.fetchTemplate(chameleon.getDXEngine(), template);
                switch (fetchResult.status) {
                    case FULLY_READY:
                        com.zalnotra.android.chameleon.util.ChameleonLogger.log("enable AB native test use fully ready template");
                        if (item.abTest != null) {
                            item.abTest.preload();
                        }
                        return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.ABTEST, template);
                    case DOWNGRADE_READY:
                        if (downloadTemplate) {
                            templateManager.downloadTemplate(template);
                        }
                        // A downgrade-ready template is still returned for use, while a download
                        // is started for its full files.
                        return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.ABTEST, template);
                    case NOT_READY:
                        if (downloadTemplate) {
                            templateManager.downloadTemplate(template);
                        }
                        break;
                }
            }
        }
        // Reached with no A/B group, or with one whose template was NOT_READY.
        CMLQueryOrangeTemplateResult orangeQueryResult = item.queryTemplate();
        CMLTemplate sourceTemplate = orangeQueryResult.template;
        if (sourceTemplate == null) {
            // Keeps the item's own status, such as the reason no template was chosen.
            return new CMLQueryOrangeTemplateResult(orangeQueryResult.fetchStatus, null);
        }
        // A template that is present but not valid forces the native path.
        if (!sourceTemplate.isValid()) {
            return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.FORCE_NATIVE, null);
        }
        CMLTemplateFetchResult fetchResult = templateManager.fetchTemplate(chameleon.getDXEngine(), sourceTemplate);
        switch (fetchResult.status) {
            case FULLY_READY:
                return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.NORMAL_TEMPLATE, sourceTemplate);
            case DOWNGRADE_READY:
                if (downloadTemplate) {
                    templateManager.downloadTemplate(sourceTemplate);
                }
                return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.NORMAL_TEMPLATE, sourceTemplate);
            case NOT_READY:
                if (downloadTemplate) {
                    templateManager.downloadTemplate(sourceTemplate);
                }
                // With isNativeEnable the caller gets no template and falls back to native while
                // the download runs; without it the unready template is returned anyway.
                if (item.isNativeEnable) {
                    return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.NORMAL_TEMPLATE, null);
                } else {
                    return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.NORMAL_TEMPLATE, sourceTemplate);
                }
        }
        // Reached only when the fetch status matches none of the three cases above.
        return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.INVALID, null);
    }

    /**
     * Picks a template the way queryAllowedTemplate does, but without a fetch. A native A/B group
     * gives null. A non-native group's template is returned without the isValid check, while the
     * item's own template must be non-null and valid.
     */
    private static CMLTemplate resolveTemplate(CMLOrangeConfigItem item) {
        if (item == null) {
            return null;
        }
        CMLOrangeAbTestGroupItem abTestGroupItem = item.selectAbTestGroup();
        if (abTestGroupItem != null) {
            if (abTestGroupItem.useNative) {
                com.zalnotra.android.chameleon.util.ChameleonLogger.log("enable AB native test use native");
                return null;
            } else {
                return abTestGroupItem.toTemplate();
            }
        }
        CMLTemplate template = item.queryTemplate().template;
        if (template == null) {
            return null;
        }
        if (!template.isValid()) {
            return null;
        }
        return template;
    }

    private static CMLOrangeConfigItem findConfigItem(String countryCode, String elementName, Map<String, Map> configItemMapInAllCountry) {
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(elementName)) {
            return null;
        }
        Map<String, CMLOrangeConfigItem> configItemMapInCurrentCountry = configItemMapInAllCountry.get(countryCode);
        if (configItemMapInCurrentCountry != null) {
            return configItemMapInCurrentCountry.get(elementName);
        }
        return null;
    }

    /**
     * Looks in the domain's map under the lower-cased environment country (for example "SG"
     * becomes "sg") and then under "all". It returns null for an incomplete locator or an unknown
     * domain.
     */
    private CMLOrangeConfigItem findConfigItemByLocator(CMLTemplateLocator locator) {
        if (locator == null || !locator.isComplete()) {
           return null;
        }
        String domain = locator.domainName;
        String elementName = locator.elementName;
        String currentCountryCode = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase();
        Map<String, Map> configItemMapInAllCountry = domainConfigMap.get(domain);
        if (configItemMapInAllCountry == null) {
            return null;
        }
        if (!TextUtils.isEmpty(currentCountryCode)) {
            CMLOrangeConfigItem configItem = findConfigItem(currentCountryCode, elementName, configItemMapInAllCountry);
            if (configItem != null) {
                return configItem;
            }
        }
        return findConfigItem("all", elementName, configItemMapInAllCountry);
    }

    public void forcePullOnlineConfiguration(String domain) {
        getOnlineOrangeContent(domain);
    }

    /**
     * The module name matches the Orange namespace. A non-ONLINE environment uses the "_debug"
     * key, so debug and online configs are kept apart; this key choice must match the one in
     * CacheWriteTask.
     */
    public String getLocalConfigurationString(String domain) {
        i_2 localConfigCache = AVFSCacheManager.getInstance().cacheForModule("zaldelio_cml_" + domain, false).p(false);
        if (localConfigCache != null) {
            String key = LazUserMtopUtils.getEnvMode() != EnvModeEnum.ONLINE ? "avfsLocalTemplate_debug"
                    : "avfsLocalTemplate";
            return (String) ((com.taobao.alivfssdk.cache.a_2) localConfigCache).Q(key);
        } else {
            return null;
        }
    }

    public String getOnlineOrangeContent(String domain) {
        return getOnlineOrangeContent(domain, true);
    }
    
    /**
     * When the flag is false, an empty string is passed in place of the KeyValueCache value.
     */
    public String getOnlineOrangeContent(String domain, boolean fetchValueFromLocalCache) {
        return OrangeConfig.getInstance().getCustomConfig("zaldelio_cml_" + domain
                , fetchValueFromLocalCache? KeyValueCache.getValue(domain) : "");
    }

    /**
     * A JSON round trip gives a deep copy: callers get fastjson maps rather than
     * CMLOrangeConfigItem objects, and changing the copy leaves the stored config alone.
     */
    public Map<String, Map> getDomainConfigMapCopy() {
        if (domainConfigMap != null) {
            return (Map) JSON.parse(JSON.toJSONString(domainConfigMap));
        }
        return null;
    }

    /**
     * Gathers templates from every country of the domain, with no deduplication, so an element
     * listed under two countries gives two entries. An empty name, an unknown domain or an empty
     * map gives an empty list, never null.
     */
    public List<CMLTemplate> getPreDownloadTemplateOfDomain(String domainName) {
        List<CMLTemplate> templateList = new ArrayList<>();
        if (TextUtils.isEmpty(domainName)) {
            return templateList;
        }
        Map<String, Map> configItemMapInAllCountry = domainConfigMap.get(domainName);
        if (configItemMapInAllCountry == null || configItemMapInAllCountry.size() <= 0) {
            return templateList;
        }
        Collection<Map> values = configItemMapInAllCountry.values();
        if (values == null || values.size() <= 0) {
            return templateList;
        }

        for (Map configItemMapInCurrentCountry : values) {
            Collection<CMLOrangeConfigItem> configItems = configItemMapInCurrentCountry.values();
            if (configItems == null || configItems.size() <= 0) {
                continue;
            }
            for (CMLOrangeConfigItem configItem : configItems) {
                // When resolveTemplate gives nothing, for example for a native A/B group or an
                // invalid template, a preDownload item is still added from its own fields if its
                // name, url and version are all non-empty.
                CMLTemplate template = resolveTemplate(configItem);
                if (template != null && configItem.preDownload) {
                    templateList.add(template);
                } else if (configItem.preDownload && !TextUtils.isEmpty(configItem.name) && !TextUtils.isEmpty(configItem.url) && !TextUtils.isEmpty(configItem.version)) {
                    templateList.add(configItem.toTemplate());
                }
            }
        }

        return templateList;
    }

}
