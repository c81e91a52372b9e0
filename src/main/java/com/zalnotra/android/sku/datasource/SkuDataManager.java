/*
 * Connects the panel request presenter, the background parser and a view. Responses arrive through
 * showPanelData and go to the parser. Its results come back through onDetailLoaded or
 * onDetailParsed, which store the model in one shared DetailStatus and pass that status to the
 * view. The view is held weakly, so each call to it is skipped once the reference has been
 * cleared.
 */
package com.zalnotra.android.sku.datasource;

import com.zalnotra.android.sku.model.DetailModel;
import com.zalnotra.android.sku.model.DetailStatus;
import com.zalnotra.android.sku.mtop.SkuPanelData;
import com.zalnotra.android.sku.mtop.SkuPanelPagePresenter;
import com.zalnotra.android.sku.mtop.SkuPanelView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public final class SkuDataManager implements SkuDataParser.SkuParseCallback, SkuPanelView<SkuPanelData> {

    private final WeakReference<SkuDataView> viewRef;
    private DetailStatus detailStatus;
    private SkuPanelPagePresenter presenter;
    private SkuDataParser parser;

    /**
     * The presenter and parser are built with this manager as their callback, so request results
     * and parse results both come back here.
     */
    public SkuDataManager(SkuDataView skuDataView) {
        viewRef = new WeakReference<>(skuDataView);
        detailStatus = new DetailStatus();
        presenter = new SkuPanelPagePresenter(this);
        parser = new SkuDataParser(this);
    }

    @Override
    public void showPanelData(MtopResponse response, Serializable results) {
        SkuPanelData data = (SkuPanelData) results;
        if (data != null) {
            parser.setPanelData(data);
        } else {
            SkuDataView view = viewRef.get();
            if (view != null) {
                view.onResponseError(response.getRetMsg(), response.getRetCode());
            }
        }
    }

    public void requestSkuPanel(Map<String, String> urlParams, boolean fromVolatile) {
        presenter.startRequest(urlParams, fromVolatile);
    }

    /**
     * The status passed here goes to the parser, which builds the new model from its common model;
     * the manager's own status changes only when onDetailParsed runs.
     */
    public void selectSku(DetailStatus detailStatus, String skuId) {
        parser.updateSelectedSku(detailStatus, skuId);
    }

    /**
     * The parser calls this on the UI thread for any parse failure; the view receives a fixed
     * message and code.
     */
    public void notifyParseError() {
        SkuDataView view = viewRef.get();
        if (view != null) {
            view.onResponseError("Sku parse error!!", "PARSE_SKU_ERROR");
        }
    }

    /**
     * Result of a full panel parse, delivered on the UI thread; the shared status is updated
     * before the view sees it.
     */
    public void onDetailLoaded(DetailModel detailModel) {
        detailStatus.updateDetailModel(detailModel);
        SkuDataView view = viewRef.get();
        if (view != null) {
            view.onLoadSuccess(detailStatus);
        }
    }

    /**
     * Result of a selection change; it updates the same status object as onDetailLoaded and
     * reports through onParseSuccess.
     */
    public void onDetailParsed(DetailModel detailModel) {
        detailStatus.updateDetailModel(detailModel);
        SkuDataView view = viewRef.get();
        if (view != null) {
            view.onParseSuccess(detailStatus);
        }
    }

    @Override
    public void hideLoading() {
        SkuDataView view = viewRef.get();
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void showLoading(boolean refresh) {
        SkuDataView view = viewRef.get();
        if (view != null) {
            view.showLoading(refresh);
        }
    }

}
