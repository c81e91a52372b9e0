/*
 * Describes a seller link with type, data, title, seller id and seller name. It is filled from
 * JSON by Gson or built with the four-argument constructor, which leaves sellerName null. Every
 * getter returns an empty string in place of null. equals and hashCode, though, use the raw values
 * of all five fields, so a null field and an empty one make two links unequal even when their
 * getters return the same values.
 */
package com.zalnotra.core.network.entity.product;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SellerLink implements Serializable {

    @SerializedName("type")
    private String type;

    @SerializedName("data")
    private String data;

    @SerializedName("title")
    private String title;

    @SerializedName("id")
    private String sellerId;

    @SerializedName("taobao_seller_name")
    private String sellerName;

    /**
     * This package-private constructor serves Gson and same-package code, and it leaves every
     * field null.
     */
    SellerLink() {
    }

    public SellerLink(String type, String data, String title, String sellerId) {
        this.type = type;
        this.data = data;
        this.title = title;
        this.sellerId = sellerId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SellerLink that = (SellerLink) o;

        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (data != null ? !data.equals(that.data) : that.data != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (sellerId != null ? !sellerId.equals(that.sellerId) : that.sellerId != null)
            return false;
        // sellerName is part of the comparison even though the public constructor has no way to
        // set it.
        return sellerName != null ? sellerName.equals(that.sellerName) : that.sellerName == null;

    }

    @NonNull
    public String getData() {
        return data != null ? data : "";
    }

    @NonNull
    public String getSellerId() {
        return sellerId != null ? sellerId : "";
    }

    @NonNull
    public String getSellerName() {
        return sellerName != null ? sellerName : "";
    }

    @NonNull
    public String getTitle() {
        return title != null ? title : "";
    }

    @NonNull
    public String getType() {
        return type != null ? type : "";
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (sellerId != null ? sellerId.hashCode() : 0);
        result = 31 * result + (sellerName != null ? sellerName.hashCode() : 0);
        return result;
    }

    /**
     * Returns true only when title, seller name and data are all non-empty; TextUtils.isEmpty
     * treats null and "" alike. Type and seller id play no part. A link built with the public
     * constructor always yields false, because sellerName stays null.
     */
    public boolean isTaobaoSeller() {
        return !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(sellerName)
                && !TextUtils.isEmpty(data);
    }
}
