/*
 * Static helpers for a trading app, plus a lazily created instance that serves as a segment
 * filter. Locale checks read the device's system configuration, and two recommend calls send
 * fire-and-forget mtop POSTs whose parameters are a JSON string carrying the device utdid and
 * platform. Lenient parsers turn bad or empty input into a fallback instead of throwing. localize,
 * translateObject and translateArray call one another recursively to pick the text for a language
 * key out of multi-language JSON. filterSegments sorts page components into the sticky-bottom and
 * body lists of a delivery parcel page structure.
 */
package com.alibaba.android.dingtalk.diagnosis.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.provider.MiniCartProvider;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.trade.choice.MiniCartService;
import com.alvavia.android.trade.core.plugin.AriseTradeMVPlugin;
import com.alvavia.android.trade.core.plugin.LazadaTradeMVPlugin;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.compat.wvweex.WVPluginRegistry;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.logistics.parcel.component.ComponentTag;
import com.zalnotra.android.logistics.parcel.component.biz.LinkButtonComponent;
import com.zalnotra.android.logistics.parcel.structure.LazDeliveryParcelPageStructure;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;
import com.taobao.monitor.impl.common.Global;
import com.ut.device.UTDevice;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MethodEnum;

public final class TradeUtils implements SegmentFilter {

    public static boolean isSpanishLocale(String countryCode) {
        String systemCountry = getSystemCountry();
        String systemLanguage = getSystemLanguage();
        // The given code is compared case-sensitively with the ES code, while the device country
        // is compared ignoring case; both device values must be non-null and the language must be
        // one of the two listed tags.
        boolean isSystemLanguage = TextUtils.equals(countryCode, Country.ES.getCode())
                && null != systemCountry
                && null != systemLanguage
                && Country.ES.getCode().equalsIgnoreCase(systemCountry)
                && Arrays.asList(Language.EN_ES.getTag(), Language.ES_ES.getTag())
                .contains(systemLanguage);
        MrvLogger.logInfo("CountryLanguageUtils", "setLanguageBySystem---countryCode:" + countryCode
                + "---systemCountry:" + systemCountry + "----systemLanguage:" + systemLanguage
                + "---isSystemLanguage:" + isSystemLanguage);
        return isSystemLanguage;
    }

    public static void postRelationRecommend(LazAbsRemoteListener listener) {
        I18NMgt mgt = I18NMgt.getInstance(LazGlobal.application);
        // The environment language and country are only logged here; this request sends no i18n
        // headers, unlike the country variant below.
        MrvLogger.logInfo("CountryLanguageUtils", "postRelationRecommend----x_i18n_regionID:" + mgt.getENVLanguage().getTag() + "---x_i18n_language:" + mgt.getENVCountry().getCode());
        JSONObject dataObject = new JSONObject();
        dataObject.put("utdid", UTDevice.getUtdid(LazGlobal.application));
        dataObject.put("platform", "android");
        JSONObject requestObject = new JSONObject();
        requestObject.put("appId", "YOUR_APP_ID");
        // The params are serialized to a string, so the body carries JSON text inside the request
        // object rather than a nested object.
        requestObject.put("params", dataObject.toJSONString());
        LazMtopRequest request = new LazMtopRequest("mtop.relationrecommend.LazadaRecommend.recommend", "1.0");
        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(requestObject);
        LazMtopClient client = new LazMtopClient(request, listener);
        // Sends asynchronously; the outcome goes only to the given listener.
        client.start();
    }

