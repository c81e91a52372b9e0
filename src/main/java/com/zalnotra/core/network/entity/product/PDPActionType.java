/*
 * Defines the one action kind the response can name: the JSON string "contact_seller" maps to
 * CONTACT_SELLER.
 */
package com.zalnotra.core.network.entity.product;

import com.google.gson.annotations.SerializedName;

public enum PDPActionType {

    @SerializedName("contact_seller")
    CONTACT_SELLER
}
