/*
 * Turns a business domain's original error code into a uniform error with a message, title, icon,
 * and call-to-action button title and link, using per-domain remote configuration held in memory.
 * loadErrorConfig reads every configuration key for one domain and stores the values in concurrent
 * maps keyed by domain, and also by language subtag for localized entries. init loads each domain
 * once and reloads a domain whenever its configuration changes. getUniformError maps the code
 * first and then looks up each display field for the mapped code in the current language, falling
 * back to entries stored under "common", then to reference codes and defaults, and reports every
 * mapping to AppMonitor. Lookups made before init find empty maps and return defaults or null.
 */
package com.zalnotra.android.component.hilux.orange;

import android.annotation.SuppressLint;
import android.taobao.windvane.embed.a_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.hilux.HiluxOriginalError;
import com.zalnotra.android.component.hilux.config.HiluxConfigDefaults;
import com.zalnotra.android.component.hilux.config.HiluxErrorDomains;
import com.zalnotra.android.component.hilux.error.HiluxUniformError;
import com.zalnotra.android.component.hilux.monitor.HiluxMonitorConstants;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("LongLogTag")
public enum  HiluxErrorMappingOrangeManager {

    INSTANCE;

    /**
     * Maps a domain to the default uniform code used when no mapping matches an original code; it
     * is read through getDefaultErrorCode.
     */
    private Map<String, String> defaultErrorCodeMap = new ConcurrentHashMap<>();
    /**
     * Maps a domain to a JSON object that maps original error codes to uniform codes; an empty or
     * unparseable configuration stores an empty object.
     */
    private Map<String, JSONObject> errorCodeMap = new ConcurrentHashMap<>();
    /**
     * Maps a domain to a map from language subtag to a JSON object of uniform code to message
     * text.
     */
    private Map<String, Map> errorMessageMap = new ConcurrentHashMap<>();

    /**
     * The default maps hold domain to language subtag to one plain string, and
     * getUniformErrorValue uses them only after the paired per-code map yields nothing. Each
     * paired map holds domain to language subtag to a JSON object keyed by uniform code.
     */
    private Map<String, Map> defaultTitleMap = new ConcurrentHashMap<>();
    private Map<String, Map> errorTitleMap = new ConcurrentHashMap<>();
    private Map<String, Map> defaultCcoButtonTitleMap = new ConcurrentHashMap<>();
    private Map<String, Map> ccoButtonTitleMap = new ConcurrentHashMap<>();
    private Map<String, Map> defaultCcoButtonLinkMap = new ConcurrentHashMap<>();
    private Map<String, Map> ccoButtonLinkMap = new ConcurrentHashMap<>();
    /**
     * Maps a domain to a JSON object of code to reference code; the reference code's text is used
     * when the code itself has no message, icon or title.
     */
    private Map<String, JSONObject> errorRefMap = new ConcurrentHashMap<>();

    /**
     * Maps a domain to a JSON object of code to button type, kept as a string and parsed in
     * getFunctionButtonType.
     */
    private Map<String, JSONObject> functionButtonTypeMap = new ConcurrentHashMap<>();
    /**
     * Maps a domain to the button type string used when neither the domain JSON nor the common
     * JSON has the code.
     */
    private Map<String, String> functionButtonTypeDefaultValueMap = new ConcurrentHashMap<>();
    /**
     * Has the same shape as errorMessageMap: domain, then language subtag, then a JSON object
     * keyed by code.
     */
    private Map<String, Map> errorIconMap = new ConcurrentHashMap<>();

    /**
     * Set at the end of init so that later calls return at once; volatile, so a write on one
     * thread is seen by other threads.
     */
    private volatile boolean initFinish = false;

