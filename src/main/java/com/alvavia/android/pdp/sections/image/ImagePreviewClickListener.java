/*
 * Opens the image previewer on a tap. It passes the model's image list, the tapped image view and
 * the model's image position to the page's router.
 */
package com.alvavia.android.pdp.sections.image;

import android.view.View;

import com.alvavia.android.pdp.core.router.BasicRouter;
import com.zalnotra.android.common.LazGlobal;

final class ImagePreviewClickListener implements View.OnClickListener {
    final ImageSectionProvider.ImageSectionVH holder;
    final ImageModel model;

    ImagePreviewClickListener(ImageSectionProvider.ImageSectionVH imageSectionVH, ImageModel model) {
        this.holder = imageSectionVH;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        holder.imageView.getHeight();
        int screenHeight = LazGlobal.application.getResources().getDisplayMetrics().heightPixels;
        model.getImageUrl();
        BasicRouter router = holder.pageContext.getPageManager().getRouter();
        ImageModel imageModel = model;
        // imageUrls and imagePosition come from the model's setters; the position stays -1 unless
        // set.
        router.previewImages(imageModel.imageUrls, holder.imageView, imageModel.imagePosition);
    }
}
