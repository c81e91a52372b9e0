/*
 * Section model whose gallery items are parsed from the section's "items" list and exposed as a
 * read-only list.
 */
package com.zalnotra.android.sku.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SectionModel;

import java.util.Collections;
import java.util.List;

/**
 * V2 Gallery Section model
 */
public class GalleryV2Model extends SectionModel {

    /**
     * Field initializers run after super(sectionObject) returns, so the superclass constructor has
     * already finished when getItemList is called here.
     */
    private final List<GalleryItemModel> items = getItemList("items", GalleryItemModel.class);

    public GalleryV2Model(JSONObject sectionObject) {
        super(sectionObject);
    }

    @NonNull
    public List<GalleryItemModel> getItems() {
        // The wrapper blocks changes through the returned list but still reflects this model's
        // list.
        return Collections.unmodifiableList(items);
    }
}
