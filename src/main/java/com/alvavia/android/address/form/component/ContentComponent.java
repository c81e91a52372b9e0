/*
 * Read-only view over a content row's fields: the required flag, the value, an optional "button"
 * object exposed as its icon and as a TextInfo, and optional top and bottom margins.
 */
package com.alvavia.android.address.form.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.component.entity.TextInfo;
import com.zalnotra.android.component.utils.ParseUtils;
import com.zalnotra.android.utils.SafeJsonUtil;

public class ContentComponent extends Component {

    public ContentComponent(JSONObject fields) {
        super(fields);
    }

    public boolean isRequired() {
        return getBoolean("required", false);
    }

    public String getValue() {
        return getString("value");
    }

    public String getIcon(){
        // Both button accessors return null when the "button" object is absent, so callers must
        // check before use.
        JSONObject jsonObject =getFields().getJSONObject("button");
        if(jsonObject==null){
            return null;
        }else {
            return jsonObject.getString("icon");
        }
    }

    public TextInfo getButtonTextInfo(){
        JSONObject jsonObject =getFields().getJSONObject("button");
        if(jsonObject==null){
            return null;
        }else {
            return new TextInfo(jsonObject);
        }
    }

    public Float getTopMarginFloat() {
        // Parsed from a string field with -1 as the fallback; the negated comparison turns any
        // negative result and NaN into null, so "8" yields 8.0 while "-2" yields null.
        float topMarginFloat = ParseUtils.parseFloatOr(SafeJsonUtil.getValue(getFields(),String.class,
                "topMarginFloat"), -1);
        if (!(topMarginFloat >= 0)) {
            return null;
        }
        return topMarginFloat;
    }

    public Float getBottomMarginFloat() {
        float bottomMarginFloat = ParseUtils.parseFloatOr(SafeJsonUtil.getValue(getFields(),
                String.class, "bottomMarginFloat"), -1);
        if (!(bottomMarginFloat >= 0)) {
            return null;
        }
        return bottomMarginFloat;
    }
}
