/*
 * Runs on the UI thread after Phenix delivers a picture. It takes the bitmap from the event's
 * drawable, compresses it when compression is enabled and the picture came from a local path,
 * stores it in the loader's scaledBitmap and then calls onSuccess; a missing drawable or bitmap
 * reports onFailed instead.
 */
package com.zalnotra.android.search.similar.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zalnotra.aios.base.search.ImageSearchConfigManager;
import com.zalnotra.aios.base.utils.BitmapCompressUtils;
import com.zalnotra.android.search.ConfigCenter;
import com.zalnotra.android.search.similar.model.PictureSource;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class SuccessCallbackRunnable implements Runnable {

    final SuccPhenixEvent event;
    final PictureLoader.SuccessListener loader;

    SuccessCallbackRunnable(PictureLoader.SuccessListener successListener, SuccPhenixEvent succPhenixEvent) {
        loader = successListener;
        event = succPhenixEvent;
    }

    @Override
    public final void run() {
        BitmapDrawable drawable = event.getDrawable();
        if (drawable != null && drawable.getBitmap() != null) {
            PictureLoader pictureLoader;
            Bitmap bitmap;
            // Remote pictures are stored uncompressed; in-memory bitmaps are compressed in
            // PictureLoader.load2 instead.
            if (ConfigCenter.isImageCompressEnabled() && loader.pictureLoader.model.getPictureSource() == PictureSource.LOCAL_PATH) {
                pictureLoader = loader.pictureLoader;
                bitmap = drawable.getBitmap();
                bitmap = BitmapCompressUtils.compressBitmap(ImageSearchConfigManager.getInstance().getCompressMaxSize(),
                        ImageSearchConfigManager.getInstance().getCompressMinSize(),
                        bitmap);
            } else {
                pictureLoader = loader.pictureLoader;
                bitmap = drawable.getBitmap();
            }
            // Stored before onSuccess so getBitmap2 returns it inside the callback.
            pictureLoader.scaledBitmap = bitmap;
            loader.pictureLoader.callback.onSuccess();
        } else {
            loader.pictureLoader.callback.onFailed();
        }
    }
}
