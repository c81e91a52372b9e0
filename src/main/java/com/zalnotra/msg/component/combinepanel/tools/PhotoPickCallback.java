/*
 * Receives the picked images and keeps only the first as the handler's selectedImage. It then
 * opens the confirmation screen with request code 759, whose result
 * PhotoActionHandler.onPageResult handles. A null or empty list shows a load-failure toast
 * instead.
 */
package com.zalnotra.msg.component.combinepanel.tools;

import android.widget.Toast;

import com.zalnotra.msg.module.confirm.ConfirmPictureActivity;
import com.zaldelio.android.R;
import com.taobao.message.opensdk.media.image.ImageInfo;
import com.taobao.message.opensdk.media.image.ImageListCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * callback after select
 */
final class PhotoPickCallback implements ImageListCallbacks.ImageListCallback {

    final PhotoActionHandler photoHandler;

    PhotoPickCallback(PhotoActionHandler handler) {
        photoHandler = handler;
    }

    @Override
    public final void onImageInfoList(List<ImageInfo> images) {
        // The cast assumes the chooser delivers an ArrayList.
        if (images != null && ((ArrayList<ImageInfo>) images).size() > 0) {
            photoHandler.selectedImage = images.get(0);
            ConfirmPictureActivity.startWithResult(photoHandler.activity,
                photoHandler.selectedImage.origPath, 759);
        } else {
            Toast.makeText(photoHandler.activity, R.string.lazada_im_imgfailedload,
                Toast.LENGTH_SHORT).show();
        }

    }
}