    // 加载指定业务的错误码配置
    private void loadErrorConfig(String domain) {
        // This name must match the names registered in init, whose listener removes the same
        // prefix from an updated name to get back the domain to reload.
        String configName = a_2.a("lazada_hilux_error_", domain);
        String defaultCode;
        {
            String type = "defaultCode";
            // Each getConfig call passes a built-in default from HiluxConfigDefaults, which is
            // returned when the key is absent, so a domain with no remote entries still gets
            // values.
            defaultCode = OrangeConfig.getInstance().getConfig(configName, type, HiluxConfigDefaults.defaultCodeOf(domain));
        }

        Map<String, String> collection = defaultErrorCodeMap;
        String mappingName = null;
        String key1;

        // A put replaces the earlier value, so a reload overwrites the domain's default code
        // instead of merging with it.
        if (collection != null && !TextUtils.isEmpty(key1 = domain)) {
            try{
                    collection.put(key1, defaultCode);
            }catch (Exception e) {
                e.toString();
            }
        }

        String mapping;
        {
            String type = "errorCodeMapping";
            mapping = OrangeConfig.getInstance().getConfig(configName, type, HiluxConfigDefaults.errorCodeMappingOf(domain));
        }
        // The whole code mapping for this domain is replaced in one put, so a reader sees either
        // the old object or the new one.
        putJsonConfig(mapping, domain, errorCodeMap);

        I18NMgt.getInstance(LazGlobal.application);

        Language[] values;
        // Collects the subtag of every supported language, because each localized key is read once
        // per subtag inside the loop below.
        String[] language = (values = Language.values()) == null ? null : new String[values.length];
        int length = values == null ? 0 : values.length;
        for(int i = 0; i < length; i++) {
            language[i] = values[i].getSubtag();
        }

        if(length > 0) {
            for (int i = 0; i < length; i++) {
                String language1 = language[i];

                String mappingName1;
                {
                    String type = "errorMessageMapping.";
                    type = a_2.a(type, language1);
                    mapping = OrangeConfig.getInstance().getConfig(configName, type, HiluxConfigDefaults.errorMessageMappingOf(domain));
                }
                // Stores the result into errorMessageMap[domain][subtag], reusing the domain's
                // existing sub-map so that languages already loaded stay in place.
                putLanguageJsonConfig(mapping, domain, language1, errorMessageMap);
                {
                    String type = "errorIconMapping";
                    // Unlike the keys around it, this key is not built with the language subtag,
                    // so the same icon mapping is parsed and stored under every language.
                    mappingName1 = OrangeConfig.getInstance().getConfig(configName, type, HiluxConfigDefaults.errorIconMappingOf(domain));
                }
                putLanguageJsonConfig(mappingName1, domain, language1, errorIconMap);
                {
                    String type = "errorTitle.";
                    type = a_2.a(type, language1);
                    mappingName1 = OrangeConfig.getInstance().getConfig(configName, type, HiluxConfigDefaults.configValueOf(domain, "defaultErrorTitle"));
                }
                // putLanguageConfig stores the raw string, not parsed JSON. These default title,
                // button title and button link strings are the last fallback in
                // getUniformErrorValue.
                putLanguageConfig(mappingName1, domain, language1, defaultTitleMap);
                {
                    String type = "errorTitleMapping.";
                    type = a_2.a(type, language1);
                    mappingName1 = OrangeConfig.getInstance().getConfig(configName, type, HiluxConfigDefaults.configValueOf(domain, "errorTitleMapping"));
                }
                putLanguageJsonConfig(mappingName1, domain, language1, errorTitleMap);
                {
                    String type = "ccoButtonTitle.";
                    type = a_2.a(type, language1);
                    mappingName1 = OrangeConfig.getInstance().getConfig(configName, type, HiluxConfigDefaults.configValueOf(domain, "defaultCcoButtonTitle"));
                }
                putLanguageConfig(mappingName1, domain, language1, defaultCcoButtonTitleMap);
                {
                    String type = "ccoButtonTitleMapping.";
                    type = a_2.a(type, language1);
                    mappingName1 = OrangeConfig.getInstance().getConfig(configName, type, HiluxConfigDefaults.configValueOf(domain, "ccoButtonTitleMapping"));
                }
                putLanguageJsonConfig(mappingName1, domain, language1, ccoButtonTitleMap);
                {
                    String type = "ccoButtonLink.";
                    type = a_2.a(type, language1);
                    mappingName1 = OrangeConfig.getInstance().getConfig(configName, type, HiluxConfigDefaults.configValueOf(domain, "defaultCcoButtonLink"));
                }
                putLanguageConfig(mappingName1, domain, language1, defaultCcoButtonLinkMap);
                {
                    String type = "ccoButtonLinkMapping.";
                    type = a_2.a(type, language1);
                    mappingName1 = OrangeConfig.getInstance().getConfig(configName, type, HiluxConfigDefaults.configValueOf(domain, "ccoButtonLinkMapping"));
                }
                putLanguageJsonConfig(mappingName1, domain, language1, ccoButtonLinkMap);
            }
        }
        {
            String type = "errorRefMapping";
            mapping = OrangeConfig.getInstance().getConfig(configName, type, HiluxConfigDefaults.errorRefMappingOf(domain));
        }
        // The reference, button type and button default entries are not localized, so they are
        // loaded once per domain, after the language loop.
        putJsonConfig(mapping, domain, errorRefMap);
        {
            String type = "functionButtonType";
            mapping = OrangeConfig.getInstance().getConfig(configName, type, HiluxConfigDefaults.functionButtonTypeOf(domain));
        }
        putJsonConfig(mapping, domain, functionButtonTypeMap);
        {
            String type = "functionButtonTypeDefaultValue";
            mappingName = OrangeConfig.getInstance().getConfig(configName, type, HiluxConfigDefaults.functionButtonTypeDefaultOf(domain));
        }
        Map<String, String> collection1 = functionButtonTypeDefaultValueMap;
        String key2;
        // If mappingName is null, ConcurrentHashMap.put throws; the catch ignores the exception,
        // so the domain keeps any earlier value and the rest of the load is unaffected.
        if (collection1 != null && !TextUtils.isEmpty(key2 = domain)) {
            try{
                    collection1.put(key2, mappingName);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    /**
     * 初始化Orange监听和加载
     */
    public void init() {
        // 已初始化
        if (initFinish) {
            return;
        }
        // Every domain is loaded before the listener is registered, so lookups have data as soon
        // as init returns.
        String[] domains = HiluxErrorDomains.PAGE_NAMES;

        // Assumes HiluxErrorDomains.PAGE_NAMES has at least 9 entries. A shorter array throws, and
        // any entry past the ninth is never loaded or listened to.
        for (int i = 0; i < 9; ++i) {
            String domaim = domains[i];
            loadErrorConfig(domaim);
        }
        OrangeConfig instance = OrangeConfig.getInstance();
        String[] keys = new String[9];

        for (int i = 0; i < 9; ++i) {
            // These names must match the ones built in loadErrorConfig so that an update maps back
            // to the right domain.
            keys[i] = com.ali.ha.fulltrace.a_2.a("lazada_hilux_error_").append(HiluxErrorDomains.PAGE_NAMES[i]).toString();
        }
        instance.registerListener(keys, new OConfigListener() {
            @Override
            public final void onConfigUpdate(String configName, Map<String, String> maps) {
                // For example, an update for the prefix followed by cart reloads only domain cart,
                // and every key of that domain is read again, not just the changed ones.
                String domain = configName.replace("lazada_hilux_error_", "");
                HiluxErrorMappingOrangeManager.this.loadErrorConfig(domain);
            }
        }, true);
        // 已初始化
        this.initFinish = true;
    }

    /**
     * Returns the domain's configured default code. It returns HiluxConfigDefaults.DEFAULT_CODE
     * for an empty domain, for a domain not loaded yet, or for an empty stored value.
     */
    public String getDefaultErrorCode(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return HiluxConfigDefaults.DEFAULT_CODE;
        }
        String s = this.defaultErrorCodeMap.get(domain);
        return !TextUtils.isEmpty(s) ? s : HiluxConfigDefaults.DEFAULT_CODE;
    }

    /**
     * Builds the uniform error for a domain and an original error, and records one AppMonitor
     * event per call whichever branch runs.
     */
    public HiluxUniformError getUniformError(String domain, HiluxOriginalError originalError) {
        HiluxUniformError uniformError = new HiluxUniformError();
        String originalCodePara = null;
        // Without a domain or an original code nothing can be mapped. The result then gets the
        // default code and the original message as it is, and title, icon and button fields stay
        // unset.
        if (TextUtils.isEmpty(domain) || originalError == null || TextUtils.isEmpty(originalError.origErrorCode)) {
            uniformError.code = HiluxConfigDefaults.DEFAULT_CODE;
            uniformError.message = originalError == null ? null : originalError.origErrorMessage;

        } else {
            String mappedCode = null;
            originalCodePara = originalError.origErrorCode;
            // Every display field below is looked up by the mapped code, not the original one;
            // getMappedErrorCode falls back to the domain default when no mapping matches.
            mappedCode = getMappedErrorCode(domain, originalCodePara);
            uniformError.code = mappedCode;
            uniformError.message = this.getUniformErrorMessage(domain, mappedCode);
            uniformError.title = this.getUniformErrorTitle(domain, mappedCode);
            uniformError.icon = this.getUniformErrorIcon(domain, mappedCode);
            uniformError.ccoButtonTitle = this.getUniformErrorCCOButtonTitle(domain, mappedCode);
            uniformError.ccoButtonLink = this.getUniformErrorCCOButtonLink(domain, mappedCode);
        }
        String uniformCode = uniformError.code;
        Language envLanguage = I18NMgt.getInstance(LazGlobal.application).getENVLanguage();
        String languageSubtag = envLanguage.getSubtag();
        // In the first branch the message comes from the original error, so "1" there means the
        // original message was present, not that a mapping matched.
        boolean isLocalMessage = !TextUtils.isEmpty(uniformError.message)  ;
        int alarmId = HiluxMonitorConstants.DEFAULT_CODE;

        // The domain dimension becomes "unknown" for an empty domain, and originalCode stays null
        // when the first branch ran.
        if (TextUtils.isEmpty(domain)) {
            domain = "unknown";
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("domain", domain);
        dimensionValueSet.setValue("monitorType", "errorMapping");
        dimensionValueSet.setValue("originalCode", originalCodePara);
        dimensionValueSet.setValue("uniformCode", uniformCode);
        dimensionValueSet.setValue("messageMappingLanguage", languageSubtag);
        dimensionValueSet.setValue("messageMappingResult", isLocalMessage  ? "1" : "0");
        AppMonitor.Stat.commit("Lazada_Hilux_Alarm", "Lazada_Hilux_Alarm_Monitor", dimensionValueSet, null);
        return uniformError;
    }

    /**
     * Example: with the domain JSON {"E1":"U1"}, "E1" gives "U1". "E2" is then looked up in the
     * common JSON, and if that is still empty the domain's default code is returned.
     */
    private String getMappedErrorCode(String domain, String originalCode) {
        String mappedCode = null;
        JSONObject domainJson = errorCodeMap.get(domain);
        if(domainJson != null) {
            mappedCode = domainJson.getString(originalCode);
        }
        if (TextUtils.isEmpty(mappedCode)) {
            JSONObject commonJSONobj = errorCodeMap.get("common");
            if(commonJSONobj != null) {
                mappedCode = commonJSONobj.getString(originalCode);
            }
        }
        // 兜底默认返回
        if (TextUtils.isEmpty(mappedCode)) {
            mappedCode = getDefaultErrorCode(domain);
        }
        return mappedCode;
    }

    /**
     * Returns "" when either argument is empty or the domain has no reference JSON; otherwise it
     * returns the JSON value, which is null for a missing code. Callers test with
     * TextUtils.isEmpty, so both results mean no reference.
     */
    private String getErrorReference(String domain, String code) {
        String reference = "";
        Map<String, JSONObject> map = this.errorRefMap;
        if (!TextUtils.isEmpty(domain) && map != null && !TextUtils.isEmpty(code)) {
            JSONObject domainJSONobj = map.get(domain);
            if (domainJSONobj != null) {
                reference = domainJSONobj.getString(code);
            }
        }
        return reference;
    }
    
    /**
     * Picks the default map or the per-code map for a display field; any other field name gets a
     * new empty map, so its lookups find nothing.
     */
    private Map<String, Map> getUniformErrorMap(String field, boolean isDefault) {
        Map<String, Map> map;
        switch(field) {
            case "title":
                map = isDefault ? this.defaultTitleMap : this.errorTitleMap;
                break;
            case "ccoButtonTitle":
                map = isDefault ? this.defaultCcoButtonTitleMap : this.ccoButtonTitleMap;
                break;
            case "ccoButtonLink":
                map = isDefault ? this.defaultCcoButtonLinkMap : this.ccoButtonLinkMap;
                break;
            default:
                map = new HashMap<>();
        }
        return map;
    }


    /**
     * Uses the same lookup order as getUniformErrorMessage, applied to errorIconMap.
     */
    private String getUniformErrorIcon(String domain, String code) {
        String defaultMsg = null;
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(code)) {
            String languageSubtag = getCurrentLanguageSubtag();
            languageSubtag = TextUtils.isEmpty(languageSubtag) ? Language.DEFAULT.getSubtag() : languageSubtag;
            JSONObject message = null;
            JSONObject commonMessage = null;
            Map<String, JSONObject> temp = errorIconMap.get(domain);
            if (temp != null) {
                message = temp.get(languageSubtag);
            }
            temp = errorIconMap.get("common");
            if (temp != null) {
                commonMessage = temp.get(languageSubtag);
            }
            defaultMsg = message == null ? null : message.getString(code);
            if (TextUtils.isEmpty(defaultMsg)) {
                defaultMsg = commonMessage == null ? defaultMsg : commonMessage.getString(code);
                if (TextUtils.isEmpty(defaultMsg)) {
                    String referenceCode = getErrorReference(domain, code);
                    if (TextUtils.isEmpty(referenceCode)) {
                        referenceCode = getErrorReference("common", code);
                    }
                    if (!TextUtils.isEmpty(referenceCode)) {
                        defaultMsg = message == null ? defaultMsg : message.getString(referenceCode);
                        if (TextUtils.isEmpty(defaultMsg)) {
                            defaultMsg = commonMessage == null ? defaultMsg : commonMessage.getString(referenceCode);
                        }
                    }
                }
            }
        }
        return defaultMsg;
    }

    /**
     *    获取uniform code对应的标准错误信息
     * @param domain      业务域
     * @param uniformCode uniformCode
     */
    private String getUniformErrorMessage(String domain, String uniformCode) {
        // Lookup order for the current language: the domain JSON by code, then the common JSON by
        // code. Next comes the reference code, taken from the domain or else from common, and
        // looked up first in the domain JSON and then in the common JSON. Returns null for an
        // empty domain or code.
        String defaultMsg = null;
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(uniformCode)) {
            String languageSubtag = getCurrentLanguageSubtag();
            // An empty subtag falls back to the subtag of Language.DEFAULT.
            languageSubtag = TextUtils.isEmpty(languageSubtag) ? Language.DEFAULT.getSubtag() : languageSubtag;
            JSONObject message = null;
            JSONObject commonMessage = null;
            Map<String, JSONObject> temp = errorMessageMap.get(domain);
            if (temp != null) {
                message = temp.get(languageSubtag);
            }
            temp = errorMessageMap.get("common");
            if (temp != null) {
                commonMessage = temp.get(languageSubtag);
            }
            defaultMsg = message == null ? null : message.getString(uniformCode);
            if (TextUtils.isEmpty(defaultMsg)) {
                defaultMsg = commonMessage == null ? defaultMsg : commonMessage.getString(uniformCode);
                if (TextUtils.isEmpty(defaultMsg)) {
                    String referenceCode = getErrorReference(domain, uniformCode);
                    if (TextUtils.isEmpty(referenceCode)) {
                        referenceCode = getErrorReference("common", uniformCode);
                    }
                    if (!TextUtils.isEmpty(referenceCode)) {
                        defaultMsg = message == null ? defaultMsg : message.getString(referenceCode);
                        if (TextUtils.isEmpty(defaultMsg)) {
                            defaultMsg = commonMessage == null ? defaultMsg : commonMessage.getString(referenceCode);
                        }
                    }
                }
            }
        }
        return defaultMsg;
    }

    // 获取统一错误码对应的错误提示
    private String getUniformErrorTitle(String domain, String code) {
        return this.getUniformErrorValue(domain, code, "title");
    }

    private String getUniformErrorCCOButtonTitle(String domain, String code) {
        return this.getUniformErrorValue(domain, code, "ccoButtonTitle");
    }

    private String getUniformErrorCCOButtonLink(String domain, String code) {
        return this.getUniformErrorValue(domain, code, "ccoButtonLink");
    }

    /**
     * Example for "ccoButtonTitle": the code is looked up in the domain JSON, then in the common
     * JSON. If both are empty, it uses the domain's default string for the language, or the common
     * default string when that is empty. Reference codes are tried only for "title", and before
     * the default strings. When the domain has no default entry, the empty lookup result is
     * returned.
     */
    String getUniformErrorValue(String domain, String code, String key) {
        String defaultTitle = null;
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(code)) {
            JSONObject domainJson;
            JSONObject commonJson;
            String languageSubtag = getCurrentLanguageSubtag();
            languageSubtag = TextUtils.isEmpty(languageSubtag) ? Language.DEFAULT.getSubtag() : languageSubtag;
            Map<String, JSONObject> jsonValueMap = getUniformErrorMap(key, false).get(domain);
            domainJson = null;
            if (jsonValueMap != null) {
                domainJson = jsonValueMap.get(languageSubtag);
            }
            Map<String, JSONObject> commonJsonMap = getUniformErrorMap(key, false).get("common");
            commonJson = null;
            if (commonJsonMap != null) {
                commonJson = commonJsonMap.get(languageSubtag);
            }
            defaultTitle = domainJson == null ? null : domainJson.getString(code);
            if (TextUtils.isEmpty(defaultTitle)) {
                defaultTitle = commonJson == null ? defaultTitle : commonJson.getString(code);
                if("title".equals(key) && TextUtils.isEmpty(defaultTitle)) {
                    String referenceCode = getErrorReference(domain, code);
                    if (TextUtils.isEmpty(referenceCode)) {
                        referenceCode = getErrorReference("common", code);
                    }
                    if (!TextUtils.isEmpty(referenceCode)) {
                        defaultTitle = domainJson == null ? defaultTitle : domainJson.getString(referenceCode);
                        if (TextUtils.isEmpty(defaultTitle)) {
                            defaultTitle = commonJson == null ? defaultTitle : commonJson.getString(referenceCode);
                        }
                    }
                }

            }
            if (TextUtils.isEmpty(defaultTitle)) {
                Map<String, String> defaultValueMap = getUniformErrorMap(key, true).get(domain);
                Map<String, String> commonDefaultValueMap = getUniformErrorMap(key, true).get("common");
                if (defaultValueMap != null) {
                    String value = defaultValueMap.get(languageSubtag);
                    return TextUtils.isEmpty(value) ? commonDefaultValueMap.get(languageSubtag) : value;
                }
            }
        }
        return defaultTitle;
    }

