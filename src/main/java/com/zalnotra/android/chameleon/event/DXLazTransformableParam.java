/*
 * Replaces placeholder symbols such as "@country" or "@uid" with live runtime values. tryTransform
 * compares a string exactly with each constant's symbol and returns that constant's current value
 * on a match; any other string is returned unchanged.
 */
package com.zalnotra.android.chameleon.event;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.ut.device.UTDevice;

public enum DXLazTransformableParam {

    COUNTRY("@country"),
    LANGUAGE("@lang"),
    UTDID("@utdid"),
    USERID("@uid"),
    ;

    private String symbol;

    DXLazTransformableParam(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Matching uses TextUtils.equals, so it is exact and case-sensitive, and a null input matches
     * nothing and comes back as null.
     */
    public static String tryTransform(String originStr) {
        if (DXLazTransformableParam.values().length > 0) {
            for (DXLazTransformableParam param : DXLazTransformableParam.values()) {
                if (TextUtils.equals(param.symbol, originStr)) {
                    return param.getTransformData();
                }
            }
        }
        return originStr;
    }

    public String getTransformData() {
        // Values are looked up on each call rather than stored, and country and language codes are
        // lower-cased.
        switch (this){
            case COUNTRY:
                return I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase();
            case LANGUAGE:
                return I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getCode().toLowerCase();
            case UTDID:
                return UTDevice.getUtdid(LazGlobal.application);
            case USERID:
                return LazAccountProvider.getInstance().getId();
            default:
                return "";
        }
    }
}
