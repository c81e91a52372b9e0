/*
 * Kinds of cart bundle. Each constant's @SerializedName gives the JSON string Gson maps to it, for
 * example "buyOneGetOneFree" to BUY_ONE_GET_ONE_FREE.
 */
package com.zalnotra.core.network.entity.cart;

import com.google.gson.annotations.SerializedName;

/**
 * Represent cart bundle types
 */
public enum BundleType {

    @SerializedName("quantity")
    QUANTITY,
    @SerializedName("combo")
    COMBO,
    @SerializedName("gift")
    GIFT,
    @SerializedName("sample")
    SAMPLE,
    @SerializedName("buyOneGetOneFree")
    BUY_ONE_GET_ONE_FREE,
    @SerializedName("non_bundle")
    NON_BUNDLE
}
