/*
 * Holds one purchase request, filled from PurchaseModelBuilder through a package-private
 * constructor that copies the builder's values once. The Activity is kept only through a
 * WeakReference. isInvalid checks the two fields a request cannot do without, and toString reports
 * whether the activity is still reachable.
 */
package com.zalnotra.android.sku.arise.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.alvavia.android.payment.utils.ScreenUtils2;

import java.lang.ref.WeakReference;

public final class PurchaseModel {
    private String skuId;
    private String itemId;
    private String scene;
    private long quantity;
    private boolean isSingleSku;
    private String shopId;
    /**
     * This stays null when the builder had no activity; toString handles both that case and a
     * cleared reference.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Package-private, so only same-package code creates models; builder changes made after this
     * call do not affect the model.
     */
    PurchaseModel(PurchaseModelBuilder builder) {
        skuId = builder.skuId;
        itemId = builder.itemId;
        scene = builder.scene;
        isSingleSku = builder.singleSku;
        quantity = builder.quantity;
        shopId = builder.shopId;
        if (builder.activity != null) {
            activityRef = new WeakReference<>(builder.activity);
        }
    }

    public final String getItemId() {
        return itemId;
    }

    public final String getScene() {
        return scene;
    }

    public final String getSkuId() {
        return skuId;
    }

    /**
     * Returns at the first failing check, so only one message is logged, with itemId checked
     * before scene. For example, itemId "123" with scene "" logs "scene is null" and returns true.
     * skuId, shopId and quantity are not checked.
     */
    public final boolean isInvalid() {
        if (TextUtils.isEmpty(itemId)) {
            ScreenUtils2.logInfo("itemId is null");
            return true;
        }

        if (TextUtils.isEmpty(scene)) {
            ScreenUtils2.logInfo("scene is null");
            return true;
        }

        return false;
    }

    public static final class PurchaseModelBuilder {

        /**
         * These defaults hold only for setters never called; e.g. scene stays "PDP" and quantity 1
         * unless set.
         */
        private String skuId = "";
        private String itemId = "";
        private String scene = "PDP";
        private long quantity = 1;

        private boolean singleSku = false;
        private String shopId = "";
        private Activity activity = null;

        public PurchaseModelBuilder() {

        }

        public final void setActivity(Activity activity) {
            this.activity = activity;
        }

        public final void setSingleSku(boolean isSingleSku) {
            this.singleSku = isSingleSku;
        }

        public final void setItemId(String itemId) {
            this.itemId = itemId;
        }


        public final void setQuantity(long quantity) {
            this.quantity = quantity;
        }

        public final void setScene(String scene) {
            this.scene = scene;
        }

        public final void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public final void setSkuId(String skuId) {
            this.skuId = skuId;
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // False both when no activity was given and when the referenced activity has been garbage
        // collected.
        boolean hasBelongActivity = activityRef != null && activityRef.get() != null;
        return builder.append("PurchaseModel [itemId=").append(itemId)
                .append(", skuId=").append(skuId)
                .append(", scene=").append(scene)
                .append(", quantity=").append(quantity)
                .append(", isSingleSku=").append(isSingleSku)
                .append(", shopId=").append(shopId)
                .append(", hasBelongActivity=").append(hasBelongActivity)
                .append("]").toString();
    }
}
