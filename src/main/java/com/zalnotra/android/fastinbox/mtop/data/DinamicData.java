/*
 * Dynamic-content payload holding a template's name, version, Android template and JSON data.
 */
package com.zalnotra.android.fastinbox.mtop.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class DinamicData implements Serializable {

    public String type;
    public String name;
    public String version;
    public String androidTpl;
    public JSONObject data;

    /**
     * Returns the argument unchanged only when it is non-null and name, version and androidTpl are
     * all non-empty, otherwise null; type and data are not checked.
     */
    public static DinamicData parseValidData(DinamicData dinamicData) {
        if (dinamicData != null
                && !TextUtils.isEmpty(dinamicData.name)
                && !TextUtils.isEmpty(dinamicData.version)
                && !TextUtils.isEmpty((dinamicData.androidTpl))){
            return dinamicData;
        }

        return null;
    }
}
