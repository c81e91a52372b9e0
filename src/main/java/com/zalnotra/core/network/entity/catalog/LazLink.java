/*
 * Describes a link target as a type string plus a data value, with an optional title, url and
 * campaign name; Gson fills data from the JSON key value. Instances are built from a mutable
 * LazLinkBuilder, whose fields the protected constructor copies. The getters for data, title and
 * type return an empty string in place of null, while url and campaign name may be returned as
 * null.
 */
package com.zalnotra.core.network.entity.catalog;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LazLink implements Serializable {
    public static final LazLink EMPTY;

    public static final String TYPE_SEARCH = "searchq";

    public static final String TYPE_QUERY = "query";

    public static final String TYPE_CATEGORY = "category";

    public static final String TYPE_BRAND = "brand";

    public static final String TYPE_SELLER = "seller";

    public static final String TYPE_HIGHLIGHT = "highlight";

    public static final String TYPE_WEB_PAGE = "web_page";

    public static final String TYPE_EXTERNAL_URL = "external_web_page";

    public static final String TYPE_SKU = "sku";

    public static final String TYPE_SKUS = "skus";

    public static final String TYPE_LIVEUP = "liveup";

    public static final String TYPE_TOPUP = "topup";

    @SerializedName("value")
    private String data;
    private String type;
    private String title;
    @SerializedName("url")
    private String url;
    private String campaignName;

    static {
        // EMPTY has an empty type, data and title, so isValid is false for it and isEmptyOrNull
        // treats it like null.
        LazLink.LazLinkBuilder builder = new LazLink.LazLinkBuilder("", "");
        builder.title = "";
        EMPTY = new LazLink(builder);
    }

    protected LazLink(@NonNull LazLink.LazLinkBuilder builder) {
        this.type = builder.type;
        this.data = builder.data;
        this.title = builder.title;
        this.url = builder.url;
        this.campaignName = builder.campaignName;
    }

    public static boolean isEmptyOrNull(LazLink lazLink) {
        return lazLink == null || !lazLink.isValid();
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getData() {
        return this.data == null ? "" : this.data;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    @NonNull
    public String getType() {
        return this.type == null ? "" : this.type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Checks the raw fields rather than the getters, so a null or empty value in either one makes
     * the link invalid.
     */
    public boolean isValid() {
        return !(TextUtils.isEmpty(data) || TextUtils.isEmpty(type));
    }

    /**
     * Its public mutable fields let callers set the title, url and campaign name after the
     * constructor has fixed the type and data.
     */
    public static class LazLinkBuilder {
        public String title;
        public String data;
        public String type;
        public String url;
        public String campaignName;

        public LazLinkBuilder(@NonNull String type, @NonNull String data) {
            this.type = type;
            this.data = data;
        }
    }
}
