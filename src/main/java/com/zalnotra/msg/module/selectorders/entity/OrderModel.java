/*
 * Holds serializable data for order lists. OrderModel wraps a list of OrderItem, each OrderItem
 * holds one order's id, title and products, and OrderProductItem carries one product's fields as
 * strings plus a sellerMatch flag. The list getters return an empty immutable list in place of
 * null. Callers can therefore iterate without null checks, but must not add to the result.
 */
package com.zalnotra.msg.module.selectorders.entity;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class OrderModel implements Serializable {
    /**
     * May be null; read it through getOrderItems for a null-safe view.
     */
    private List<OrderItem> orderItems;

    public static class OrderItem implements Serializable {
        public String orderId;
        public String orderTitle;
        /**
         * May be null; getItemList hides that case from readers.
         */
        public List<OrderProductItem> itemList;

        public List<OrderProductItem> getItemList() {
            // When itemList is null, the returned list is immutable and add throws
            // UnsupportedOperationException. When itemList is set, changes go straight to the
            // stored list.
            return itemList == null ? Collections.<OrderProductItem>emptyList() : itemList;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderTitle() {
            return orderTitle;
        }
    }

    public List<OrderItem> getOrderItems() {
        // Uses the same null rule as getItemList: an immutable empty list when unset, otherwise
        // the stored list itself.
        return orderItems == null ? Collections.emptyList() : orderItems;
    }

    /**
     * Base of MessageOrderMappedProduct, whose copying constructor reads all twelve fields below.
     */
    public static class OrderProductItem implements Serializable {
        public String actionUrl;
        public String configId;
        public String itemId;
        public String orderStatus;
        public String pic;
        public String placedDate;
        /**
         * Kept as text, so no numeric parsing or currency handling happens in this class.
         */
        public String price;
        public String sellerId;
        /**
         * Primitive, so it reads false whenever it was never set.
         */
        public boolean sellerMatch;
        public String siteId;
        public String skuId;
        public String title;

        public String getActionUrl() {
            return actionUrl;
        }

        public String getConfigId() {
            return configId;
        }

        public String getItemId() {
            return itemId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getPic() {
            return pic;
        }

        public String getPlacedDate() {
            return placedDate;
        }

        public String getPrice() {
            return price;
        }

        public String getSellerId() {
            return sellerId;
        }

        public String getSiteId() {
            return siteId;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSellerMatch() {
            return sellerMatch;
        }

        /**
         * The setters and the public fields write the same storage, so either path may be used.
         */
        public void setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
        }

        public void setConfigId(String configId) {
            this.configId = configId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPlacedDate(String placedDate) {
            this.placedDate = placedDate;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setSellerMatch(boolean sellerMatch) {
            this.sellerMatch = sellerMatch;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
