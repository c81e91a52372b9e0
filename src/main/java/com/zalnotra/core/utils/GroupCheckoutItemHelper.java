/*
 * Collapses a list of checkout items into one item per grouping key, counting repeats into the
 * quantity of the first item seen for each key.
 */
package com.zalnotra.core.utils;

import com.zalnotra.core.network.entity.checkout.CheckoutItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCheckoutItemHelper {
    /**
     * Returns null for null input. Result order follows the HashMap, not the input order.
     */
    public static List<CheckoutItem> groupCheckoutItem(List<CheckoutItem> items) {
        if(items == null) {
            return null;
        }
        Map<String, CheckoutItem> itemGroupingMap = new HashMap<>();
        for (CheckoutItem checkoutItem: items) {
            // A repeat adds exactly one, whatever its own quantity: items with quantities 2 and 5
            // under one key give 3. Only the copy is changed, never the caller's items.
            if (itemGroupingMap.containsKey(checkoutItem.getGroupingKey())) {
                CheckoutItem tmpItem = itemGroupingMap.get(checkoutItem.getGroupingKey());
                tmpItem.quantity++;
                itemGroupingMap.put(checkoutItem.getGroupingKey(), tmpItem);
            } else {
                String groupingKey = checkoutItem.getGroupingKey();
                // A fresh copy is stored so the increments above never change the input objects.
                // Null string fields become "" and quantity and price are carried over.
                CheckoutItem checkoutItemCopy = new CheckoutItem();
                checkoutItemCopy.categoryId = checkoutItem.categoryId == null ? "" : checkoutItem.categoryId;
                checkoutItemCopy.quantity = checkoutItem.quantity;
                checkoutItemCopy.simpleSku = checkoutItem.simpleSku == null ? "" : checkoutItem.simpleSku;
                checkoutItemCopy.name = checkoutItem.name == null ? "" : checkoutItem.name;
                checkoutItemCopy.price = checkoutItem.price;
                checkoutItemCopy.category = checkoutItem.category == null ? "" : checkoutItem.category;
                checkoutItemCopy.brand = checkoutItem.brand == null ? "" : checkoutItem.brand;
                checkoutItemCopy.productBrandId = checkoutItem.productBrandId == null ? "" : checkoutItem.productBrandId;
                checkoutItemCopy.productSellerId = checkoutItem.productSellerId == null ? "" : checkoutItem.productSellerId;

                itemGroupingMap.put(groupingKey, checkoutItemCopy);
            }
        }

        return new ArrayList<>(itemGroupingMap.values());
    }
}
