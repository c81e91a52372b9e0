/*
 * Fastjson maps the JSON key uri onto redirectUri; packageName and redirectUri feed TrafficInfo's
 * fallback getters.
 */
package com.zalnotra.android.exchange.mtop.vo;

import com.alibaba.fastjson.annotation.JSONField;

public class Event {

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "packageName")
    public String packageName;

    @JSONField(name = "uri")
    public String redirectUri;
}
