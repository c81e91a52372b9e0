/*
 * Resolves the business type name for an AdapterBaseModule and prefers the custom name over the
 * enum value.
 */
package com.alibaba.motu.crashreportadapter.utils;

import com.alibaba.motu.crashreportadapter.module.AdapterBaseModule;
import com.alibaba.motu.crashreportadapter.module.BusinessType;
import com.alibaba.motu.crashreporter.utils.StringUtils;

public final class BusinessTypeUtils {
    /**
     * 获取业务类型字符串
     */
    public static String getBusinessTypeName(AdapterBaseModule adapterBaseModule) {
        String businessTypeName = null;

        // A custom name that StringUtils.isNotBlank accepts wins. Otherwise the String.valueOf
        // text of businessType is used, and null is returned when businessType is also null.
        if (StringUtils.isNotBlank(adapterBaseModule.customizeBusinessType)) {
            businessTypeName = adapterBaseModule.customizeBusinessType;
        } else {
            BusinessType businessType = adapterBaseModule.businessType;
            if (null != businessType) {
                businessTypeName = String.valueOf(businessType);
            }
        }

        return businessTypeName;
    }
}