    public static void postRelationRecommendCountry(String countryCode) {
        // Empty or null codes send nothing.
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }
        I18NMgt mgt = I18NMgt.getInstance(LazGlobal.application);
        Country country = mgt.getCountryByCode(countryCode);
        // Defaults to the ES_ES language code when the country is unknown or has no first
        // language.
        String languageCode = Language.ES_ES.getCode();
        if (country != null && country.getFirstlanguage() != null) {
            languageCode = country.getFirstlanguage().getCode();
        }
        MrvLogger.logInfo("CountryLanguageUtils", "postRelationRecommendCountry---countryCode:" + countryCode + "---languageCode:" + languageCode);
        JSONObject dataObject = new JSONObject();
        dataObject.put("utdid", UTDevice.getUtdid(LazGlobal.application));
        dataObject.put("platform", "android");
        JSONObject requestObject = new JSONObject();
        requestObject.put("appId", "YOUR_APP_ID");
        requestObject.put("params", dataObject.toJSONString());
        LazMtopRequest request = new LazMtopRequest("mtop.relationrecommend.LazadaRecommend.recommend", "1.0");
        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(requestObject);
        HashMap<String, String> headers = new HashMap<>();
        // The region header is upper-cased, so "es" is sent as "ES".
        headers.put("x-i18n-regionID", countryCode.toUpperCase());
        headers.put("x-i18n-language", languageCode);
        // No listener, so the response is ignored.
        LazMtopClient client = new LazMtopClient(request, null);
        client.setHeaders(headers);
        client.start();
    }

    public static void assertCondition(String message, boolean condition) {
        if (!condition) {
            // Debuggable builds fail fast with an exception; other builds only log the message and
            // carry on.
            if (DiagnosisUtils.isDebuggable()) {
                throw new DiagnosisException(message);
            } else {
                DiagnosisLog.error(message);
            }
        }
    }

    public static String withNamespace(String s) {
        final String prefix = Global.c().getNamespace();
        return prefix + s;
    }

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TradeUtils instance;

    /**
     * `Rotation` to `degree`
     * 0 => 0
     * 1 => 90
     * 2 => 180
     * 3 => 270
     */
    public static int toDegrees(final int rotation) {
        switch (rotation) {
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            // Any other value, including negative ones or 4, maps to 0.
            default:
                return 0;
        }
    }

    public static TradeUtils getInstance() {
        if (instance == null) {
            instance = new TradeUtils();
        }
        return instance;
    }

    public static String getSystemCountry() {
        // Reads the system-wide configuration, so the result reflects the device locale rather
        // than any locale set on the app's own resources; null when the locale is unset.
        Resources resources = Resources.getSystem();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        if (locale != null) {
            return locale.getCountry();
        }
        return null;
    }

    public static String getSystemLanguage() {
        Resources resources = Resources.getSystem();
        Configuration configuration = resources.getConfiguration();
        if (configuration.locale != null) {
            return configuration.locale.getLanguage();
        }
        return null;
    }

    public static boolean isChannelProcess() {
        // True only for names ending in ":channel", for example "com.example:channel"; an empty or
        // null name gives false.
        String processName = LazGlobal.getCurrProcessName();
        return !TextUtils.isEmpty(processName) && processName.endsWith(":channel");
    }

    public static boolean startsWithPrefix(String string, String prefix) {
        // A null or empty string gives false; the prefix itself must be non-null.
        if (TextUtils.isEmpty(string)) {
            return false;
        }
        return string.startsWith(prefix);
    }

    /**
     * Returns the fallback for empty input and for any string Color.parseColor rejects, for
     * example "#12"; "#FF0000" gives 0xFFFF0000.
     */
    public static int parseColorOrDefault(String colorStr, int defaultFallback) {
        if (TextUtils.isEmpty(colorStr)) {
            return defaultFallback;
        }

        int color;
        try {
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            color = defaultFallback;
        }
        return color;
    }

    /**
     * Empty, null or unparsable input all give 0.0, so a real zero cannot be told apart from bad
     * input.
     */
    public static double parseDoubleOrZero(String doubleStr) {
        if (TextUtils.isEmpty(doubleStr)) {
            return 0d;
        }

        double result;
        try {
            result = Double.parseDouble(doubleStr);
        } catch (Exception e) {
            result = 0d;
        }
        return result;
    }

    /**
     * Integer values are unboxed directly; any other type goes through toString, so 5L becomes "5"
     * and then 5, while 5.0 becomes "5.0", which fails to parse and gives the fallback.
     */
    public static int parseIntObject(int defaultFallback, Object intValue) {
        if (intValue == null) {
            return defaultFallback;
        }
        return intValue instanceof Integer
                ? (int) intValue
                : parseIntString(defaultFallback, intValue.toString());
    }

    /**
     * Non-numeric text such as "1.5" and values beyond int range such as "3000000000" make
     * Integer.parseInt throw, so both return the fallback.
     */
    public static int parseIntString(int defaultFallback, String intStr) {
        if (TextUtils.isEmpty(intStr)) {
            return defaultFallback;
        }

        int result;
        try {
            result = Integer.parseInt(intStr);
        } catch (Exception e) {
            result = defaultFallback;
        }
        return result;
    }

    private final static JSONObject translateObject(final JSONObject jsonObject, final String dialect) {
        // Null or empty input is returned as the same instance; anything else yields a new object.
        if (jsonObject == null || jsonObject.isEmpty()) {
            return jsonObject;
        }
        final Set<String> keys = jsonObject.keySet();
        final JSONObject targetObject = new JSONObject();
        for (String key : keys) {
            final Object value = jsonObject.get(key);
            if (value instanceof String) {
                // String members go through localize, so a member that is itself multi-language
                // JSON text is resolved to one language.
                targetObject.put(key, localize((String) value, dialect));
            } else if (value instanceof JSONObject) {
                targetObject.put(key, TradeUtils.translateObject((JSONObject) value, dialect));
            } else if (value instanceof JSONArray) {
                targetObject.put(key, TradeUtils.translateArray((JSONArray) value, dialect));
            } else {
                // Numbers, booleans and nulls are not copied, so those keys are absent from the
                // result, unlike in translateArray, which keeps such elements.
                continue;
            }
        }
        return targetObject;
    }

    private final static JSONArray translateArray(final JSONArray jsonArray, final String dialect) {
        // Null or empty input is returned as the same instance; otherwise a new array in the same
        // element order is built.
        if (jsonArray == null || jsonArray.isEmpty()) {
            return jsonArray;
        }
        JSONArray targetArray = new JSONArray();
        for (Object value : jsonArray) {
            // Strings, objects and arrays are localized; any other element is kept as it is.
            final Object targetValue;
            if (value instanceof String) {
                targetValue = localize((String) value, dialect);
            } else if (value instanceof JSONObject) {
                targetValue = TradeUtils.translateObject((JSONObject) value, dialect);
            } else if (value instanceof JSONArray) {
                targetValue = TradeUtils.translateArray((JSONArray) value, dialect);
            } else {
                targetValue = value;
            }
            targetArray.add(targetValue);
        }
        return targetArray;
    }

    /**
     * Picks the text for the given language key from a JSON string, falling back to "en";
     * other JSON objects and arrays are localized recursively.
     */
    public final static Serializable localize(final String string, final String dialect) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        JSONObject jsonObject = null;
        // Only text whose first character is "{" is parsed as an object, so leading whitespace
        // keeps it plain; a parse error leaves it as plain text.
        if (string.startsWith("{")) {
            try {
                jsonObject = JSON.parseObject(string);
            } catch (Exception ignored) {
            }
        }

        JSONArray jsonArray = null;
        // Parsing as an array is tried only when the text did not parse as an object.
        if (jsonObject == null && string.startsWith("[")) {
            try {
                jsonArray = JSON.parseArray(string);
            } catch (Exception ignored) {

            }
        }

        // Plain text, or text that failed to parse, comes back unchanged.
        if (jsonObject == null && jsonArray == null) {
            return string;
        }

        // The dialect key wins: for {"en":"Hi","vi":"Chao"}, dialect "vi" gives "Chao", and
        // dialect "id" falls through to "en" and gives "Hi".
        if (jsonObject != null && jsonObject.containsKey(dialect)) {
            final String localizedStr = jsonObject.getString(dialect);
            return localizedStr;
        }

        if (jsonObject != null && jsonObject.containsKey("en")) {
            final String localizedStr = jsonObject.getString("en");
            return localizedStr;
        }

        // An object with neither key is not a translation table, so each of its members is
        // localized instead and a new object is returned.
        if (jsonObject != null) {
            final Serializable localizedObject = TradeUtils.translateObject(jsonObject, dialect);
            return localizedObject;
        }

        if (jsonArray != null) {
            final Serializable localizedArray = TradeUtils.translateArray(jsonArray, dialect);
            return localizedArray;
        }
        return string;
    }

    /**
     * Registers both trade plugin classes with the plugin registry and installs a new
     * MiniCartService into the mini cart provider.
     */
    public static void registerPlugins() {

        WVPluginRegistry.getInstance().registerPlugin(LazadaTradeMVPlugin.class);
        WVPluginRegistry.getInstance().registerPlugin(AriseTradeMVPlugin.class);
        MiniCartProvider.getInstance().setService(new MiniCartService());
    }

    @Override
    public FilterResult filterSegments(List segments) {
        LazDeliveryParcelPageStructure structure = new LazDeliveryParcelPageStructure();
        for (Object componentObject : segments) {
            // Every segment must be a Component, or the cast throws.
            Component component = (Component)componentObject;
            ComponentTag tag = ComponentTag.fromDesc(component.getTag());
            // Components with an unknown tag go to the page body.
            if (tag == null) {
                structure.getPageBody().add(component);
                continue;
            }
            switch (tag) {
                case ROOT:
                    // the root segment is not placed on the page
                    break;
                case STICKY_BOTTOM:
                case DELIVERY_CANCEL:
                    structure.getStickyBottom().add(component);
                    break;
                case LINK_BUTTON:
                    // A component tagged LINK_BUTTON must be a LinkButtonComponent; when it is not
                    // flagged as sticky bottom, control falls through to the body case.
                    if (((LinkButtonComponent)component).isStickyBottom()) {
                        structure.getStickyBottom().add(component);
                        break;
                    }
                    // fall through
                default:
                    structure.getPageBody().add(component);
                    break;
            }
        }
        return structure;
    }

}
