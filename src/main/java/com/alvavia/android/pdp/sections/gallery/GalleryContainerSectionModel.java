package com.alvavia.android.pdp.sections.gallery;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SectionModel;

/**
 * Gallery container section model that adds no behavior and passes its JSON data straight to
 * SectionModel.
 */
public class GalleryContainerSectionModel extends SectionModel {
  public GalleryContainerSectionModel(JSONObject data) {
    super(data);
  }
}
