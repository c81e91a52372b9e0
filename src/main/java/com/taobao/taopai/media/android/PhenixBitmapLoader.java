package com.taobao.taopai.media.android;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.cache.memory.f_2;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.e_2;
import com.taobao.tixel.api.media.android.BitmapLoader;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public final class PhenixBitmapLoader implements BitmapLoader {
    private static PhenixBitmapLoader instance;

    private Phenix phenix;

    /**
     * Public, so separate instances are possible; getInstance hands out one shared instance.
     */
    public PhenixBitmapLoader() {
        phenix = Phenix.instance();
    }

    public static synchronized PhenixBitmapLoader getInstance() {
        if (instance == null) {
            instance = new PhenixBitmapLoader();
        }

        return instance;
    }

    @Override
    public final Bitmap toBitmap(Object bitmap) {
        return ((BitmapDrawable) bitmap).getBitmap();
    }

    @Override
    public final void release(Object bitmap) {
        f_2 imageDrawable = ((f_2) bitmap);
        imageDrawable.e();
    }

    @Override
    public final Single<Object> load(String path) {
        // A new request is built for each subscriber.
        return Single.create(emitter -> {
            loadFromFile(path, emitter);
        });
    }

    final void loadFromFile(String path, SingleEmitter emitter) {
        e_2 imageRequest = phenix.load("file://" + path);
        imageRequest.C();
        imageRequest.I(new PhenixSuccessHandler(emitter));
        imageRequest.l(new PhenixFailureHandler(emitter));
        // Both handlers are attached before fetch issues the request.
        imageRequest.fetch();
    }
}
