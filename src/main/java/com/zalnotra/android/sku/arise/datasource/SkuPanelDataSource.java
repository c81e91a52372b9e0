/*
 * Fetches SKU panel data through the presenter and turns the result into panel state. On success,
 * it stores a data store in the shared context and binds the variations. It then either builds an
 * async AriseSkuPanel when an A/B flag is on, or asks the controller to show the common sheet. On
 * failure, it passes the raw response back to the controller.
 */
package com.zalnotra.android.sku.arise.datasource;

import android.content.Context;

import com.zalnotra.android.sku.arise.core.ISkuPanelContext;
import com.zalnotra.android.sku.arise.core.SkuPanelController;
import com.zalnotra.android.sku.arise.core.SkuPanelUpdateListener;
import com.zalnotra.android.sku.arise.model.AriseSkuPanelDataStore;
import com.zalnotra.android.sku.arise.model.AriseSkuPanelModel;
import com.zalnotra.android.sku.arise.model.AsyncSkuPanelData;
import com.zalnotra.android.sku.arise.model.PdpPanelModel;
import com.zalnotra.android.sku.arise.mtop.AriseSkuPanelPagePresenter;
import com.zalnotra.android.sku.arise.AriseSkuPanel;
import com.zalnotra.android.sku.mtop.SkuPanelView;
import com.zalnotra.android.sku.utils.AbTestFlags;

import java.lang.ref.SoftReference;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public final class SkuPanelDataSource implements SkuPanelView<AriseSkuPanelModel> {
    private AriseSkuPanelPagePresenter presenter;
    ISkuPanelContext context;

    /**
     * Held softly, so the controller can be collected under memory pressure; every use re-reads it
     * and skips the callback when it has been cleared.
     */
    private final SoftReference<SkuDataCallback> viewRef;

    public SkuPanelDataSource(ISkuPanelContext param,
                              SkuPanelController dataCallback) {
        this.context = param;
        this.viewRef = new SoftReference(dataCallback);
        this.presenter = new AriseSkuPanelPagePresenter(this);
    }

    public final void load(Map<String, String> params, boolean needShowLoading) {
        // The presenter always receives true as its second argument, whatever needShowLoading is.
        presenter.startRequest(params, true);
    }

    @Override
    public final void showPanelData(MtopResponse response, java.io.Serializable result) {
        AriseSkuPanelModel data = (AriseSkuPanelModel) result;
        // Loading is hidden before the result is checked, so it clears for both success and
        // failure.
        hideLoading();
        SkuDataCallback viewCallback = this.viewRef.get();
        if(data != null) {
            AriseSkuPanelDataStore panelData = new AriseSkuPanelDataStore(context, data);
            // The data store is saved on the context before any sheet exists, so sheets created
            // later can read it from there.
            context.setAriseSkuPanelDataStore(panelData);

            com.zalnotra.android.sku.arise.sku.SkuPanelController controller = new com.zalnotra.android.sku.arise.sku.SkuPanelController(this.context);
            controller.bindVariations(panelData.getVariationSection());
            // With the async flag on, the PDP panel model is derived from the response and used
            // for a new panel built with the PDP source, the returned SKU's propPath, the gallery
            // action, a toast listener and a no-op update listener.
            if(AbTestFlags.isPanelAsyncChange()) {
                AsyncSkuPanelData asyncData = new AsyncSkuPanelData(data);
                PdpPanelModel model = asyncData.getSkuModel();
                Context mContext = context.getContext();

                SkuPanelUpdateListener emptyUpdateListener = new EmptyUpdateListener();
                ToastSkuPanelListener toastSkuPanelListener = new ToastSkuPanelListener(this);
                AriseSkuPanel.Builder builder = new AriseSkuPanel.Builder();
                builder.setFrom("PDP");
                builder.setCurrentPropPath(model.getSelectSkuModel().propPath);
                builder.setPdpPanelModel(model);
                builder.setAction(new GallerySkuAction(this));
                builder.setSkuPanelListener(toastSkuPanelListener);
                builder.setSkuPanelUpdateListener(emptyUpdateListener);
                AriseSkuPanel panel = builder.build(mContext);
                panel.dismiss();
            } else if(viewCallback != null) {
                // Without the flag, the controller creates or reuses the common sheet and shows
                // it.
                viewCallback.onShowSheet();
            }


        } else if(viewCallback != null) {
            // A null result is treated as a failure, and the untouched response goes to the
            // controller's error handler.
            viewCallback.onError(response);
        }
    }

    @Override
    public final void hideLoading() {
        SkuDataCallback dataCallback = this.viewRef.get();
        if(dataCallback != null) {
            dataCallback.hideLoading();
        }
    }

    @Override
    public final void showLoading(boolean isTransparentBg) {
        SkuDataCallback dataCallback = this.viewRef.get();
        if(dataCallback != null) {
            dataCallback.showLoading(isTransparentBg);
        }
    }

}
