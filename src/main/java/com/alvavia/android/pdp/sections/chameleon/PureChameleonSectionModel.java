/*
 * Wraps a section JSON in SectionModel without adding any fields or behavior.
 */
package com.alvavia.android.pdp.sections.chameleon;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SectionModel;

public class PureChameleonSectionModel extends SectionModel {

    public PureChameleonSectionModel(JSONObject json) {
        super(json);
    }
}
