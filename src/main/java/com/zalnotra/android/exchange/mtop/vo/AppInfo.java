/*
 * Holds fastjson-mapped icon, background image and name strings used by the hover view.
 */
package com.zalnotra.android.exchange.mtop.vo;

import com.alibaba.fastjson.annotation.JSONField;

public class AppInfo {

    @JSONField(name = "icon")
    public String icon;

    @JSONField(name = "bgImg")
    public String bgImg;

    @JSONField(name = "name")
    public String name;
}
