/*
 * Holds all the input and runtime state for one SKU panel request. The caller sets the item, SKU,
 * source, scene and quantity, along with the listeners and the action handler. The controller and
 * data source then read these values back. They also store the fetched data and the sheets they
 * create here, so later components can reach them through this single shared object. Besides plain
 * accessors, it derives the request parameter map, a check for missing parameters, and whether the
 * PDP flow applies.
 */
package com.zalnotra.android.sku.arise.core;

import android.content.Context;
import android.text.TextUtils;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.sku.arise.model.AriseSkuPanelDataStore;
import com.zalnotra.android.sku.arise.model.PdpPanelModel;
import com.zalnotra.android.sku.arise.model.PdpSkuModel;

import java.util.HashMap;
import java.util.Map;

public class SkuPanelContext implements ISkuPanelContext {
    private String itemId;
    private String skuId;
    private String from;
    /**
     * Starts at 1 so a caller that never sets a quantity still requests a single unit.
     */
    private int quantity = 1;
    private String scene;
    /**
     * Defaults to true, so the panel closes after confirmation unless a caller turns it off.
     */
    private boolean autoDismissAfterConfirm = true;
    private PdpPanelModel panelModel;
    private SkuPanelUpdateListener skuPanelUpdateListener;
    private SkuPanelListener skuPanelListener;
    private Map<String, String> extension;
    private String currentPropPath;

    private Context context;
    private ISkuAction action;
    private PdpSkuModel pdpSkuModel;
    private AriseSkuPanelDataStore ariseSkuPanelDataStore;
    /**
     * Only one of the two sheet fields is normally filled, depending on which flow the controller
     * ran; getAriseSkuPanelSheet returns whichever is present.
     */
    private AriseSkuPanelSheet ariseSkuPanelSheet;
    private ArisePdpSkuPanelSheet arisePdpSkuPanelSheet;

    public SkuPanelContext() {
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    @Override
    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public String getCurrentPropPath() {
        return currentPropPath;
    }

    @Override
    public void setAutoDismissAfterConfirm(boolean autoDismissAfterConfirm) {
        this.autoDismissAfterConfirm = autoDismissAfterConfirm;
    }

    @Override
    public void setPdpPanelModel(PdpPanelModel panelModel) {
        this.panelModel = panelModel;
    }

    @Override
    public void setPdpSkuModel(PdpSkuModel pdpSkuModel) {
        this.pdpSkuModel = pdpSkuModel;
    }

    @Override
    public void setSkuPanelListener(SkuPanelListener skuPanelListener) {
        this.skuPanelListener = skuPanelListener;
    }

    @Override
    public void setSkuPanelUpdateListener(SkuPanelUpdateListener skuPanelUpdateListener) {
        this.skuPanelUpdateListener = skuPanelUpdateListener;
    }

    @Override
    public void setExtension(Map<String, String> extension) {
        this.extension = extension;
    }

    @Override
    public void setCurrentPropPath(String currentPropPath) {
        this.currentPropPath = currentPropPath;
    }

    @Override
    public String getItemId() {
        return itemId;
    }

    @Override
    public String getSkuId() {
        return skuId;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public String getScene() {
        return scene;
    }

    @Override
    public PdpPanelModel getPanelModel() {
        return panelModel;
    }

    @Override
    public SkuPanelUpdateListener getSkuPanelUpdateListener() {
        return skuPanelUpdateListener;
    }

    @Override
    public SkuPanelListener getSkuPanelListener() {
        return skuPanelListener;
    }

    @Override
    public PdpSkuModel getPdpSkuModel() {
        return pdpSkuModel;
    }

    @Override
    public Map<String, String> getExtension() {
        return extension;
    }

    @Override
    public boolean getAutoDismissAfterConfirm() {
        return autoDismissAfterConfirm;
    }

    @Override
    public final HashMap getTrackingParams() {
        // The resulting map is what the controller sends as request parameters for the non-PDP
        // flow; unset fields go in as null values, and asyncType is always the fixed ariseSkuPanel
        // marker.
        HashMap map = new HashMap<>();
        map.put("itemId", itemId);
        map.put("skuId", skuId);
        map.put("from", from);
        map.put("scene", scene);
        map.put("asyncType", "ariseSkuPanel");
        return map;
    }

    // Returns true (and logs the reason) when a required request parameter is missing.
    @Override
    public final boolean isPdpPanel() {
        // The checks stop at the first empty value in the order itemId, scene, from, so only one
        // reason is logged; if both itemId and scene are empty, only the itemId message appears.
        // TextUtils.isEmpty treats null and "" alike.
        String error = null;
        if (TextUtils.isEmpty(itemId)) {
            error = "itemId is null";
        } else if (TextUtils.isEmpty(scene)) {
            error = "scene is null";
        } else if (TextUtils.isEmpty(from)) {
            error = "from is null";
        }
        if (error != null) {
            ScreenUtils2.logInfo(error);
            return true;
        }
        return false;
    }

    @Override
    public final boolean isAriseEnabled() {
        // Matches "pdp" in any case, so "PDP" also selects the PDP flow; a null from returns false
        // instead of throwing.
        return "pdp".equalsIgnoreCase(from);
    }

    @Override
    public ISkuAction getAction() {
        return action;
    }

    @Override
    public void setAction(ISkuAction action) {
        this.action = action;
    }

    @Override
    public AriseSkuPanelDataStore getAriseSkuPanelDataStore() {
        return ariseSkuPanelDataStore;
    }

    @Override
    public void setAriseSkuPanelDataStore(AriseSkuPanelDataStore ariseSkuPanelDataStore) {
        this.ariseSkuPanelDataStore = ariseSkuPanelDataStore;
    }

    @Override
    public ISkuPanelSheet getAriseSkuPanelSheet() {
        // Prefers the common sheet and falls back to the PDP sheet; if neither has been
        // registered, it returns null.
        return ariseSkuPanelSheet == null ? arisePdpSkuPanelSheet : ariseSkuPanelSheet;
    }

    @Override
    public void setAriseSkuPanelSheet(AriseSkuPanelSheet ariseSkuPanelSheet) {
        this.ariseSkuPanelSheet = ariseSkuPanelSheet;
    }

    @Override
    public void setArisePdpSkuPanelSheet(ArisePdpSkuPanelSheet arisePdpSkuPanelSheet) {
        this.arisePdpSkuPanelSheet = arisePdpSkuPanelSheet;
    }

    @Override
    public ArisePdpSkuPanelSheet getArisePdpSkuPanelSheet() {
        return arisePdpSkuPanelSheet;
    }
}
