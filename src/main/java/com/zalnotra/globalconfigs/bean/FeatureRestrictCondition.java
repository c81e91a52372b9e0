/*
 * Pairs a country code with a language code, which fastjson reads from the JSON keys CNY and LNG
 * rather than from the field names.
 */
package com.zalnotra.globalconfigs.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FeatureRestrictCondition {
        /* 支持的国家代码 */
        @JSONField(name = "CNY")
        public String countryCode;
        /* 支持的语言代码 */
        @JSONField(name = "LNG")
        public String lngCode;
}
