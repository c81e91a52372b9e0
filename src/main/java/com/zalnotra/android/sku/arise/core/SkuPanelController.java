/*
 * Starts the SKU panel and owns its sheets and loading dialog. show either opens the PDP sheet
 * straight from the panel model already in the context, or starts a request through
 * SkuPanelDataSource. That data source then calls back into this class through SkuDataCallback to
 * show the common sheet, report errors, or toggle loading. Each sheet is created once, registered
 * in the context, and reused on later calls.
 */
package com.zalnotra.android.sku.arise.core;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.sku.arise.datasource.SkuDataCallback;
import com.zalnotra.android.sku.arise.datasource.SkuPanelDataSource;
import com.zalnotra.android.uikit.view.LoadingDialog;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

public final class SkuPanelController implements SkuDataCallback {
    private Context context;
    private LoadingDialog loadingDialog;
    private ISkuPanelContext panelContext;
    private AriseSkuPanelSheet ariseSkuSheet;
    private ArisePdpSkuPanelSheet pdpSkuSheet;

    public SkuPanelController(SkuPanelContext model) {
        this.panelContext = model;
        this.context = model.getContext();
        this.loadingDialog = new LoadingDialog(context);
        // The loading dialog gets a lighter dim, 0.3, only when the request comes from
        // cart_choice.
        if(Objects.equals(model.getFrom(), "cart_choice")) {
            this.loadingDialog.getWindow().setDimAmount(0.3F);
        }
    }

    public void show() {
        // A request with missing parameters is rejected with a toast only outside the PDP scene;
        // in the PDP scene, missing parameters do not block showing the panel.
        if(panelContext.isPdpPanel() && !isPdpScene()) {
            ToastBuilder builder = new ToastBuilder();
            builder.setMessage("invalid request");
            builder.build(context).show(null);
            return;
        }

        if(isPdpScene()){
            // The sheet is registered in the context when created, so other components can reach
            // it through getArisePdpSkuPanelSheet or the fallback in getAriseSkuPanelSheet.
            if(pdpSkuSheet == null) {
                pdpSkuSheet = new ArisePdpSkuPanelSheet(panelContext);
                panelContext.setArisePdpSkuPanelSheet(pdpSkuSheet);
            }
            // This path expects a panel model already set on the context, because it never fetches
            // one.
            pdpSkuSheet.showPdpPanel(panelContext.getPanelModel().buildSkuModel());
        } else {
            // start sku panel request by common param, such as item id
            SkuPanelDataSource dataSource = new SkuPanelDataSource(panelContext, this);
            dataSource.load(panelContext.getTrackingParams(), true);
        }
    }

    @Override
    public final void onShowSheet() {
        if(ariseSkuSheet == null) {
            ariseSkuSheet = new AriseSkuPanelSheet(panelContext);
            panelContext.setAriseSkuPanelSheet(ariseSkuSheet);
        }
        ariseSkuSheet.showPanel();
    }

    @Override
    public final void onError(MtopResponse error) {
        if(panelContext != null && panelContext.getSkuPanelListener() != null) {
            panelContext.getSkuPanelListener().onRequestError(error);
        }
    }

    public JSONObject getSheetJson() {
        // Returns null until a PDP sheet has been created by show.
        if(pdpSkuSheet != null) {
            return pdpSkuSheet.getVariationsSection();
        }

        return null;
    }

    /** Closes whichever sheet is open, and the loading dialog. */
    public final void dismiss() {
        if (pdpSkuSheet != null) {
            pdpSkuSheet.dismiss();
        }
        if (ariseSkuSheet != null) {
            ariseSkuSheet.dismiss();
        }
        hideLoading();
    }

    public final boolean isPdpScene() {
        return panelContext.isAriseEnabled();
    }

    @Override
    public final void hideLoading() {
        if(this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public final void showLoading(boolean isTransparentBg) {
        // Only a transparent-background request shows the dialog; a false flag leaves the loading
        // state unchanged.
        if(isTransparentBg) {
            if(this.loadingDialog != null) {
                this.loadingDialog.show();
            }
        }
    }
}
