/*
 * Opens the image gallery screen for a product page. It collects price, title and bottom-bar data
 * from the page's current section list so the gallery can show them with the images. The gathered
 * JSON is passed on only when an image view is given.
 */
package com.alvavia.android.pdp.core.router;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.AriseDetailAdapter;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.module.gallery.ImageGalleryActivity;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public final class ImageGalleryRouter
        extends BasicRouter {

    public ImageGalleryRouter(IPageContext iPageContext) {
        super(iPageContext);
    }

    @Override
    public final void previewImages(List images, TUrlImageView tUrlImageView, int position) {
        Activity activity = pageContext.getActivity();
        String pgSessionId = pageContext.getPageSessionId();

        JSONObject ariseData = new JSONObject();

        // Any exception while gathering data is logged and swallowed. The gallery still opens with
        // whatever ariseData holds, which may be empty.
        try {
            JSONObject bottombarData = pageContext.getIBottombar().getBottombarView().getBizData();

            RecyclerView rv = pageContext.getRecyclerView();
            // If the list has no AriseDetailAdapter, nothing is added to ariseData, not even
            // bottomData.
            if (rv != null && rv.getAdapter() instanceof AriseDetailAdapter) {
                List<SectionModel> modelList = ((AriseDetailAdapter) rv.getAdapter()).getModels();

                for (int i = 0; i < modelList.size(); i++) {
                    SectionModel sectionModel = modelList.get(i);

                    // Matching is by prefix, and later sections overwrite earlier ones. With types
                    // price_a and then price_b, priceData ends up as price_b's data.
                    if (sectionModel.getType().startsWith("price")) {
                        ariseData.put("priceData", sectionModel.getData());
                    } else if (sectionModel.getType().startsWith("title")) {
                        ariseData.put("titleData", sectionModel.getData());
                    }
                }

                ariseData.put("bottomData", bottombarData);
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "DetailRouterImpl.previewImages", e);
        }
        // With an image view, the requested position and ariseData are passed on. Without one, the
        // gallery starts at index 0 and gets no extra data. In both paths images must be an
        // ArrayList because of the cast.
        if (tUrlImageView != null) {
            ImageGalleryActivity.startActivityForResult(activity, (ArrayList) images, position, pgSessionId, "img_component", false, ariseData, tUrlImageView);
        } else {
            ImageGalleryActivity.startActivityForResult(activity, (ArrayList) images, 0, pgSessionId, "img_component");
        }
    }
}
