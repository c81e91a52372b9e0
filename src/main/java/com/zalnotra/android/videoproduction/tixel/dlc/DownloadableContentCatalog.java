/*
 * Builds and owns the tree of downloadable content nodes: a root directory holding a sticker
 * directory and a filter directory, plus any music or sticker channel directories appended later.
 * Nodes reach the network through getService and local files through getCache. They report changes
 * through onNodeChanged, which forwards each change to the single registered callback. Stable node
 * ids are packed from node type, channel, item type and a string hash, so the same content gets
 * the same id on every node instance built for it.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import androidx.annotation.Nullable;

import com.zalnotra.android.videoproduction.tixel.reactive.android.RxSchedulers;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.io.File;

/**
 * 可下载的内容的目录
 */
public class DownloadableContentCatalog {

    /**
     * Equals what getNodeRuntimeId yields for NODE_TYPE_ROOT with zero channel, zero item type and
     * no text, so the root fits the same id scheme as every other node.
     */
    static final long ROOT_NODE_ID = 0;

    static final int NODE_TYPE_ROOT = 0;
    static final int NODE_TYPE_CATEGORY = 1;
    static final int NODE_TYPE_DIRECTORY = 2;
    static final int NODE_TYPE_ITEM = 3;

    /**
     * Channel codes for addMusicChannel and addStickerChannel; each code passed becomes one new
     * child directory of the root, and the code is shifted into bit 40 and up of that directory's
     * runtime id.
     */
    public static final int CHANNEL_TAOBAO = 1, CHANNEL_QIANNIU = 2, CHANNEL_ZHIBO = 4, CHANNEL_DUKE = 8, CHANNEL_PINGJIA = 64, CHANNEL_PINGJIA_2 = 131, CHANNEL_TMALL = 128;

    private final DownloadableContentCache cache;
    private final DownloadableContentService service;
    private DirectoryContentNode stickerDir;
    private DirectoryContentNode coverDir;
    private DirectoryContentNode filterDir;

    private final RootDirectory rootDir;

    private Consumer<ContentNode> onNodeChangedCallback;

    public DownloadableContentCatalog(DownloadableContentService service, DownloadableContentCache cache) {
        this.service = service;
        this.cache = cache;

        this.rootDir = new RootDirectory(this);
        // The sticker and filter directories are added to the root first, so they are always
        // children 0 and 1; directories from addMusicChannel and addStickerChannel follow in call
        // order.
        this.stickerDir = new ContentDirectory(this,
                -1,
                2001L,
                DownloadableContentService.STICKER_VERSION_2,
                DownloadableContentType.TYPE_STICKER,
                2005L);
        this.filterDir = new ContentDirectory(this,
                -1,
                2001L,
                DownloadableContentService.STICKER_VERSION_1,
                DownloadableContentType.TYPE_FILTER,
                2006L);

        this.rootDir.addChild(stickerDir);
        this.rootDir.addChild(filterDir);
    }

    static long getCategoryDirectoryRuntimeId(int channelCode, int itemType, int version) {
        return getNodeRuntimeId(NODE_TYPE_CATEGORY, channelCode, itemType, null);
    }

    static long getDirectoryRuntimeId(int channelCode, int itemType, @Nullable String category) {
        return getNodeRuntimeId(NODE_TYPE_DIRECTORY, channelCode, itemType, category);
    }

    public static long getItemRuntimeId(int itemType, String tid) {
        return getNodeRuntimeId(NODE_TYPE_ITEM, 0, itemType, tid);
    }

    /**
     * Packs the fields by shifting and adding, not by masking: node type from bit 60, channel in
     * bits 40 to 59, item type in bits 32 to 39, and the text hash added into the low bits. A
     * directory for channel 1, item type 2 and no text gives 0x2000010200000000. A negative
     * hashCode is sign-extended and so borrows from the item type bits, and a value wider than its
     * field spills into the next field.
     */
    private static final long getNodeRuntimeId(long nodeType, long channelCode, long itemType, @Nullable String text) {
        long id = (nodeType << 60) + (channelCode << 40) + (itemType << 32);
        if (text != null) {
            id += text.hashCode();
        }
        return id;
    }

    public Single<File> addArchiveToCache(@DownloadableContentType int type, String tid, String url) {
        return addArchiveToCache(type, tid, url, null);
    }

    /**
     * Subscribes on the cache scheduler, so callers may subscribe from the main thread; the
     * progress subject, when one is given, is handed to the cache unchanged.
     */
    public Single<File> addArchiveToCache(@DownloadableContentType int type, String tid, String url, PublishSubject<Integer> progressPublisherSubject) {
        return cache.addArchiveToCache(type, tid, url, progressPublisherSubject)
                .subscribeOn(RxSchedulers.cacheScheduler());
    }

    /**
     * Unlike addArchiveToCache, this adds no subscribeOn of its own, so the work runs on whatever
     * thread the cache and the subscriber choose.
     */
    public Single<File> addFileToCache(@DownloadableContentType int type, String tid, String url) {
        return cache.addFileToCache(type, tid, url, null);
    }

    public Single<File> addFileToCache(int type, String tid, String url, PublishSubject<Integer> progressPublisherSubject) {
        return cache.addFileToCache(type, tid, url, progressPublisherSubject);
    }

    public void addFilterChannel(int... channels) {
        for (int channelCode : channels) {
        }
    }

    public void addMusicChannel(int... channels) {
        for (int channelCode : channels) {
            MusicCategoryDirectory directory = new MusicCategoryDirectory(this, channelCode);
            this.rootDir.addChild(directory);
        }
    }

    public void addStickerChannel(int... channels) {
        for (int channelCode : channels) {
            CategoryDirectory directory = new CategoryDirectory(this,
                    channelCode,
                    DownloadableContentService.STICKER_VERSION_2,
                    DownloadableContentType.TYPE_STICKER);
            this.rootDir.addChild(directory);
        }
    }

    public DownloadableContentCache getCache() {
        return cache;
    }

    public DirectoryContentNode getCoverDir() {
        return coverDir;
    }

    public DirectoryContentNode getFilterDir() {
        return filterDir;
    }

    public DirectoryContentNode getRootDirectory() {
        return rootDir;
    }

    DownloadableContentService getService() {
        return service;
    }

    public DirectoryContentNode getStickerDir() {
        return stickerDir;
    }

    /**
     * Checks presence only: true when the cache resolves a local path for this type, id and url.
     */
    public boolean isCached(int itemType, String id, String url) {
        return (cache.getCachedPath(itemType, id, url) != null);
    }

    /**
     * Reads the field into a local once, so a concurrent setOnNodeChangedCallback cannot turn it
     * null between the check and the call. Exceptions thrown by the callback are caught, so they
     * never reach the node that reported the change.
     */
    void onNodeChanged(ContentNode node) {
        Consumer<ContentNode> callback = onNodeChangedCallback;
        if (callback != null) {
            try {
                callback.accept(node);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replaces any earlier callback; passing null stops change notifications.
     */
    public void setOnNodeChangedCallback(Consumer<ContentNode> callback) {
        this.onNodeChangedCallback = callback;
    }
}