    /**
     * Returns null when the environment language is null; callers then use the subtag of
     * Language.DEFAULT.
     */
    private static String getCurrentLanguageSubtag() {
        Language envLanguage = I18NMgt.getInstance(LazGlobal.application).getENVLanguage();
        return envLanguage != null ? envLanguage.getSubtag() : null;
    }

    /**
     * Stores the parsed JSON for the domain. An empty config stores an empty JSONObject, and a
     * parse exception is ignored so the empty object is stored. Nothing is stored for a null map
     * or an empty domain.
     */
    private static void putJsonConfig(String config, String domain, Map map) {
        Map<String, JSONObject> targetMap = map;
        String targetKey = domain;
        if (map != null && !TextUtils.isEmpty(domain)) {
            try{
                    JSONObject jsonObject = new JSONObject();
                    if (!TextUtils.isEmpty(config)) {
                        try {
                            jsonObject = JSON.parseObject(config);
                        } catch (Exception parseException) {
                            parseException.toString();
                        }
                    }

                    targetMap.put(targetKey, jsonObject);

            } catch (Exception e) {
                e.toString();
            }
        }

    }

    /**
     * Stores the raw string under the domain and the subtag, creating the domain's sub-map on
     * first use; the put back to the outer map matters only when the sub-map is new.
     */
    private static void putLanguageConfig(String config, String domain, String languageSubtag, Map map) {

        if (map != null && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(languageSubtag)) {
            try {
                Map subMap = (Map) map.get(domain);
                if (subMap == null) {
                    subMap = new ConcurrentHashMap();
                }
                subMap.put(languageSubtag, config);
                map.put(domain, subMap);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    /**
     * Works like putLanguageConfig but parses config first, the way putJsonConfig does, so empty
     * or unparseable text becomes an empty JSONObject.
     */
    private static void putLanguageJsonConfig(String config, String domain, String languageSubtag, Map map) {
        if (map != null && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(languageSubtag)) {
            try{
                    JSONObject jsonObject = new JSONObject();
                    if (!TextUtils.isEmpty(config)) {
                        try {
                            jsonObject = JSON.parseObject(config);
                        } catch (Exception parseException) {
                            parseException.toString();
                        }
                    }
                    Map subMap = (Map)map.get(domain);
                    if (subMap == null) {
                        subMap = new ConcurrentHashMap();
                    }

                    subMap.put(languageSubtag, jsonObject);
                    map.put(domain, subMap);
            } catch (Exception e) {
                e.toString();
            }
        }

    }

    /**
     * Resolves the code's button type in this order: the domain JSON, the common JSON, the domain
     * default, then the common default. Example: type "2" returns 2, and a non-numeric type such
     * as "x" returns 1. It also returns 1 for an empty domain or code, or when no step yields a
     * value.
     */
    public int getFunctionButtonType(String domain, String code) {
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(code)) {
            String type = null;
            JSONObject domainJson = this.functionButtonTypeMap.get(domain);
            JSONObject commonJson = this.functionButtonTypeMap.get("common");
            String domainDefault = this.functionButtonTypeDefaultValueMap.get(domain);
            String commonDefault = this.functionButtonTypeDefaultValueMap.get("common");
            if(domainJson != null) {
                type = domainJson.getString(code);
            }
            if (TextUtils.isEmpty(type) && commonJson != null) {
                type = commonJson.getString(code);
            }
            type = TextUtils.isEmpty(type) ? domainDefault : type;
            type = TextUtils.isEmpty(type) ? commonDefault : type;
            if (!TextUtils.isEmpty(type)) {
                try {
                    return Integer.valueOf(type);
                } catch (Exception e) {
                    return 1;
                }
            }

        }
        return 1;
    }
}
