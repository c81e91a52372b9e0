/*
 * Plain mutable holder for one autocomplete suggestion with a title, key, type, model, image and
 * an optional SuggestionFilter, filled by Gson through the serialized names or by the setters.
 * Getters return the stored values as they are, so any of them may be null.
 */
package com.zalnotra.core.network.entity.search;

import com.google.gson.annotations.SerializedName;

public class Suggestion {
    @SerializedName("title")
    private String title;

    @SerializedName("filter")
    private SuggestionFilter filter;

    @SerializedName("key")
    private String key;

    @SerializedName("type")
    private String type;

    @SerializedName("model")
    private String model;

    @SerializedName("image")
    private String image;

    public void setFilter(SuggestionFilter filter) {
        this.filter = filter;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null for every instance; no field backs this value.
     */
    public String getCampaignName() {
        return null;
    }

    public SuggestionFilter getFilter() {
        return filter;
    }

    public String getImage() {
        return image;
    }

    public String getKey() {
        return key;
    }

    public String getModel() {
        return model;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
