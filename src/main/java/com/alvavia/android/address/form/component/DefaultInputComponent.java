/*
 * Basic validated text input whose settings all live in its fields map: field name, icon with its
 * action and position, placeholder, tips, tip type, input type and optional margins.
 * parseLabelText turns the stored error, a fresh validation or the tips into at most one keyed
 * label for the view, and the margin getters return null when no usable value is set.
 */
package com.alvavia.android.address.form.component;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.component.entity.ErrorMsg;
import com.alvavia.android.address.form.component.entity.InputValueRule;
import com.zalnotra.android.component.utils.ParseUtils;
import com.zalnotra.android.utils.SafeJsonUtil;

import java.util.HashMap;
import java.util.Map;

public class DefaultInputComponent extends ValidateComponent {


    public DefaultInputComponent(JSONObject fields) {
        super(fields);
    }

    public String getFieldName() {
        return fields.getString("fieldName");
    }

    public String getIcon() {
        return fields.getString("icon");
    }

    public String getIconAction() {
        return fields.getString("action");
    }

    public String getPlaceholder() {
        return getString("placeholder");
    }

    public String getTips() {
        return getString("tips");
    }

    public boolean isTipsAlwaysShow() {
        return getBoolean("tipsAlwaysShow", false);
    }

    public boolean isWarnTipType() {
        return TextUtils.equals("WARN", getString("tipType"));
    }

    public boolean isIconLeftPosition(){
        String iconPosition = fields.getString("iconPosition");
        return TextUtils.equals(iconPosition,"left");
    }

    public boolean isNumberType(){
        String inputType = getString("inputType");
        return TextUtils.equals(inputType,"number");
    }

    // Result keys: 1 = tip, 2 = error, 3 = warning tip
    public Map<Integer, String> parseLabelText(int labelType) {
        HashMap<Integer, String> textMap = new HashMap<>();
        switch (labelType) {
            case 1:
                ErrorMsg errorMsg = this.errorMsg;
                String errorMessage = (errorMsg != null) ? errorMsg.errorMessage : null;
                if (!TextUtils.isEmpty(errorMessage)) {
                    textMap.put(2, errorMessage);
                } else if (isTipsAlwaysShow()) {
                    String tips = getTips();
                    if (!TextUtils.isEmpty(tips)) {
                        int type = isWarnTipType() ? 3 : 1;
                        textMap.put(type, tips);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
                break;
            case 2:
                String tips = getTips();
                if (!TextUtils.isEmpty(tips)) {
                    int type = 1;
                    textMap.put(type, tips);
                } else {
                    return null;
                }
                break;
            case 3:
                // Unlike type 1, this validates the current value now instead of using the error
                // saved from the last check.
                InputValueRule inputValueRule = checkInputValue();
                if (inputValueRule == null || TextUtils.isEmpty(inputValueRule.errorMsg)) {
                    if (isTipsAlwaysShow()) {
                        tips = getTips();
                        if (!TextUtils.isEmpty(tips)) {
                            int type = 1;
                            textMap.put(type, tips);
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    textMap.put(2, inputValueRule.errorMsg);
                }
                break;
            default:
                return null;
        }
        return textMap;
    }

    public Float getTopMarginFloat() {
        // -1 is the fallback, and the negated test below maps negatives and NaN to null; "12"
        // gives 12.0, "-3" gives null.
        float topMarginFloat = ParseUtils.parseFloatOr(SafeJsonUtil.getValue(getFields(),
                        String.class, "topMarginFloat"),
                -1);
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
