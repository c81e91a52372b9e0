/*
 * Wraps a SkuPanelController made from a SkuPanelContext. Builder gathers item, sku, scene,
 * source, listeners, quantity, extension and auto-dismiss options, and build copies them into a
 * fresh context that the private-package constructor turns into a controller. show and dismiss
 * forward to the controller, and getPanelJson returns the controller's sheet JSON or null when
 * there is no controller.
 */
package com.zalnotra.android.sku.arise;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.sku.arise.core.ISkuAction;
import com.zalnotra.android.sku.arise.core.SkuPanelContext;
import com.zalnotra.android.sku.arise.core.SkuPanelController;
import com.zalnotra.android.sku.arise.core.SkuPanelListener;
import com.zalnotra.android.sku.arise.core.SkuPanelUpdateListener;
import com.zalnotra.android.sku.arise.model.PdpPanelModel;

import java.util.HashMap;
import java.util.Map;

public final class AriseSkuPanel {

    private SkuPanelController panel;

    /**
     * Package-private, so code outside this package gets a panel only through Builder.build.
     */
    AriseSkuPanel(final SkuPanelContext skuPanelContext) {
        this.panel = new SkuPanelController(skuPanelContext);
    }

    public final JSONObject getPanelJson() {
        SkuPanelController skuPanelController = this.panel;
        // instanceof is false for null, so this returns null when no controller is present.
        return skuPanelController instanceof SkuPanelController ? skuPanelController.getSheetJson() : null;
    }

    /** Opens the panel (loads the sku data first where needed). */
    public final void show() {
        this.panel.show();
    }

    public final void dismiss() {
        if (this.panel.isPdpScene()) {
            this.panel.dismiss();
            return;
        }
        if (this.panel == null) {
            return;
        }
        this.panel.dismiss();
    }

    public static final class Builder {

        private String itemId;
        private String skuId;

        private String from;
        private String scene;
        private PdpPanelModel pdpPanelModel;
        private ISkuAction action;
        private Map<String, String> extension;
        private SkuPanelListener skuPanelListener;
        private SkuPanelUpdateListener skuPanelUpdateListener;
        private String currentPropPath;
        /**
         * Defaults used when the setters are not called: quantity 1, and the panel dismisses
         * itself after confirm.
         */
        private int quantity = 1;
        private boolean autoDismiss = true;



        /**
         * Sets the action object stored in the context; the String overload below writes to the
         * extension map instead and does not touch this field.
         */
        public final void setAction(ISkuAction action) {
            this.action = action;
        }

        /** Names the opener's action (such as "switchSku"); it goes with the extension parameters. */
        public final void setAction(String actionName) {
            // The map is created lazily, so order matters: setExtension after this replaces the
            // map and loses the "action" entry, while this after setExtension adds the entry into
            // the caller's own map.
            if (this.extension == null) {
                this.extension = new HashMap<>();
            }
            this.extension.put("action", actionName);
        }

        /** Same as {@link #setSkuPanelListener}. */
        public final void setCallback(SkuPanelListener listener) {
            // Writes the same field as setSkuPanelListener; whichever is called last wins.
            this.skuPanelListener = listener;
        }

        /**
         * There is no setter to turn auto-dismiss back on once this is called.
         */
        public final void disableAutoDismiss() {
            this.autoDismiss = false;
        }

        public final void setExtension(HashMap extension) {
            this.extension = extension;
        }

        public final void setFrom(String from) {
            this.from = from;
        }

        public final void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public final void setPdpPanelModel(PdpPanelModel pdpPanelModel) {
            this.pdpPanelModel = pdpPanelModel;
        }

        public final void setCurrentPropPath(String currentPropPath) {
            this.currentPropPath = currentPropPath;
        }

        public final void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public final void setScene(String scene) {
            this.scene = scene;
        }

        public final void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public final void setSkuPanelListener(SkuPanelListener listener) {
            this.skuPanelListener = listener;
        }

        public final void setSkuPanelUpdateListener(SkuPanelUpdateListener updateListener) {
            this.skuPanelUpdateListener = updateListener;
        }

        /**
         * Makes a new context on every call, so one Builder can build several panels; they share
         * the same listener and extension map objects.
         */
        public final AriseSkuPanel build(Context context) {
            SkuPanelContext skuContext = new SkuPanelContext();
            skuContext.setContext(context);
            skuContext.setItemId(itemId);
            skuContext.setSkuId(skuId);
            skuContext.setScene(scene);
            skuContext.setFrom(from);
            // The PDP sku model is always null for panels built here; only the PDP panel model is
            // passed.
            skuContext.setPdpSkuModel(null);
            skuContext.setPdpPanelModel(pdpPanelModel);
            skuContext.setAction(action);
            skuContext.setQuantity(quantity);
            skuContext.setExtension(extension);
            skuContext.setSkuPanelListener(skuPanelListener);
            skuContext.setSkuPanelUpdateListener(skuPanelUpdateListener);
            skuContext.setAutoDismissAfterConfirm(autoDismiss);
            skuContext.setCurrentPropPath(currentPropPath);
            return new AriseSkuPanel(skuContext);
        }
    }
}
