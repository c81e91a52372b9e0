/*
 * Each directory loads its items on demand in doLoadCache and exposes them as ItemContentNode
 * children whose parent is this node. The constructor used decides the service call. With a
 * ContentCategory, the items are listed by type, channel, version and the category's material
 * code. Without one, they are listed by template, version and category id, and the returned List
 * is turned into an array. Both paths end in onListResult. A null result keeps the old children
 * and reports a failed load, and the child count is 0 before the first successful load.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentCategory;
import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentMetadata;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

import java.util.List;

/**
 * A directory of content items (stickers or filters) of one type, listed either by template and
 * category id, or by the category of a channel.
 */
public class ContentDirectory extends DirectoryContentNode {

    private final int channelCode;
    private final long templateId;
    private final int version;
    private final int itemType;
    private final long categoryId;
    private final ContentCategory category;

    private ItemContentNode[] children;

    /** The items of a template and category, listed with getContentMetadataList(templateId, version, categoryId). */
    public ContentDirectory(DownloadableContentCatalog catalog, int channelCode, long templateId, int version,
                            @DownloadableContentType int itemType, long categoryId) {
        super(catalog, DownloadableContentCatalog.NODE_TYPE_DIRECTORY);
        this.channelCode = channelCode;
        this.templateId = templateId;
        this.version = version;
        this.itemType = itemType;
        this.categoryId = categoryId;
        this.category = null;
        // The numeric category id becomes the string key, so 12 gives "12"; templateId does not
        // enter the stable id.
        this.stableId = DownloadableContentCatalog.getDirectoryRuntimeId(channelCode, itemType, String.valueOf(categoryId));
    }

    /** The items of a category of a channel. */
    public ContentDirectory(DownloadableContentCatalog catalog, int channelCode, int version,
                            @DownloadableContentType int itemType, ContentCategory category) {
        super(catalog, DownloadableContentCatalog.NODE_TYPE_DIRECTORY);
        this.channelCode = channelCode;
        // templateId and categoryId stay 0 here; only the template path reads them.
        this.templateId = 0;
        this.version = version;
        this.itemType = itemType;
        this.categoryId = 0;
        this.category = category;
        // A null category throws at this step, so every node built by this constructor takes the
        // category path in doLoadCache.
        this.stableId = DownloadableContentCatalog.getDirectoryRuntimeId(channelCode, itemType, category.videoMaterialCode);
    }

    @Override
    public String getName() {
        // Only category directories have a name; template directories return null.
        return category != null ? category.name : null;
    }

    private void onListResult(ContentMetadata[] result) {
        // As for categories, a null result (the error case) leaves the existing children in place
        // and counts as a failed load.
        if (result != null) {
            ItemContentNode[] nodes = new ItemContentNode[result.length];
            for (int i = 0; i < result.length; i++) {
                nodes[i] = new ItemContentNode(catalog, itemType, result[i]);
                nodes[i].parentNode = this;
            }
            this.children = nodes;
        }
        onCacheLoadResult(result != null);
    }

    @Override
    protected Disposable doLoadCache() {
        // The category path is taken whenever a category is set, which is the case for every node
        // from the second constructor.
        if (category != null) {
            BiConsumerSingleObserver<ContentMetadata[]> observer = new BiConsumerSingleObserver<>(
                    new BiConsumer<ContentMetadata[], Throwable>() {
                        @Override
                        public void accept(ContentMetadata[] result, Throwable throwable) {
                            onListResult(result);
                        }
                    });
            catalog.getService().getContentMetadataList(itemType, channelCode, version, category.videoMaterialCode)
                    .subscribe(observer);
            return observer;
        }
        BiConsumerSingleObserver<List<ContentMetadata>> observer = new BiConsumerSingleObserver<>(
                new BiConsumer<List<ContentMetadata>, Throwable>() {
                    @Override
                    public void accept(List<ContentMetadata> result, Throwable throwable) {
                        // A null List (error) stays null and is reported as a failed load. An
                        // empty list becomes an empty array, which is a successful load with no
                        // items.
                        onListResult(result != null ? result.toArray(new ContentMetadata[0]) : null);
                    }
                });
        catalog.getService().getContentMetadataList(templateId, version, categoryId).subscribe(observer);
        // On both paths the returned observer is the Disposable that cancels the load.
        return observer;
    }

    @Override
    public ContentNode getChild(int index) {
        // A local snapshot, so a reload cannot replace the array between the bounds check and the
        // read.
        ItemContentNode[] nodes = this.children;
        if (nodes == null || index < 0 || index >= nodes.length) {
            return null;
        }
        return nodes[index];
    }

    @Override
    public int getChildCount() {
        return children != null ? children.length : 0;
    }
}
