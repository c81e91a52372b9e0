/*
 * Leaf node for one music track, identified by its music id. doLoadUrl asks the service for the
 * track's detail, keeps it, and reports whether it resolved and whether its url is already cached.
 * doLoadCache then downloads that url as a single file. Because the download reads the stored
 * detail, doLoadCache needs a successful doLoadUrl before it; MusicDirectory starts loadUrl on
 * every node it creates.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import io.reactivex.functions.BiConsumer;

import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicDetail;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicMetadata;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

import java.io.File;

public class ItemMusicNode extends ContentNode {

    private MusicDetail detail;

    private final MusicMetadata metadata;

    public ItemMusicNode(DownloadableContentCatalog catalog, MusicMetadata metadata) {
        super(catalog, 1);
        this.metadata = metadata;

        // Keyed on TYPE_MUSIC and the music id, so repeated lists of the same track give equal
        // ids.
        this.stableId = DownloadableContentCatalog.getItemRuntimeId(DownloadableContentType.TYPE_MUSIC, metadata.musicId);
    }

    /**
     * Only success or failure is reported; the file path is not kept on this node.
     */
    private void onAddToCacheResult(File result, Throwable throwable) {
        onCacheLoadResult(result != null);
    }

    /**
     * A failed lookup arrives as a null detail and is reported as neither loaded nor cached.
     */
    private void onLoadMusicDetailResult(MusicDetail result, Throwable throwable) {
        this.detail = result;

        boolean cached = (detail != null) ? catalog.isCached(DownloadableContentType.TYPE_MUSIC, metadata.musicId, result.url) : false;
        onUrlLoadResult((detail != null), cached);
    }

    @Override
    protected Disposable doLoadCache() {
        // Dereferences detail, which only onLoadMusicDetailResult sets; the file is stored as is
        // rather than unpacked like item archives.
        Single single = catalog.addFileToCache(DownloadableContentType.TYPE_MUSIC, metadata.musicId, detail.url, progressPublisherSubject);
        BiConsumer<File, Throwable> onResult = new BiConsumer<File, Throwable>() {
            @Override
            public void accept(File file, Throwable throwable) {
                onAddToCacheResult(file, throwable);
            }
        };
        BiConsumerSingleObserver<File> observer = new BiConsumerSingleObserver<File>(onResult);
        single.subscribe(observer);
        return observer;
    }

    @Override
    protected Disposable doLoadUrl() {
        // metadata.type is passed as the channel code for the detail lookup.
        Single single = catalog.getService().getMusicDetail(metadata.musicId, metadata.type);

        BiConsumer<MusicDetail, Throwable> onResult = new BiConsumer<MusicDetail, Throwable>() {
            @Override
            public void accept(MusicDetail musicDetail, Throwable throwable) {
                onLoadMusicDetailResult(musicDetail, throwable);
            }
        };
        BiConsumerSingleObserver<MusicDetail> observer = new BiConsumerSingleObserver<MusicDetail>(onResult);
        single.subscribe(observer);
        return observer;
    }

    @Override
    public String getName() {
        return metadata.name;
    }

    public String getPosterUrl() {
        return metadata.logo;
    }
}
