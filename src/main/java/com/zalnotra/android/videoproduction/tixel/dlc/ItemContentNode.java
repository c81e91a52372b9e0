/*
 * Leaf node for one downloadable item such as a sticker or a filter, identified by its metadata
 * tid and content type. doLoadUrl fetches the item's detail and reports whether it resolved and
 * whether its download is already cached. doLoadCache downloads and unpacks the archive at the
 * metadata's resource url and stores the resulting local path. Download progress flows from the
 * cache through progressPublisherSubject to setProgress on the callback scheduler until the
 * download result arrives.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import com.zalnotra.android.videoproduction.tixel.reactive.android.SchedulerProvider;

import io.reactivex.functions.BiConsumer;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentDetail;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentMetadata;
import com.zalnotra.android.videoproduction.utils.SpmUtils;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.BiConsumerSingleObserver;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.HashMap;

public class ItemContentNode extends ContentNode {

    /**
     * The subscription that forwards progress to setProgress; it is disposed once a download
     * result arrives.
     */
    protected Disposable disposable;

    private ContentDetail detail;

    /**
     * Set by a finished download or by hasCache, and null until one of them finds a file.
     */
    private File localPath;

    protected final ContentMetadata metadata;

    protected final int type;

    public boolean isNormal;

    public ItemContentNode(DownloadableContentCatalog catalog, int type, ContentMetadata metadata) {
        super(catalog, 1);
        this.metadata = metadata;
        this.type = type;

        // The same type and tid always give the same id, whichever instance is built.
        this.stableId = DownloadableContentCatalog.getItemRuntimeId(type, metadata.tid);
        this.progressPublisherSubject = PublishSubject.create();
        // Progress values are moved onto the callback scheduler before setProgress runs.
        disposable = progressPublisherSubject.observeOn(SchedulerProvider.callbackScheduler()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer progress) throws Exception {
                setProgress(progress);
            }
        });
    }

    private void onAddToCacheResult(File result, Throwable throwable) {
        this.localPath = result;
        onCacheLoadResult(result != null);
    }

    /**
     * A failed lookup arrives as a null result and is reported as neither loaded nor cached; the
     * throwable itself is not inspected.
     */
    private void onContentDetailResult(ContentDetail result, Throwable throwable) {
        this.detail = result;
        onUrlLoadResult((result != null), (result != null) ? catalog.isCached(type, metadata.tid, result.downloadUrl) : false);
    }

    @Override
    protected Disposable doLoadCache() {
        // Round-trips the metadata through JSON to get a flat map of its fields for the analytics
        // event.
        HashMap params = JSON.parseObject(JSON.toJSONString(metadata), HashMap.class);
        if (this.type==DownloadableContentType.TYPE_STICKER) {
            SpmUtils.sendClick("sv_video_sticker_page", "sticker_download", params);
        }
        // Downloads from metadata.resourceUrl, not from the detail's downloadUrl, and delivers the
        // result on the callback scheduler.
        Single single = catalog.addArchiveToCache(type, metadata.tid, metadata.resourceUrl, progressPublisherSubject)
                .observeOn(SchedulerProvider.callbackScheduler());

        BiConsumer<File, Throwable> onResult = new BiConsumer<File, Throwable>() {
            @Override
            public void accept(File file, Throwable throwable) {
                if (throwable != null && type == DownloadableContentType.TYPE_STICKER) {
                    HashMap params = JSON.parseObject(JSON.toJSONString(this), HashMap.class);
                    if (type==DownloadableContentType.TYPE_STICKER) {
                        params.put("error", throwable.getMessage());
                        SpmUtils.sendClick("sv_video_sticker_page", "download_error", params);
                    }
                }
                // Stops progress forwarding before the result is handled, so no progress update
                // follows the final result.
                if (disposable != null && !disposable.isDisposed()) disposable.dispose();
                onAddToCacheResult(file, throwable);
            }
        };
        // Returned as the Disposable so the caller can cancel the download; once disposed, the
        // result callback is not called.
        BiConsumerSingleObserver<File> observer = new BiConsumerSingleObserver<File>(onResult);
        single.subscribe(observer);
        return observer;
    }

    @Override
    protected Disposable doLoadUrl() {
        // No observeOn is applied here, so the result arrives on whatever thread the service emits
        // on.
        Single single = catalog.getService().getContentDetail(metadata.tid);
        BiConsumer<ContentDetail, Throwable> onResult = new BiConsumer<ContentDetail, Throwable>() {
            @Override
            public void accept(ContentDetail contentDetail, Throwable throwable) {
                onContentDetailResult(contentDetail, throwable);
            }
        };
        BiConsumerSingleObserver<ContentDetail> observer = new BiConsumerSingleObserver<ContentDetail>(onResult);
        single.subscribe(observer);
        return observer;
    }

    public File getLocalPath() {
        return localPath;
    }

    public ContentMetadata getMetadata() {
        return metadata;
    }

    @Override
    public String getName() {
        return metadata.name;
    }

    public String getPosterUrl() {
        return metadata.logoUrl;
    }

    public String getTid() {
        return metadata.tid;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean hasCache() {
        // Items marked normal count as cached without a cache lookup and leave localPath
        // unchanged.
        if(metadata.isNormal) return true;
        // Refreshes localPath as a side effect, so getLocalPath reflects the latest check.
        localPath = catalog.getCache().getCachedPath(type, metadata.tid, metadata.resourceUrl);
        return (localPath != null);
    }
}
