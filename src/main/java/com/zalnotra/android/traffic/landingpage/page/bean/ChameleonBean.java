/*
 * Section data drawn by a template container: a view identifier plus a JSON payload. It counts as
 * valid only when both are present, and it spans the full row unless told otherwise.
 */
package com.zalnotra.android.traffic.landingpage.page.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class ChameleonBean extends SectionModel {

    /**
     * ChameleonViewHolder.isFullSpan returns this flag once a bean has been bound.
     */
    public boolean isFullSpan = true;
    public String viewIdentifier;
    public JSONObject bizData;

    public boolean isChameleonValid(){
        if (TextUtils.isEmpty(viewIdentifier)){
            return false;
        }
        if (bizData == null) {
            return false;
        }
        return true;
    }
}
