package com.zalnotra.android.component.hilux.config;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Static lookup from page name to config; pages without an entry get "" from every getter.
 */
public final class HiluxConfigDefaults {

    /**
     * This map is filled only in the static block, and nothing here writes to it after that.
     */
    private static final ConcurrentHashMap<String, HiluxConfig> configMap = new ConcurrentHashMap<>();

    static {
        // The keys must match the page names callers pass; "common" and "review" from the domain
        // list have no entry here.
        configMap.put("pdp", PdpConfig.CONFIG);
        configMap.put("cart", CartConfig.CONFIG);
        configMap.put("checkout", CheckoutConfig.CONFIG);
        configMap.put("payment", PaymentConfig.CONFIG);
        configMap.put("webcontainer", WebContainerConfig.CONFIG);
        configMap.put("weexcontainer", WeexContainerConfig.CONFIG);
        configMap.put("order", OrderConfig.CONFIG);
    }

    /**
     * Fallback business code, public and non-final, so any caller can overwrite it.
     */
    public static String defaultBizCode = "10000000";

    /** The uniform code of an error that no mapping knows. */
    public static final String DEFAULT_CODE = "10000000";

    /*
     * Defaults of the per-domain Orange keys of the error mapping, read from the page configs;
     * "" for a domain without a config.
     */

    /** defaultCode: the domain's code prefix. */
    public static String defaultCodeOf(String domain) {
        return getCode(domain);
    }

    /** errorCodeMapping: original code to uniform code (JSON). */
    public static String errorCodeMappingOf(String domain) {
        return getExtraMapping(domain);
    }

    /** errorMessageMapping: uniform code to message (JSON). */
    public static String errorMessageMappingOf(String domain) {
        return getMessageMapping(domain);
    }

    /** errorIconMapping: uniform code to icon (JSON); no page sets icons. */
    public static String errorIconMappingOf(String domain) {
        return TextUtils.isEmpty(domain) || !configMap.containsKey(domain) ? "" : "{}";
    }

    /** The titles and CCO button defaults and mappings (see getMapping). */
    public static String configValueOf(String domain, String key) {
        return getMapping(domain, key);
    }

    /** errorRefMapping: uniform code to CCO title and link (JSON). */
    public static String errorRefMappingOf(String domain) {
        return getLinkMapping(domain);
    }

    /** functionButtonType: uniform code to the buttons shown (JSON). */
    public static String functionButtonTypeOf(String domain) {
        return getCcoMapping(domain);
    }

    /** functionButtonTypeDefaultValue: the buttons of codes without an entry ("" = none set). */
    public static String functionButtonTypeDefaultOf(String domain) {
        return "";
    }

    /**
     * Returns "" for a null, empty or unknown page, never null.
     */
    public static String getMessageMapping(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return "";
        }
        HiluxConfig config = configMap.get(pageName);
        if (config != null) {
            return config.messageMapping;
        }
        return "";
    }

    public static String getCode(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return "";
        }
        HiluxConfig config = configMap.get(pageName);
        if (config != null) {
            return config.code;
        }
        return "";
    }

    public static String getExtra(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return "";
        }
        HiluxConfig config = configMap.get(pageName);
        if (config != null) {
            return config.extra;
        }
        return "";
    }

    public static String getCcoMapping(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return "";
        }
        HiluxConfig config = configMap.get(pageName);
        if (config != null) {
            return config.ccoMapping;
        }
        return "";
    }

    public static String getLinkMapping(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return "";
        }
        HiluxConfig config = configMap.get(pageName);
        if (config != null) {
            return config.linkMapping;
        }
        return "";
    }

    /**
     * Only defaultErrorTitle and errorTitleMapping come from the page config; the two CCO mappings
     * and the default CCO title are fixed for every known page.
     */
    public static String getMapping(String pageName, String key) {
        if (TextUtils.isEmpty(pageName)) {
            return "";
        }
        HiluxConfig config = configMap.get(pageName);
        if (config != null) {
            // A null key throws NullPointerException in this string switch, but only once the page
            // is known. An unlisted key falls through to "".
            switch (key) {
                case "errorTitleMapping":
                    return config.errorTitleMapping;
                case "ccoButtonTitleMapping":
                case "ccoButtonLinkMapping":
                    // Both CCO mappings are always an empty JSON object, whatever the page.
                    return "{}";
                case "defaultCcoButtonTitle":
                    return "Raise an appeal";
                case "defaultErrorTitle":
                    return config.defaultErrorTitle;
            }
        }
        return "";
    }

    public static String getVersion(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return "";
        }
        HiluxConfig config = configMap.get(pageName);
        if (config != null) {
            return config.version;
        }
        return "";
    }

    public static String getExtraMapping(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return "";
        }
        HiluxConfig config = configMap.get(pageName);
        if (config != null) {
            return config.extraMapping;
        }
        return "";
    }
}
