/*
 * Handles a tap on the thumbnail's camera button by recording "image_srp_camerabutton" as the
 * search source, then calling the thumbnail view's listener with an extras map whose sub_from is
 * "imagesrp".
 */
package com.zalnotra.android.search.similar.view;

import android.view.View;

import com.cyrarex.feimagesearch.searchsource.SearchSourceManager;

import java.util.HashMap;

final class CameraButtonClickListener implements View.OnClickListener {

    final ProductThumbnailView thumbnailView;

    CameraButtonClickListener(ProductThumbnailView productThumbnailView) {
        thumbnailView = productThumbnailView;
    }

    @Override
    public void onClick(View v) {
        SearchSourceManager.updateFromStatus("image_srp_camerabutton");
        HashMap extraParams = new HashMap<>();
        extraParams.put("sub_from", "imagesrp");
        thumbnailView.listener.onCameraClicked(extraParams);
    }

}
