/*
 * Handles a tap on one gallery item. It records the click, then gathers purchase text, price and
 * title section data and bottom bar data into one JSON object. It then opens an image viewer at
 * the tapped item. Which viewer opens depends on the page state, and a marker key in the bottom
 * bar data stops the tap before any viewer opens.
 */
package com.alvavia.android.pdp.sections.gallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.alvavia.android.pdp.sections.AriseDetailAdapter;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.module.gallery.ImageGalleryActivity;

import java.util.List;

final class GalleryItemClickListener implements View.OnClickListener {
    final GalleryPagerAdapter adapter;

    final int position;
    final int index;

    GalleryItemClickListener(GalleryPagerAdapter galleryPagerAdapter, int i, int index) {
        this.adapter = galleryPagerAdapter;
        this.position = i;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        GalleryPagerAdapter.trackGalleryClick(adapter, adapter.sectionModel, position);
        JSONObject extra = new JSONObject();
        // Any failure while collecting extra data is caught, and the gallery still opens with
        // whatever was gathered so far.
        try {
            JSONObject skuVariations = adapter.sectionModel.getVariations();
            if (skuVariations != null) {
                extra.put("purchaseText", skuVariations.getString("purchase"));
            }

            JSONObject bottomBarJSON = adapter.pageContext.getIBottombar().getBottombarView().getBizData();
            // On choice pages, the bottom bar data gets its button list from the SKU components'
            // bottom bar section.
            if (adapter.pageContext.isChoice()) {
                SkuComponentsModel skuComponentsModel = adapter.pageContext.getSkuComponentsModel();
                if (skuComponentsModel != null) {
                    SectionModel bottombar = skuComponentsModel.bottombar;
                    if (bottombar != null) {
                        bottomBarJSON.put("btnList", bottombar.getData().getJSONArray("btnList"));
                    }
                }
            }
            RecyclerView detailRecyclerView = adapter.pageContext.getRecyclerView();
            if (detailRecyclerView != null && detailRecyclerView.getAdapter() instanceof AriseDetailAdapter) {
                List<SectionModel> viewModels = ((AriseDetailAdapter) detailRecyclerView.getAdapter()).getModels();
                // If several sections share a prefix, the last matching one in the list wins,
                // since each put overwrites the key.
                for (int i = 0; i < viewModels.size(); i++) {
                    SectionModel mModel = viewModels.get(i);
                    if (mModel.getType().startsWith("price")) {
                        extra.put("priceData", mModel.getData());
                    } else if (mModel.getType().startsWith("title")) {
                        extra.put("titleData", mModel.getData());
                    }
                }
                extra.put("bottomData", bottomBarJSON);
            }
            JSONObject BottomData = bottomBarJSON;
            // Bottom bar data carrying this key ends the tap here, so no viewer opens.
            if (BottomData.containsKey("prediction_20230730")) {
                return;
            }
        } catch (Exception ignored) { }
        // Inactive pages, or pages with abnormal text, use the standalone gallery screen with the
        // unadjusted index.
        if (adapter.pageContext.isInActive() || GalleryPagerAdapter.hasAbnormalText(adapter)) {
            ImageGalleryActivity.startActivityForResult(adapter.activity, GalleryPagerAdapter.getImageUrls(adapter.items), index, adapter.pageContext.getPageSessionId(), "gallery", true, extra, GalleryPagerAdapter.hasAbnormalText(adapter));
        } else {
            int remainderMediaIndex = index;
            // An index past videoPosition, when that is above zero, drops by one. With
            // videoPosition 1, a tap at index 3 opens at 2, while index 1 stays 1.
            if (adapter.videoPosition > 0 && remainderMediaIndex > adapter.videoPosition) {
                remainderMediaIndex--;
            }
            adapter.pageContext.getSilkRoadDetailPresenter().getView().showImageGallery(GalleryPagerAdapter.getImageUrls(adapter.items), remainderMediaIndex, adapter.pageContext.getPageSessionId(), extra, adapter.sectionModel);
        }
    }
}
