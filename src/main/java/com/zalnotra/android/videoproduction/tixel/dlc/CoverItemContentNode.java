package com.zalnotra.android.videoproduction.tixel.dlc;

import android.graphics.Bitmap;

import com.zalnotra.android.videoproduction.tixel.dlc.data.CoverContentMetadata;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.internal.observers.BiConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;

/** A cover choice: a frame of the local video, read when the node is loaded. */
public class CoverItemContentNode extends ItemContentNode {

    /** The longest side of the cover frame, in pixels. */
    private static final int MAX_SIZE = 360;

    private final CoverContentMetadata cover;
    /**
     * Held softly so memory pressure can clear the frame; hasCache() then turns false again and a
     * later load reads the frame anew.
     */
    private SoftReference<Bitmap> bitmap;

    public CoverItemContentNode(DownloadableContentCatalog catalog, int type, CoverContentMetadata metadata) {
        super(catalog, type, metadata);
        this.cover = metadata;
    }

    /** The frame, or null until it is read (or after memory pressure cleared it). */
    public Bitmap getBitmap() {
        return bitmap != null ? bitmap.get() : null;
    }

    @Override
    public boolean hasCache() {
        return getBitmap() != null;
    }

    @Override
    protected Disposable doLoadCache() {
        // Returned as the Disposable, so the caller can cancel the read; once disposed, accept is
        // not run.
        BiConsumerSingleObserver<SoftReference<Bitmap>> observer = new BiConsumerSingleObserver<>(
                new BiConsumer<SoftReference<Bitmap>, Throwable>() {
                    @Override
                    public void accept(SoftReference<Bitmap> ref, Throwable throwable) {
                        // On failure ref is null, so the field is cleared and the load reports
                        // false.
                        bitmap = ref;
                        onCacheLoadResult(ref != null && ref.get() != null);
                    }
                });
        // The frame is read on the io pool and handed back on the main thread, so the field is
        // only written there.
        catalog.getService().getBitmapRef(cover.path, cover.index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }
}
