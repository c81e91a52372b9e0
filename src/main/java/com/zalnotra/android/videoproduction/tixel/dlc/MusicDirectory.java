/*
 * Directory for one music category within a channel, listing its tracks as ItemMusicNode children.
 * doLoadCache fetches the category's track metadata by channel and category tag, builds one child
 * per entry and at once starts each child's url load, so track details and cached state are
 * fetched eagerly. Until a list arrives the directory reports no children, and a failed fetch
 * keeps any earlier list.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import io.reactivex.functions.BiConsumer;

import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicCategory;
import com.zalnotra.android.videoproduction.tixel.dlc.data.MusicMetadata;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

public class MusicDirectory extends DirectoryContentNode {

    final MusicCategory category;
    final int channelCode;

    private ItemMusicNode[] children;

    public MusicDirectory(DownloadableContentCatalog catalog, int channelCode, MusicCategory category) {
        super(catalog, 0);

        this.channelCode = channelCode;
        this.category = category;
        // The tag is turned into its string form and hashed into the id; for channel 1 and tag 5,
        // "5".hashCode() is 53, giving 0x2000010700000035.
        this.stableId = DownloadableContentCatalog.getDirectoryRuntimeId(channelCode,
                DownloadableContentType.TYPE_MUSIC,
                new StringBuilder().append(category.tag).toString());
    }

    private void onMusicMetadataListResult(MusicMetadata[] result, Throwable throwable) {
        if (result != null) {
            ItemMusicNode[] children = new ItemMusicNode[result.length];
            for (int i=0; i<result.length; i++) {
                ItemMusicNode node = new ItemMusicNode(catalog, result[i]);
                children[i] = node;

                node.parentNode = this;
                // Started before the array is published, so a child's url result may arrive before
                // the child is visible through getChild.
                node.loadUrl();
            }
            // Assigned in one step, so readers never see a partly filled array.
            this.children = children;
        }
        onCacheLoadResult(result != null);
    }

    @Override
    protected Disposable doLoadCache() {
        Single single = catalog.getService().getMusicMetadataList(channelCode, category.tag);

        BiConsumer<MusicMetadata[], Throwable> onResult = new BiConsumer<MusicMetadata[], Throwable>() {
            @Override
            public void accept(MusicMetadata[] musicMetadatas, Throwable throwable) {
                onMusicMetadataListResult(musicMetadatas, throwable);
            }
        };
        BiConsumerSingleObserver<MusicMetadata[]> observer = new BiConsumerSingleObserver<MusicMetadata[]>(onResult);
        single.subscribe(observer);
        return observer;
    }

    @Override
    public ContentNode getChild(int index) {
        ItemMusicNode[] children = this.children;
        // Returns null before the first successful load or past the end; the index must be
        // non-negative.
        if ((children == null) || (children.length <= index)) {
            return null;
        }
        return children[index];
    }

    @Override
    public int getChildCount() {
        return (this.children != null) ? this.children.length : 0;
    }

    @Override
    public String getName() {
        return category.name;
    }
}
