/*
 * Bottom bar view that implements IBottombar but acts on only two calls. showBuyButton forwards a
 * non-null model to the presenter's handleBuyNowAction, and onAddToCartClick forwards to
 * buyFlexiComboAndRefresh. Every other method has an empty body and getCurrentSkuComponentsModel
 * returns null, so this class binds and renders nothing. setAriseBottomBarPresenter must be called
 * before either action; any exception from the forward, including one from a missing presenter, is
 * reported under the pdp tag instead of being thrown.
 */
package com.alvavia.android.pdp.business.bottombar;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;

public class AriseChoiceBottomBar extends AriseBottombarView implements IBottombar {
    private AriseBottomBarPresenter bottomBarPresenter;

    /**
     * Built in code with a null AttributeSet, so no XML attributes apply.
     */
    public AriseChoiceBottomBar(Context context) {
        super(context, null);
    }

    @Override
    public AriseBottombarView getBottombarView() {
        // Returns itself, since this class is the view.
        return this;
    }

    @Override
    public final void showPriceBar(BottombarModel bottombarModel, JSONObject skuInfo) {

    }

    @Override
    public final void showActionBar(BottombarModel bottombarModel, JSONObject skuInfo) {

    }

    @Override
    public final void hideBottombar() {

    }

    @Override
    public final void bindSkuComponents(SkuComponentsModel skuComponentsModel) {

    }

    @Override
    public final void refreshSkuComponents(SkuComponentsModel skuComponentsModel) {

    }

    @Override
    public SkuComponentsModel getCurrentSkuComponentsModel() {
        return null;
    }

    @Override
    public final void showBuyButton(BottombarModel bottombarModel, JSONObject skuInfo) {
        try {
            // A null model is only logged, so the presenter never sees it.
            if (bottombarModel == null){
                LoginUtils.logInfo("bottombarModel is null");
                return;
            }
            // type selects the buy-now handling; skuInfo is passed through unchanged.
            bottomBarPresenter.handleBuyNowAction(bottombarModel.type, bottombarModel, skuInfo);
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseChoiceBottomBar.clickGalleryBuynow", e);
        }
    }

    @Override
    public final void showShopButton(BottombarModel bottombarModel, JSONObject skuInfo) {

    }

    @Override
    public final void showCartButton(BottombarModel bottombarModel, JSONObject skuInfo) {

    }

    @Override
    public final void showSkuPanel(JSONObject params, JSONObject skuComponentsMap) {

    }

    @Override
    public final void showServiceBar(BottombarModel bottombarModel, JSONObject skuInfo) {

    }

    @Override
    public void setAriseBottomBarPresenter(AriseBottomBarPresenter presenter) {
        this.bottomBarPresenter = presenter;
    }

    @Override
    public final void onBuyNowClick(JSONObject params) {

    }

    @Override
    public final void onAddToCartClick(JSONObject skuComponentsMap, JSONObject params) {
        try {
            LoginUtils.logInfo("click choice flexible Combo ATC");
            // Both JSON objects are passed through unchanged, in the order received.
            bottomBarPresenter.buyFlexiComboAndRefresh(skuComponentsMap,params);
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "AriseChoiceBottomBar.clickAddFlexiCombo", e);
        }
    }

    @Override
    public final void onSkuDismiss(JSONObject skuComponentsMap, JSONObject params) {

    }

    @Override
    public final void updateQuantity(int num, JSONObject skuComponentsMap) {

    }

    @Override
    public final void onSkuConfirm(JSONObject skuComponentsMap, JSONObject params) {

    }

    @Override
    public final void setViewEnabled(View view, boolean enabled) {

    }
}
