/*
 * A catalog node whose children are loaded on demand. doLoadCache asks the catalog's service for
 * the category list of this channel, type and version. The answer becomes one ContentDirectory per
 * category, each with this node as its parent. Until a load succeeds the node has no children, and
 * getChild returns null for any index out of range. The outcome of each load is passed to the base
 * node through onCacheLoadResult.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import com.zalnotra.android.videoproduction.tixel.dlc.data.ContentCategory;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.internal.observers.BiConsumerSingleObserver;

/** The categories of one channel's content of a type; each category is a {@link ContentDirectory}. */
public class CategoryDirectory extends DirectoryContentNode {

    private final int channelCode;
    private final int version;
    private final int itemType;

    private ContentDirectory[] children;

    public CategoryDirectory(DownloadableContentCatalog catalog, int channelCode, int version,
                             @DownloadableContentType int itemType) {
        super(catalog, DownloadableContentCatalog.NODE_TYPE_CATEGORY);
        this.channelCode = channelCode;
        this.version = version;
        this.itemType = itemType;
        // The stable id comes from the channel, type and version only.
        this.stableId = DownloadableContentCatalog.getCategoryDirectoryRuntimeId(channelCode, itemType, version);
    }

    @Override
    public String getName() {
        return "Channel[" + channelCode + "]";
    }

    private void onCategoryListResult(ContentCategory[] result) {
        // On error the observer passes a null result with the throwable. A null result keeps the
        // previous children and reports a failed load, while an empty array replaces them with
        // none and counts as success.
        if (result != null) {
            ContentDirectory[] dirs = new ContentDirectory[result.length];
            for (int i = 0; i < result.length; i++) {
                dirs[i] = new ContentDirectory(catalog, channelCode, version, itemType, result[i]);
                dirs[i].parentNode = this;
            }
            // The array is filled before it is stored, so getChild never sees a half-built array.
            this.children = dirs;
        }
        onCacheLoadResult(result != null);
    }

    @Override
    protected Disposable doLoadCache() {
        BiConsumerSingleObserver<ContentCategory[]> observer = new BiConsumerSingleObserver<>(
                new BiConsumer<ContentCategory[], Throwable>() {
                    @Override
                    public void accept(ContentCategory[] result, Throwable throwable) {
                        onCategoryListResult(result);
                    }
                });
        // The observer is returned as the load's Disposable; disposing it stops the result from
        // being delivered.
        catalog.getService().getCategoryList(itemType, version, channelCode).subscribe(observer);
        return observer;
    }

    @Override
    public ContentNode getChild(int index) {
        // Reads the field once into a local variable, so a reload cannot swap the array between
        // the bounds check and the read.
        ContentDirectory[] dirs = this.children;
        if (dirs == null || index < 0 || index >= dirs.length) {
            return null;
        }
        return dirs[index];
    }

    @Override
    public int getChildCount() {
        return children != null ? children.length : 0;
    }
}
