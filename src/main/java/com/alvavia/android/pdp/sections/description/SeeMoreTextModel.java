/*
 * Row model for the expand control under a folded description; it holds the
 * DescriptionSectionModel that the row's view holder reads fold text from and unfolds on click.
 */
package com.alvavia.android.pdp.sections.description;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SectionModel;

public class SeeMoreTextModel extends SectionModel {

    private DescriptionSectionModel descriptionSectionModel;

    public SeeMoreTextModel(JSONObject data) {
        super(data);
    }

    public DescriptionSectionModel getDescriptionSectionModel() {
        return descriptionSectionModel;
    }

    public void setDescriptionSectionModel(DescriptionSectionModel descriptionSectionModel) {
        this.descriptionSectionModel = descriptionSectionModel;
    }
}
