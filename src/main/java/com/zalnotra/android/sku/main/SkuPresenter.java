/*
 * Presenter that connects the SKU panel view to SkuLogic, passing itself to SkuLogic as its host.
 * bindDetailStatus builds every section from the status's selected DetailModel, clearing earlier
 * views first on a rebind. updateDetailStatus only refreshes the header, bottom bar, quantity,
 * price and AR entrance. The handle methods update the view and then forward the change to the
 * SkuActionCallback. The presenter registers with EventCenter2 on construction and unregisters in
 * detachView; group-property events are passed on to skuLogic.
 */
package com.zalnotra.android.sku.main;

import androidx.annotation.NonNull;

import com.zalnotra.android.pdp.common.base.BasePresenter;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.eventcenter.OnSkuGroupPropertyChangedEvent;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.sku.logic.SkuActionCallback;
import com.zalnotra.android.sku.logic.SkuLogic;
import com.zalnotra.android.sku.model.DetailModel;
import com.zalnotra.android.sku.model.DetailStatus;
import com.zalnotra.android.sku.model.GalleryItemModel;
import com.zalnotra.android.sku.model.GalleryV2Model;
import com.zalnotra.android.sku.model.SkuModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SkuPresenter extends BasePresenter<SkuView> implements SkuLogic.Host {

    /**
     * Selected model of the current status; null until a status with a selected model is bound or
     * updated.
     */
    private DetailModel detailModel;
    @NonNull
    private SkuModel skuModel;
    private final SkuLogic skuLogic;
    @NonNull
    private final SkuActionCallback listener;
    private DetailStatus detailStatus;

    /**
     * Only the first GalleryV2Model section is used, and video items are skipped. For example,
     * items [image a, video b, image c] give [a, c]. Nothing is shown when there is no gallery
     * section or every item is a video. Requires a bound detailModel.
     */
    public final void previewGalleryImages() {

        Iterator<SectionModel> iterator = detailModel.skuComponentsModel.sections.iterator();
        ArrayList<String> list = null;
        List<GalleryItemModel> items = null;

        // Collects the image (non-video) urls of the first gallery section
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            SectionModel m = iterator.next();
            if (!(m instanceof GalleryV2Model)) {
                continue;
            }
            items = ((GalleryV2Model) m).getItems();
            list = new ArrayList<>();
            for (GalleryItemModel item : items) {
                if (!item.isVideo()) {
                    list.add(item.url);
                }
            }
            break;
        }

        if (!CollectionUtils2.isEmpty(list)) {
            getView().previewSkuImages(list, detailModel.selectedSkuInfo.skuTitle);
        }
    }

    public SkuPresenter(@NonNull SkuActionCallback actionCallback) {
        this.listener = actionCallback;
        skuLogic = new SkuLogic(this);
        EventCenter2.getInstance().registerIfNeeded(this);
    }

    /**
     * Unregisters from EventCenter2 before the base class detaches the view.
     */
    @Override
    public final void detachView() {
        EventCenter2.getInstance().unregister(this);
        super.detachView();
    }

    /**
     * Full build. On a rebind, existing views are cleared first. The sku model is given to
     * skuLogic before the quantity is restored, and the selection is restored only after every
     * section exists. A status whose selected model is null is still stored, and after a rebind it
     * leaves the panel empty.
     */
    public final void bindDetailStatus(DetailStatus status) {
        if (status == null) {
            return;
        }
        if (detailStatus != null) {
            getView().clearAllViews();
        }
        detailStatus = status;
        detailModel = detailStatus.getSelectedModel();
        if (detailModel == null) {
            return;
        }

        skuModel = detailModel.skuModel;

        skuLogic.setSkuModel(skuModel);

        skuLogic.updateQuantity(detailStatus.getQuantity());

        getView().updateHeader(skuModel.getSelectedSkuInfo());
        getView().updateBottomBar(skuModel.getBottomBarModel());
        getView().initPropertiesView(skuModel.skuPropertyModels, skuLogic);
        getView().addQuantityView(skuLogic);
        getView().addPriceView();

        getView().updateQuantityView(skuModel.getSelectedSkuInfo(), skuLogic.getQuantity());
        getView().updatePriceView(skuModel);
        getView().updateArEntrance(skuModel.getSelectedSkuInfo().arEntrance);

        skuLogic.restoreSelection();
    }

    public final DetailStatus getDetailStatus() {
        return detailStatus;
    }

    /**
     * Returns false when no model is bound or no sku is selected.
     */
    public final boolean isCurrentSkuOutOfStock() {
        if (detailModel == null) {
            return false;
        }
        SkuInfoModel skuInfo = detailModel.selectedSkuInfo;
        if (skuInfo == null) {
            return false;
        }
        return skuInfo.isOutOfStock();
    }

    public final void resetLogic() {
        skuLogic.commitPendingSelection();
    }

    /**
     * Shows loading while the listener loads the new item; updateDetailStatus hides it once the
     * new status arrives with the view attached.
     */
    public final void handleItemIdChanged(SkuInfoModel skuInfoModel) {
        getView().toggleLoading(true);
        listener.onItemIdChanged(skuInfoModel);
    }

    /**
     * Refreshes the view from skuModel's selected sku; the argument is only forwarded to the
     * listener.
     */
    public final void handleSkuIdChanged(SkuInfoModel skuInfoModel) {
        getView().updateHeader(skuModel.getSelectedSkuInfo());
        getView().updateQuantityView(skuModel.getSelectedSkuInfo(), skuLogic.getQuantity());
        getView().updateBottomBar(skuModel.getBottomBarModel());
        getView().updatePriceView(skuModel);
        getView().updateArEntrance(skuModel.getSelectedSkuInfo().arEntrance);
        listener.onSkuIdChanged(skuInfoModel);
    }

    public final void handleSkuImageChanged(String sku) {
        getView().updateSkuImage(sku);
        listener.onSkuImageChanged(sku);
    }

    public final void handleSkuTitleChanged(String sku) {
        getView().updateSkuTitle(sku);
        listener.onSkuTitleChanged(sku);
    }

    /**
     * Group-property change events from the EventCenter2 registration are handed straight to
     * skuLogic.
     */
    public void onEvent(OnSkuGroupPropertyChangedEvent event) {
        skuLogic.updateGroupValue(event);
    }

    /**
     * skuLogic takes the quantity before the price view and the listener see it.
     */
    public final void handleQuantityChanged(long quantity) {
        skuLogic.updateQuantity(quantity);
        getView().updatePriceViewQuantity(quantity);
        listener.onQuantityChanged(quantity);
    }

    /**
     * Unlike bindDetailStatus, nothing is cleared and no sections are created. When the view is
     * detached, the status and model are stored but skuModel and skuLogic keep their earlier
     * values.
     */
    public final void updateDetailStatus(DetailStatus status) {
        if (status == null) {
            return;
        }

        detailStatus = status;
        detailModel = status.getSelectedModel();
        if (detailModel == null) {
            return;
        }
        if (isViewAttached()) {
            getView().toggleLoading(false);
            skuModel = detailModel.skuModel;
            skuLogic.setSkuModel(skuModel);

            getView().updateHeader(skuModel.getSelectedSkuInfo());
            getView().updateBottomBar(skuModel.getBottomBarModel());
            getView().updateQuantityView(skuModel.getSelectedSkuInfo(), skuLogic.getQuantity());
            getView().updatePriceView(skuModel);
            getView().updateArEntrance(skuModel.getSelectedSkuInfo().arEntrance);
        }
    }
}
