/*
 * Parses the language JSON into a map from language code to LanguageBean and serves lookups from
 * it. loadLanguages builds each bean through constructLng. Unparseable entries are stored as
 * LanguageBean.EMPTY, and repeated loads overwrite matching keys.
 */
package com.zalnotra.globalconfigs.table;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.globalconfigs.bean.LanguageBean;

import java.util.HashMap;
import java.util.Map;

public final class LanguageTable {
    private HashMap<String, LanguageBean> languageMap = new HashMap<>();

    public final void loadLanguages(String toLanguageJsonStr) {
        // A JSON syntax error propagates to the caller. A null result adds nothing, and a key
        // mapped to JSON null throws at toString() and stops the load.
        JSONObject jsonObject = JSON.parseObject(toLanguageJsonStr);
        if (jsonObject != null) {
            for (java.util.Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                this.languageMap.put(entry.getKey(),
                        constructLng(entry.getKey(), entry.getValue().toString()));
            }

        }

        java.util.Iterator<java.util.Map.Entry<String, LanguageBean>> iter =
                this.languageMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = iter.next();
            ((LanguageBean) entry.getValue()).toString();
        }
    }

    /**
     * Splits the value on commas into tag and subTag. A value without a comma, e.g. "en", leaves
     * subTag null, so trim() throws and EMPTY is returned. Items after the second are ignored.
     */
    private static LanguageBean constructLng(String code, String lngItemStr) {
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(lngItemStr)) {
            try {
                String[] countryItemStrArr = lngItemStr.split(",");
                if (countryItemStrArr != null) {
                    String tag = countryItemStrArr.length > 0 ? countryItemStrArr[0] : null;
                    String subTag = countryItemStrArr.length > 1 ? countryItemStrArr[1] : null;

                    return new LanguageBean(code.trim(), tag.trim(), subTag.trim());
                }
            } catch (Exception ignored) {
            }
        }

        return LanguageBean.EMPTY;
    }

    /**
     * Empty or null codes short-circuit to null, and unknown codes also give null. EMPTY comes
     * back only for keys whose value failed to parse.
     */
    public final LanguageBean getLanguage(String languageCode) {
        if (TextUtils.isEmpty(languageCode)) {
            return null;
        } else {
            return this.languageMap.get(languageCode);
        }
    }
}
