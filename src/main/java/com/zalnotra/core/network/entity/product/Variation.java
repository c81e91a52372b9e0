/*
 * Holds one product variation with its config SKU, title and image lists, mapped from JSON by
 * Gson. getImageList never returns null: a null field yields an immutable empty list, and
 * otherwise the stored list itself is returned.
 */
package com.zalnotra.core.network.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Variation implements Serializable {

    @SerializedName("config_sku")
    String configSku;

    @SerializedName("image_list")
    List<ImageList> imageList = new ArrayList<>();

    @SerializedName("title")
    String title;

    public Variation() {
    }

    public String getConfigSku() {
        return configSku;
    }

    public List<ImageList> getImageList() {
        return imageList == null ? Collections.<ImageList>emptyList() : imageList;
    }

    public String getTitle() {
        return title;
    }
}
