/*
 * Adds the chosen SKU to the cart. addToCart first checks that a SKU is selected, reading the data
 * store when present and otherwise the PDP sheet's sku model, then builds cart parameters, fills
 * fromPage and fromComponent, and runs submission behind login through AddToCartRunnable. Without
 * a selection it shows a toast instead. submitAddToCart shows the sheet's loading state and sends
 * the request with a result listener that carries the panel's report JSON. When there is no data
 * store, addToCart also sends a click tracking hit and may pass the params to the context's
 * action.
 */
package com.zalnotra.android.sku.arise.addtocart;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.sku.arise.bottombar.SkuPanelBottombarHelper;
import com.zalnotra.android.sku.arise.core.ISkuPanelContext;
import com.zalnotra.android.sku.arise.core.ISkuPanelSheet;
import com.zalnotra.android.sku.arise.model.AriseSkuPanelDataStore;
import com.zalnotra.android.sku.arise.model.PdpPanelModel;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class AddToCartController {

    Context context;
    DXRuntimeContext dxContext;

    ISkuPanelContext panelContext;
    ISkuPanelSheet panelSheet;
    /**
     * Read once from the panel context; null means the PDP path, which changes selection checking,
     * parameter building, default source fields and tracking.
     */
    private AriseSkuPanelDataStore dataStore;
    private final LazCartServiceProvider cartProvider;
    private LoginHelper loginHelper;

    public AddToCartController(ISkuPanelContext skuContext) {
        this.panelContext = skuContext;
        this.context = this.panelContext.getContext();
        this.panelSheet = this.panelContext.getAriseSkuPanelSheet();
        this.dataStore = this.panelContext.getAriseSkuPanelDataStore();
        this.cartProvider = new LazCartServiceProvider();
        this.loginHelper = new LoginHelper(this.context);
    }

    /**
     * Static so both AddToCartRunnable and the login callback can call it; a visible loading
     * indicator makes it return at once, which keeps a second tap from sending a duplicate
     * request.
     */
    static void submitAddToCart(AddToCartController addToCartController, JSONObject jsonObject) {
        if (addToCartController.panelSheet.isLoadingVisible()) {
            return;
        }
        addToCartController.panelSheet.showLoading();
        PdpPanelModel pdpPanelModel = addToCartController.panelContext.getPanelModel();
        // An empty report JSON is used when the context has no panel model.
        JSONObject reportJson = pdpPanelModel != null ? pdpPanelModel.getReportJson() : new JSONObject();
        AddToCartResultListener resultListener = new AddToCartResultListener(addToCartController, reportJson, jsonObject);
        LazCartServiceProvider.addToCart(jsonObject, resultListener);
    }

    /**
     * Skips the selection check and parameter building; the given params are submitted unchanged
     * once login succeeds or is already done.
     */
    public final void addToCartWithLogin(final JSONObject params) {
        boolean enabled = ChameleonDimens.isEnabled();
        loginHelper.loginOrRunTask(context, new Runnable() {
            @Override
            public final void run() {
                submitAddToCart(AddToCartController.this, params);
            }
        }, TrackingHelper.appendSpm("shopapp://native.m.shop.example/login?bizScene=addToCart_PDP", TrackingHelper.buildSpm("add to cart", "1")), enabled);
    }

    public final void addToCart(DXRuntimeContext dxContext, JSONObject params) {
        AriseSkuPanelDataStore store = this.dataStore;
        // Selection source: the data store's selected sku when a store exists, else the PDP
        // sheet's sku model.
        boolean skuSelected = store != null ? SkuPanelBottombarHelper.hasSelectedSku(store) :
                SkuPanelBottombarHelper.isSkuSelected(panelContext.getArisePdpSkuPanelSheet().getSkuModel());
        this.dxContext = dxContext;
        if (skuSelected) {
            AriseSkuPanelDataStore currentStore = this.dataStore;
            JSONObject cartParams;
            if (currentStore != null) {
                // single selected sku from the data store
                cartParams = new JSONObject();
                JSONArray addItems = new JSONArray();
                JSONObject item = new JSONObject();
                SkuInfoModel skuInfo = currentStore.getSelectedSkuInfo();
                item.put("itemId", skuInfo.itemId);
                item.put("skuId", skuInfo.skuId);
                item.put("quantity", currentStore.getQuantity());
                addItems.add(item);
                cartParams.put("addItems", addItems.toJSONString());
            } else {
                cartParams = SkuPanelBottombarHelper.buildAddToCartParams(
                        this.panelContext.getPanelModel(),
                        this.panelContext.getQuantity()
                );
            }
            new LazCartServiceProvider();
            Map extension = this.panelContext.getExtension();
            // PDP defaults apply only when the built params lack fromPage; any non-empty fromPage
            // or fromComponent in the extension then overrides them, so an extension fromPage of
            // "cart" wins even on the PDP path.
            if (this.dataStore == null && !cartParams.containsKey("fromPage")) {
                cartParams.put("fromPage", "pdp");
                cartParams.put("fromComponent", "pdp_skupannel");
            }
            if (extension != null) {
                String fromPage = (String)extension.get("fromPage");
                if (!TextUtils.isEmpty(fromPage)) {
                    cartParams.put("fromPage", fromPage);
                }

                String fromComponent = (String)extension.get("fromComponent");
                if (!TextUtils.isEmpty(fromComponent)) {
                    cartParams.put("fromComponent", fromComponent);
                }
            }

            // Login runs first; AddToCartRunnable then calls submitAddToCart with these params.
            loginHelper.loginWithContext(this.context, new AddToCartRunnable(this, cartParams), false, TrackingHelper.appendSpm("shopapp://native.m.shop.example/login?bizScene=addToCart_PDP", TrackingHelper.buildSpm("add to cart", "1")));
        } else {
            // The toast attaches to the DX runtime context's native view and sits 96dp above the
            // bottom.
            String message = this.context.getResources().getString(R.string.pdp_static_choose_color_and_size);
            ToastBuilder build = new ToastBuilder();
            build.setMessage(message);
            build.setBottomMargin(DimenUtils.dpToPx(96.0F));
            build.setCustomView(dxContext.getNativeView());
            build.build(this.context).show(null);
        }

        // Tracking runs only on the PDP path and whether or not a SKU was selected; it reads spmc,
        // spmd and arg1 from params, and any exception here, including one from null params, is
        // swallowed after the cart request was already started.
        if (this.dataStore == null) {
            try {
                String spmc = params.getString("spmc");
                String spmd = params.getString("spmd");
                String arg1 = params.getString("arg1");
                HashMap<String, String> timHashMap = new HashMap<>();
                timHashMap.put("spm", TrackingHelper.buildSpm(spmc, spmd));
                Map hitParams = new UTOriginalCustomHitBuilder("page_pdp", 2101, arg1, (String) null, (String) null, timHashMap).build();
                UTAnalytics.getInstance().getDefaultTracker().send(hitParams);
                // Params go to the action's onPropSelected only when a SKU was selected, the
                // ChameleonDimens flag is on and an action is set.
                if (skuSelected && ChameleonDimens.isEnabled() && this.panelContext.getAction() != null && this.panelContext.getAction() != null) {
                    this.panelContext.getAction().onPropSelected(params);
                }
            } catch (Exception e) {
            }
        }
    }
}
