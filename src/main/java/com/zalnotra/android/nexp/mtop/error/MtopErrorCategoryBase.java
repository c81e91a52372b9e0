/*
 * Shared base for mtop stat handlers: the constructor calls the subclass's getPluginName, and
 * getStatValue turns one stat map entry into text.
 */
package com.zalnotra.android.nexp.mtop.error;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Abstract base class for Mtop error category handlers.
 */
public abstract class MtopErrorCategoryBase implements ErrorCategory {

    public MtopErrorCategoryBase() {
        getPluginName();
    }

    abstract String getPluginName();

    protected static String getStatValue(String key, HashMap map) {
        if (map != null && !map.isEmpty() && map.containsKey(key) && !TextUtils.isEmpty(key)) {
            String s = "" + map.get(key);
            return s;
        }
        // A null map, an empty map or an absent key all yield "0.0".
        return "0.0";
    }

}
