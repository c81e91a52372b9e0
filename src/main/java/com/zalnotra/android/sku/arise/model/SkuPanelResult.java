/*
 * Reports the outcome of the SKU panel back to its opener: ids, quantity, scene, message, price,
 * tracking and the action taken. Values are gathered in SkuPanelResultBuilder and copied into a
 * new result by build(). The private constructor makes builder() the only way to get one. After
 * build, only tracking (through setTracking) and the public imageUrl field can still change.
 */
package com.zalnotra.android.sku.arise.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class SkuPanelResult implements Serializable {
    private String itemId;
    private String skuId;
    private String from;
    private boolean success;
    /**
     * No builder method sets this, and build stores null, so getErrorCode returns null for every
     * result.
     */
    private String errorCode;
    private String message;
    private int quantity;
    private String scene;
    private boolean displayToast;
    private String selectedSkuPropName;
    private JSONObject tracking;
    private JSONObject price;
    private String action;
    /**
     * Public field without a getter; it is set through the builder's imageUrl or setImageUrl.
     */
    public String imageUrl;
    /** The opener's id for this panel (its "payloadId"), so it can match the result; may be null. */
    private String payloadId;
    /** The panel's work ended with this result (an add to cart that came back). */
    private boolean finished;

    /**
     * Private, so results only come from the builder.
     */
    private SkuPanelResult() {
    }

    public static SkuPanelResultBuilder builder() {
        return new SkuPanelResultBuilder();
    }

    public String getPayloadId() {
        return payloadId;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getAction() {
        return action;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getFrom() {
        return from;
    }

    public String getItemId() {
        return itemId;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getScene() {
        return scene;
    }

    public String getSelectedSkuPropName() {
        return selectedSkuPropName;
    }

    public String getSkuId() {
        return skuId;
    }

    public JSONObject getTracking() {
        return tracking;
    }

    public boolean isDisplayToast() {
        return displayToast;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setTracking(JSONObject tracking) {
        this.tracking = tracking;
    }

    /**
     * Two setter styles write the same fields: the setX methods return nothing, and the chained
     * ones return this. Since they share fields, the last write wins. Unset fields stay null,
     * false or 0.
     */
    public static final class SkuPanelResultBuilder {

        private boolean displayToast;
        private String from;
        private String imageUrl;
        private String itemId;
        private String message;
        private JSONObject price;
        private int quantity;
        private String scene;
        private JSONObject tracking;
        private String selectedSkuPropName;
        private String skuId;
        private boolean success;
        private String action;
        private String payloadId;
        private boolean finished;

        /**
         * Each call makes a new result from the values set so far, so one builder can produce
         * several results.
         */
        public final SkuPanelResult build() {
            SkuPanelResult skuPanelResult = new SkuPanelResult();
            skuPanelResult.itemId = this.itemId;
            skuPanelResult.skuId = this.skuId;
            skuPanelResult.from = this.from;
            skuPanelResult.quantity = this.quantity;
            skuPanelResult.scene = this.scene;
            skuPanelResult.displayToast = this.displayToast;
            skuPanelResult.errorCode = null;
            skuPanelResult.message = this.message;
            skuPanelResult.success = this.success;
            skuPanelResult.selectedSkuPropName = this.selectedSkuPropName;
            skuPanelResult.action = this.action;
            skuPanelResult.tracking = this.tracking;
            // price and tracking are passed by reference, so later edits to those objects show in
            // the result.
            skuPanelResult.price = this.price;
            skuPanelResult.imageUrl = this.imageUrl;
            skuPanelResult.payloadId = this.payloadId;
            skuPanelResult.finished = this.finished;
            return skuPanelResult;
        }

        public final void setAction(String action) {
            this.action = action;
        }

        public final void setDisplayToast(boolean displayToast) {
            this.displayToast = displayToast;
        }

        public final void setFrom(String from) {
            this.from = from;
        }

        public final void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /** Same as setImageUrl, for chained calls. */
        public final SkuPanelResultBuilder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /* Chained setters (same fields as the setX methods). */
        public final SkuPanelResultBuilder payloadId(String payloadId) {
            this.payloadId = payloadId;
            return this;
        }

        public final SkuPanelResultBuilder action(String action) {
            this.action = action;
            return this;
        }

        public final SkuPanelResultBuilder itemId(String itemId) {
            this.itemId = itemId;
            return this;
        }

        public final SkuPanelResultBuilder quantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        public final SkuPanelResultBuilder from(String from) {
            this.from = from;
            return this;
        }

        public final SkuPanelResultBuilder scene(String scene) {
            this.scene = scene;
            return this;
        }

        public final SkuPanelResultBuilder finished(boolean finished) {
            this.finished = finished;
            return this;
        }

        public final SkuPanelResultBuilder success(boolean success) {
            this.success = success;
            return this;
        }

        /** The server's message info, kept as the result's message. */
        public final SkuPanelResultBuilder msgInfo(String msgInfo) {
            this.message = msgInfo;
            return this;
        }

        public final void setItemId(String itemId) {
            this.itemId = itemId;
        }

        /**
         * Writes the same field as msgInfo; whichever is called last wins.
         */
        public final void setMessage(String message) {
            this.message = message;
        }

        public final void setPrice(JSONObject jsonObject) {
            this.price = jsonObject;
        }

        public final void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public final void setScene(String scene) {
            this.scene = scene;
        }

        public final void setSelectedSkuPropName(String selectedSkuPropName) {
            this.selectedSkuPropName = selectedSkuPropName;
        }

        public final void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public final void setSuccess(boolean success) {
            this.success = success;
        }

        /**
         * The only builder method for tracking; the result's own setTracking can replace it after
         * build.
         */
        public final void setTracking2(JSONObject jsonObject) {
            this.tracking = jsonObject;
        }
    }
}
