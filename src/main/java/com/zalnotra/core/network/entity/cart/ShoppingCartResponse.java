/*
 * Holds the outcome of a cart request: the item strings that were added, those that failed, an
 * optional service error and the resulting cart. The fields are filled through setters and read
 * back through getters. Both item lists start out empty, so a reader sees an empty list rather
 * than null until a setter replaces it.
 */
package com.zalnotra.core.network.entity.cart;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.core.network.api.ServiceError;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartResponse {

    private List<String> addedItems = new ArrayList<>();
    private List<String> failedItems = new ArrayList<>();
    private ServiceError errorMessages;
    private ShoppingCart shoppingCart;

    public List<String> getAddedItems() {
        return addedItems;
    }

    @Nullable
    public ServiceError getErrorMessages() {
        return errorMessages;
    }

    public List<String> getFailedItems() {
        return failedItems;
    }

    public ShoppingCart getShoppingCart() {
        return shoppingCart;
    }

    /**
     * Despite its name, this replaces the list that getFailedItems returns.
     */
    public void setAddItemsError(@NonNull List<String> addItemsError) {
        this.failedItems = addItemsError;
    }

    public void setAddedItems(@NonNull List<String> addedItems) {
        this.addedItems = addedItems;
    }

    public void setErrorMessages(@NonNull ServiceError errorMessages) {
        this.errorMessages = errorMessages;
    }

    public void setShoppingCart(ShoppingCart shoppingCart) {
        this.shoppingCart = shoppingCart;
    }
}
