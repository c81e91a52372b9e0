/*
 * Loads one picture described by a SimilarPictureModel and reports the outcome through a
 * LoadCallback. A bitmap held in memory is handled on the calling thread and optionally
 * compressed, while a path or URL is fetched with Phenix, whose listeners post
 * SuccessCallbackRunnable or FailedCallbackRunnable to the UI thread. Either route stores the
 * result in scaledBitmap before calling onSuccess, so getBitmap2 is valid inside that callback.
 */
package com.zalnotra.android.search.similar.view;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zalnotra.aios.base.search.ImageSearchConfigManager;
import com.zalnotra.aios.base.utils.BitmapCompressUtils;
import com.zalnotra.aios.base.utils.UiUtils;
import com.zalnotra.android.search.ConfigCenter;
import com.zalnotra.android.search.similar.model.SimilarPictureModel;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * simple picture loader; load local picture or remote picture;
 */
public final class PictureLoader {

    final SimilarPictureModel model;

    /**
     * Null until a load succeeds; written here for in-memory bitmaps and by
     * SuccessCallbackRunnable for fetched ones.
     */
    Bitmap scaledBitmap;

    final LoadCallback callback;

    public PictureLoader(SimilarPictureModel pictureModel, LoadCallback callback) {
        this.model = pictureModel;
        this.callback = callback;
    }

    public interface LoadCallback {
        void onSuccess();

        void onFailed();
    }

    @Nullable
    public final Bitmap getBitmap2() {
        return scaledBitmap;
    }

    public final void load2() {
        String picUrl = model.getPicUrl();
        // With neither a URL nor a bitmap binder there is nothing to load, so failure is reported
        // at once.
        if (TextUtils.isEmpty(picUrl) && model.getDefaultBitmapBinder() == null) {
            callback.onFailed();
            return;
        }
        switch (model.getPictureSource()) {
            case LOCAL_BITMAP:
                // For in-memory pictures the URL is not consulted; a null bitmap falls through to
                // the onFailed call after the switch.
                Bitmap bitmap = model.getDefaultBitmapBinder().getBitmap();
                if (bitmap != null) {
                    // Compression uses the max and min sizes from ImageSearchConfigManager;
                    // otherwise the bitmap is kept as is.
                    if (ConfigCenter.isImageCompressEnabled()) {
                        scaledBitmap = BitmapCompressUtils.compressBitmap(ImageSearchConfigManager.getInstance().getCompressMaxSize(),
                                ImageSearchConfigManager.getInstance().getCompressMinSize(),
                                bitmap);
                    } else {
                        scaledBitmap = bitmap;
                    }
                    callback.onSuccess();
                    return;
                }
                break;
            case LOCAL_PATH:
            case REMOTE_URL:
            case REMOTE_URL_FROM_SERVER:
                // An empty URL for these sources breaks out to the shared onFailed call.
                if (TextUtils.isEmpty(picUrl)) {
                    break;
                }
                PhenixCreator load = Phenix.instance().load(picUrl);
                load.succListener(new SuccessListener());
                load.failListener(new FailListener());
                // fetch returns before the result arrives; the outcome reaches the callback later
                // through the listeners.
                load.fetch();
                return;
            // Any other source returns without calling either callback.
            default:
                return;
        }
        callback.onFailed();
    }

    /**
     * Hands a successful load over to the UI thread.
     */
    final class SuccessListener implements IPhenixListener<SuccPhenixEvent> {

        /**
         * Lets SuccessCallbackRunnable reach the loader's model, scaledBitmap and callback.
         */
        final PictureLoader pictureLoader = PictureLoader.this;

        @Override
        public final boolean onHappen(SuccPhenixEvent event) {
            SuccessCallbackRunnable successCallbackRunnable = new SuccessCallbackRunnable(this, event);
            UiUtils.runOnUiThread(successCallbackRunnable);
            return true;
        }
    }

    /**
     * Hands a failed load over to the UI thread.
     */
    final class FailListener implements IPhenixListener<FailPhenixEvent> {

        final PictureLoader pictureLoader = PictureLoader.this;

        @Override
        public final boolean onHappen(FailPhenixEvent event) {
            FailedCallbackRunnable failedCallbackRunnable = new FailedCallbackRunnable(this);
            UiUtils.runOnUiThread(failedCallbackRunnable);
            return false;
        }
    }

}
