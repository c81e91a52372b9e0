/*
 * fastjson maps the JSON keys gallery, sections and bottombar onto these id fields;
 * AriseDetailCommonModel keeps instances per String key in skuUiStructures.
 */
package com.alvavia.android.pdp.core.detail;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 记录SKU级别的板块类型
 */
public class SkuSectionsModel {

    @JSONField(name = "gallery")
    public String galleryId;

    @JSONField(name = "sections")
    public List<String> sectionIds;

    @JSONField(name = "bottombar")
    public String bottombarId;
}
