/*
 * Gson-mapped holder of two image URLs, read from url and url_large. Plain getters and setters,
 * with no null handling.
 */
package com.zalnotra.core.network.entity.product;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageList implements Serializable{

    @SerializedName("url")
    String url;

    @SerializedName("url_large")
    String urlLarge;

    public String getUrl() {
        return url;
    }

    public String getUrlLarge() {
        return urlLarge;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlLarge(String urlLarge) {
        this.urlLarge = urlLarge;
    }
}
