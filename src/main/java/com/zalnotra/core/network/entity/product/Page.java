/*
 * Carries a titled list of options read from JSON, plus an activation flag with its own setter.
 * The flag has no SerializedName, so Gson matches it by field name, and it stays false when that
 * key is absent.
 */
package com.zalnotra.core.network.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Page implements Serializable {

    @SerializedName("title")
    String title;

    @SerializedName("options")
    List<Option> options;
    private boolean isActivated;

    public List<Option> getOptions() {
        return options;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActivated() {
        return isActivated;
    }

    public void setIsActivated(boolean activated) {
        isActivated = activated;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
