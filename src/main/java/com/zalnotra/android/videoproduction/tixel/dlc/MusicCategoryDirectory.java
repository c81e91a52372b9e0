/*
 * Per-channel music directory that sits under the root and lists music categories. doLoadCache
 * fetches the channel's category list from the service and turns each category into a
 * MusicDirectory child linked back to this node. Until that succeeds, the directory reports no
 * children. Children are swapped in as one complete array, so getChild and getChildCount see
 * either the old set or the new one.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import io.reactivex.functions.BiConsumer;

import com.ali.ha.fulltrace.a_2;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicCategory;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

public class MusicCategoryDirectory extends DirectoryContentNode {

    private static final String TAG = "CategoryDirectory";

    private final int channelCode;

    private MusicDirectory[] categoryDirectories;

    public MusicCategoryDirectory(DownloadableContentCatalog catalog, int channelCode) {
        super(catalog, 0);
        this.channelCode = channelCode;

        // For channel 1 this gives (1<<60)+(1<<40)+(7<<32) = 0x1000010700000000.
        this.stableId = DownloadableContentCatalog.getCategoryDirectoryRuntimeId(channelCode, DownloadableContentType.TYPE_MUSIC, 0);
    }

    @Override
    public String getName() {
        return android.taobao.windvane.extra.performance2.a_2.a(a_2.a("Music["), channelCode, "]");
    }

    private void onMusicCategoryListResult(MusicCategory[] result, Throwable throwable) {
        // On failure the previous children are kept, and only the failed result is reported.
        if (result != null) {
            MusicDirectory[] categoryDirectories = new MusicDirectory[result.length];
            for (int i=0; i<result.length; i++) {
                categoryDirectories[i] = new MusicDirectory(catalog, channelCode, result[i]);
                // Set before the array is published, so every child already has its parent when it
                // becomes visible.
                categoryDirectories[i].parentNode = this;
            }
            this.categoryDirectories = categoryDirectories;
        }
        onCacheLoadResult(result != null);
    }

    @Override
    protected Disposable doLoadCache() {
        Single single = catalog.getService().getMusicCategoryList(channelCode);

        BiConsumer<MusicCategory[], Throwable> onResult = new BiConsumer<MusicCategory[], Throwable>() {
            @Override
            public void accept(MusicCategory[] musicCategories, Throwable throwable) {
                onMusicCategoryListResult(musicCategories, throwable);
            }
        };
        BiConsumerSingleObserver<MusicCategory[]> observer = new BiConsumerSingleObserver<MusicCategory[]>(onResult);
        single.subscribe(observer);
        return observer;
    }

    @Override
    public MusicDirectory getChild(int index) {
        MusicDirectory[] categoryDirectories = this.categoryDirectories;
        // The index must be non-negative; past the end, or before the first successful load, null
        // is returned.
        if ((categoryDirectories == null) || (index >= categoryDirectories.length)) {
            return null;
        }
        return categoryDirectories[index];
    }

    @Override
    public int getChildCount() {
        return (this.categoryDirectories != null) ? this.categoryDirectories.length : 0;
    }
}
