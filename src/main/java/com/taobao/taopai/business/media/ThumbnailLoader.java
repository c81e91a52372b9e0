/*
 * Extracts a video frame as a Bitmap for a ThumbnailRequest and can shrink it to a size limit.
 * When the request carries a path, extraction runs directly. Otherwise the path comes from the
 * Single set through setPathSource, and ThumbnailPathResolver writes it into the request before
 * extracting. Either way, the work runs on the shared thread-pool scheduler and the result is
 * delivered on the Android main thread.
 */
package com.taobao.taopai.business.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.taobao.tixel.api.android.ResultListener;
import com.taobao.tixel.api.android.ThumbnailRequest;
import com.taobao.tixel.reactivex.ReactiveHelpers;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleCache;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ThumbnailLoader implements ResultListener {

    private Single<String> pathSource;

    public final Single<Bitmap> loadThumbnail(ThumbnailRequest request) {
        Single<Bitmap> op;

        // A null path requires setPathSource to have been called first. Each returned operation
        // wraps the source in its own cache, so the path source runs at most once for that
        // operation.
        if (null == request.path) {
            Single<String> pathOp = this.pathSource;
            pathOp = RxJavaPlugins.onAssembly(new SingleCache<>(pathOp));
            op = RxJavaPlugins.onAssembly(new SingleFlatMap<>(pathOp, new ThumbnailPathResolver(request)));
        } else {
            op = Single.fromCallable(() -> extractFrame(request));
        }

        op = op.subscribeOn(ReactiveHelpers.threadPoolScheduler)
                .observeOn(AndroidSchedulers.mainThread());

        return op;
    }

    static final Bitmap extractFrameStatic(ThumbnailRequest request) throws IOException {
        return extractFrame(request);
    }

    private static Bitmap extractFrame(ThumbnailRequest request) throws IOException {
        String in = request.path;
        // The timestamp is cut to whole milliseconds and then multiplied back to microseconds for
        // getFrameAtTime, so 1,500,750 microseconds requests the frame at 1,500,000.
        long timestampMs = TimeUnit.MICROSECONDS.toMillis(request.timestampUs);
        int sizeLimit = request.sizeLimit;
        int option = request.option;

        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(in);
            Bitmap bmp = r.getFrameAtTime(timestampMs * 1000, option);
            // Scales the frame so its longer side equals sizeLimit, keeping the aspect ratio. For
            // example, 1920x1080 with limit 480 gives factor 0.25 and 480x270. A limit of zero or
            // less, or a frame already within the limit, is returned unscaled.
            if (sizeLimit > 0) {
                int width = bmp.getWidth();
                int height = bmp.getHeight();
                int dim = Math.max(width, height);
                if (dim > sizeLimit) {
                    float factor = 1f * sizeLimit / dim;
                    int scaledWidth = Math.round(width * factor);
                    int scaledHeight = Math.round(height * factor);
                    bmp = Bitmap.createScaledBitmap(bmp, scaledWidth, scaledHeight, true);
                }
            }
            return bmp;
        } finally {
            // Runs even when setDataSource or frame extraction throws, so the retriever is always
            // released.
            r.release();
        }
    }

    public final void setPathSource(Single<String> pathSource) {
        this.pathSource = pathSource;
    }

}
