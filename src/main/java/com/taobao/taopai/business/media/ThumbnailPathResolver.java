/*
 * Writes a resolved path into the thumbnail request, changing that shared request object, and
 * returns a Single that extracts the frame from it on subscription.
 */
package com.taobao.taopai.business.media;

import android.graphics.Bitmap;

import com.taobao.tixel.api.android.ThumbnailRequest;

import io.reactivex.Single;
import io.reactivex.functions.Function;

final class ThumbnailPathResolver implements Function<String, Single<Bitmap>> {
    private final ThumbnailRequest request;

    ThumbnailPathResolver(ThumbnailRequest request) {
        this.request = request;
    }

    @Override
    public final Single<Bitmap> apply(String s) {
        request.path = s;
        return Single.fromCallable(() -> ThumbnailLoader.extractFrameStatic(request));
    }
}
