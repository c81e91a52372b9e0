/*
 * Hosts the checkout (shipping tool) page on the SilkRoad trade engine. buildSilkRoadCustomizer
 * wires in the presenter, the view, the tracking, event and binding registers, and the engine
 * config. Later calls reach the engine through getSilkRoadEngine() or through the shipping
 * presenter held by the checkout presenter. Request parameters are built once from the intent and
 * reused by every reload. Component removal, errors, tips and the title are handled here and
 * passed to the shipping presenter or the view.
 */
package com.alvavia.android.trade.shipping;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shipping.event.ShippingEventRegister;
import com.alvavia.android.trade.shipping.mapping.ShippingComponentMapping;
import com.alvavia.android.trade.shipping.structure.LazCheckoutStructureFilter;
import com.alvavia.android.trade.shipping.track.CheckoutTrackRegister;
import com.alvavia.android.trade.shipping.ultron.CheckoutUltronService;
import com.alvavia.android.trade.widget.LoadingDialogFactory;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.core.SilkRoadCustomizer;
import com.zaldelio.android.silkroad.core.TradeSilkRoadBaseActivity;

import java.util.Set;

/**
 * Checkout (shipping tool) page: hosts the checkout presenter and view in the SilkRoad trade
 * engine, and exposes them to the dinamic events and holders that act on the page.
 */
public class LazShippingToolActivity extends TradeSilkRoadBaseActivity<CheckoutPresenter> {

    /**
     * Set only in buildSilkRoadCustomizer, so it is null until the base class has called that
     * method.
     */
    private CheckoutPresenter presenter;
    private CheckoutView checkoutView;
    /**
     * Cached result of getExtras(); computed on the first request and never rebuilt, so later
     * intent changes are not seen.
     */
    private Bundle requestParams;

    @Override
    public void buildSilkRoadCustomizer(SilkRoadCustomizer customizer) {
        // The presenter must exist before the segment filter below, which takes
        // presenter.lazShippingToolPresenter from it.
        presenter = new CheckoutPresenter(this);
        checkoutView = new CheckoutView();
        customizer.setPageView(checkoutView);
        customizer.setPresenter(presenter);
        customizer.setTrackRegister(new CheckoutTrackRegister());
        customizer.setEventRegister(new ShippingEventRegister());
        customizer.setBinding(new CheckoutDinamicProvider());
        TradeEngineConfig.Builder configBuilder = new TradeEngineConfig.Builder();
        configBuilder.setUltronEngine(new CheckoutUltronService());
        configBuilder.setComponentMapping(new ShippingComponentMapping());
        // The filter gets the shipping presenter and the toolbar title string resolved now, when
        // the customizer is built.
        configBuilder.setSegmentFilter(new LazCheckoutStructureFilter(presenter.lazShippingToolPresenter, false,
            getString(R.string.shipping_tool_toolbar_title)));
        configBuilder.setWidgetFactory(new LoadingDialogFactory());
        configBuilder.setRouter(new TradeRouter());
        customizer.setTradeKit(new TradeEngineConfig(configBuilder));
    }

    /** Request parameters are the intent extras plus the query parameters of the intent's uri. */
    @Override
    public Bundle getMainRequestParams() {
        // Lazy cache: the first call fixes the bundle that startDataRequest sends on every reload.
        if (requestParams == null) {
            requestParams = getExtras();
        }
        return requestParams;
    }

    @Override
    public Bundle getExtras() {
        Intent intent = getIntent();
        // A fresh bundle each call, so changes made to it never touch the intent's own extras.
        Bundle bundle = new Bundle();
        if (intent == null) {
            return bundle;
        }
        if (intent.getExtras() != null) {
            bundle.putAll(intent.getExtras());
        }
        Uri data = intent.getData();
        // Query names can only be read from hierarchical uris; Android's Uri throws for opaque
        // ones such as mailto:, so those are skipped.
        if (data != null && data.isHierarchical()) {
            Set<String> names = data.getQueryParameterNames();
            for (String key : names) {
                // Query values are put after the extras, so they win on a shared key: extras
                // buyNow=1 with ?buyNow=0 gives "0". They are always stored as strings.
                bundle.putString(key, data.getQueryParameter(key));
            }
        }
        return bundle;
    }

    /** Hands the results of pages opened for the order (the address book's pick) to the engine. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base activity's handling runs first, then the engine's, so both see every result.
        super.onActivityResult(requestCode, resultCode, data);
        getSilkRoadEngine().onActivityResult(requestCode, resultCode, data);
    }

    /** Reloads the checkout with the page's request parameters. */
    public void startDataRequest() {
        getSilkRoadEngine().requestData(getMainRequestParams());
    }

    @Override
    public CheckoutPresenter getPresenter() {
        return presenter;
    }

    public LazShippingToolPresenter getLazShippingToolPresenter() {
        // Null until the customizer has been built.
        return presenter == null ? null : presenter.lazShippingToolPresenter;
    }

    public CheckoutView getView() {
        return checkoutView;
    }

    /** Closes the retention dialog the shipping presenter may be showing. */
    public void hideRetentionPopup() {
        LazShippingToolPresenter shippingPresenter = getLazShippingToolPresenter();
        if (shippingPresenter != null) {
            shippingPresenter.dismissRetentionDialog();
        }
    }

    /** Height of the status bar plus the toolbar (0 for the toolbar when the page has none). */
    public int getToolBarAndStatusBarHeight() {
        int height = StatusBarHelper.getStatusBarHeight(this);
        // toolbar comes from the base class. Its height is read at call time, so it is 0 before
        // layout.
        if (toolbar != null) {
            height += toolbar.getHeight();
        }
        return height;
    }

    @Override
    public String getPageName() {
        // The page name, spm b and biz name all return the same "checkout".
        return "checkout";
    }

    @Override
    public String getPageSpmB() {
        return "checkout";
    }

    @Override
    public Context getPageContext() {
        return this;
    }

    @Override
    public String getTradeBizName() {
        return "checkout";
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setTitleBar(String title) {
        // A null or empty title leaves the current title in place.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public void removeComponent(Component component) {
        // Null components are ignored; removal is by id only.
        if (component != null) {
            removeComponentByComponentId(component.getId());
        }
    }

    @Override
    public void removeComponentByComponentId(String componentId) {
        LazShippingToolPresenter shippingPresenter = getLazShippingToolPresenter();
        // Removal is done by the shipping presenter; nothing happens before it exists or when the
        // id is null.
        if (shippingPresenter != null && componentId != null) {
            shippingPresenter.removeComponent(componentId);
        }
    }

    @Override
    public void showError(String leftViewType, String leftViewText, String rightViewType, String rightViewText,
                          String exception) {
        // Errors are dropped if they arrive before the view is built.
        if (checkoutView != null) {
            checkoutView.showError(leftViewType, leftViewText, rightViewType, rightViewText, exception);
        }
    }

    @Override
    public void showTips(String tipsType, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // tipsType is not used: any non-empty message shows as a short toast.
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
