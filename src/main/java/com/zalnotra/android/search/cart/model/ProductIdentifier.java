/*
 * Value key for a product: two identifiers match when both item and SKU ids are equal, which lets
 * it key Cart's HashMap.
 */
package com.zalnotra.android.search.cart.model;

import androidx.annotation.NonNull;

public class ProductIdentifier {
    @NonNull public final String itemId;
    @NonNull public final String skuId;

    public ProductIdentifier(@NonNull String itemId, @NonNull String skuId) {
        this.itemId = itemId;
        this.skuId = skuId;
    }

    /**
     * Final together with hashCode, so subclasses keep this equality; both ids must be non-null
     * since each is dereferenced.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProductIdentifier)) return false;
        ProductIdentifier that = (ProductIdentifier) o;
        if (!this.itemId.equals(that.itemId)) return false;
        return this.skuId.equals(that.skuId);
    }

    @Override
    public final int hashCode() {
        int result = itemId.hashCode();
        // Combines as 31 times the item hash plus the SKU hash, so equal pairs always hash alike.
        result = 31 * result + skuId.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "ProductIdentifier{" +
                "itemId='" + itemId + '\'' +
                ", skuId='" + skuId + '\'' +
                '}';
    }
}
