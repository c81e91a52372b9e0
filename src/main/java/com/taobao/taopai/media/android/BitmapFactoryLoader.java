/*
 * Loads image files with BitmapFactory when the returned Single is subscribed. The Bitmap itself
 * is the opaque handle: toBitmap casts it back and release recycles it.
 */
package com.taobao.taopai.media.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.taobao.tixel.api.media.android.BitmapLoader;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public final class BitmapFactoryLoader
    implements BitmapLoader
{
    @Override
    public final Bitmap toBitmap(Object bitmap)
    {
        return (Bitmap)bitmap;
    }

    @Override
    public final void release(Object bitmap)
    {
        ((Bitmap)bitmap).recycle();
    }

    private static BitmapFactoryLoader instance;

    /**
     * Lazily creates one shared instance, synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized BitmapFactoryLoader getInstance()
    {
        if (instance == null) {
            instance = new BitmapFactoryLoader();
        }

        return instance;
    }

    BitmapFactoryLoader()
    {

    }

    @Override
    public final Single<Object> load(@NonNull final String path)
    {
        // Decoding waits until subscription. A null result from decodeFile reaches subscribers as
        // an error, because Single.fromCallable rejects null values.
        return Single.fromCallable(new Callable<Object>() {
            @Override
            public final Object call()
            {
                return BitmapFactory.decodeFile(path);
            }
        });
    }
}
