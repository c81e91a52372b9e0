/*
 * Maps the bundle type strings in JSON to constants in two ways: through Gson's SerializedName
 * tags and through findByName, which compares the same strings.
 */
package com.zalnotra.core.network.entity.product.bundles;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public enum BundleType {
    @SerializedName("combo_gift")
    GIFT("combo_gift"),

    @SerializedName("quantity")
    QUANTITY("quantity"),

    @SerializedName("combo_flexible")
    FLEXIBLE("combo_flexible"),

    @SerializedName("combo_inflexible")
    INFLEXIBLE("combo_inflexible"),

    @SerializedName("buy_one_get_one")
    BUY_ONE_GET_ONE("buy_one_get_one");

    @NonNull
    private final String name;

    BundleType(@NonNull String name) {
        this.name = name;
    }

    public static BundleType findByName(@NonNull String name) {
        for (BundleType type : BundleType.values()) {
            // type.name reads the private field, not Enum.name(). So findByName("combo_gift")
            // returns GIFT, while findByName("GIFT") matches nothing and falls through to return
            // null.
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
