/*
 * Tracks one catalog node's loading state. loadCache and loadUrl start work through the
 * doLoadCache and doLoadUrl hooks that subclasses override, keep the returned Disposable as the
 * in-flight marker, and expect the subclass to report back through onCacheLoadResult and
 * onUrlLoadResult. Every state change goes through notifyChanged to the catalog, and cancel
 * disposes both in-flight tasks. A result may arrive while the hook call is still running, and
 * loadCache detects this with a flag.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * A node of the downloadable-content catalog (stickers, filters, music...): a directory or an
 * item. A node loads its content into the local cache ({@link #loadCache()}) and, for items whose
 * download URL comes from a detail request, loads that first ({@link #loadUrl()}). Its progress,
 * selection and load results are reported to the catalog, which tells its listener.
 */
public abstract class ContentNode {

    /**
     * May be null; notifyChanged then reports nothing.
     */
    protected final DownloadableContentCatalog catalog;
    /** One of the catalog's node types. */
    protected final int nodeType;
    /** An id that stays the same for the same content across loads (list item id). */
    protected long stableId;
    protected DirectoryContentNode parentNode;
    /** Download progress (0..100) published by the cache while the content downloads. */
    protected PublishSubject<Integer> progressPublisherSubject;

    private boolean selected;
    private int progress;
    private boolean cacheLoaded;
    private boolean urlLoaded;
    private Disposable cacheTask;
    private Disposable urlTask;
    /**
     * Set by onCacheLoadResult and cleared at the start of loadCache, so loadCache can tell that a
     * result, success or failure, came back before doLoadCache returned.
     */
    private boolean cacheResultArrived;

    public ContentNode(DownloadableContentCatalog catalog, int nodeType) {
        this.catalog = catalog;
        this.nodeType = nodeType;
    }

    public String getName() {
        return null;
    }

    public long getStableId() {
        return stableId;
    }

    public int getNodeType() {
        return nodeType;
    }

    public DirectoryContentNode getParentNode() {
        return parentNode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // Only a real change is reported, so setting the same value twice notifies once.
        if (this.selected != selected) {
            this.selected = selected;
            notifyChanged();
        }
    }

    /** Download progress, 0..100. */
    public int getProgress() {
        return progress;
    }

    protected void setProgress(int progress) {
        // Unlike setSelected, this notifies even when the value is unchanged.
        this.progress = progress;
        notifyChanged();
    }

    /** Whether the content is in the local cache. */
    public boolean hasCache() {
        return cacheLoaded;
    }

    public boolean isLoading() {
        // A node counts as loading while either Disposable is held; results and cancel clear them.
        return cacheTask != null || urlTask != null;
    }

    /** Starts loading the content into the cache, unless it is there or loading. */
    public void loadCache() {
        if (hasCache() || cacheTask != null) {
            return;
        }
        cacheResultArrived = false;
        Disposable task = doLoadCache();
        // No task means nothing to download, so the node is marked cached with progress 100 at
        // once.
        if (task == null) {
            onCacheLoadResult(true);
            return;
        }
        // Example: a hook that reports failure synchronously sets cacheResultArrived and clears
        // cacheTask. Without this check, the finished task would be stored and isLoading would
        // stay true.
        if (cacheLoaded || cacheResultArrived) {
            // The result came back during doLoadCache.
            return;
        }
        cacheTask = task;
        notifyChanged();
    }

    /** Starts loading the content's download URL, unless it is known or loading. */
    public void loadUrl() {
        if (urlLoaded || urlTask != null) {
            return;
        }
        Disposable task = doLoadUrl();
        if (task == null) {
            // Having no URL request counts as a known URL, and the cached flag is taken from the
            // current cache state.
            onUrlLoadResult(true, hasCache());
            return;
        }
        if (urlLoaded) {
            return;
        }
        urlTask = task;
    }

    /** Starts the cache load; null when there is nothing to load (the node is ready). */
    protected Disposable doLoadCache() {
        return null;
    }

    /** Starts the URL load; null when there is nothing to load. */
    protected Disposable doLoadUrl() {
        return null;
    }

    protected void onCacheLoadResult(boolean success) {
        cacheResultArrived = true;
        cacheTask = null;
        // A failure sets cacheLoaded back to false and drops the task, so a later loadCache can
        // start again.
        cacheLoaded = success;
        if (success) {
            progress = 100;
        }
        notifyChanged();
    }

    /**
     * @param success whether the URL is known
     * @param cached  whether the content at that URL is already in the cache
     */
    protected void onUrlLoadResult(boolean success, boolean cached) {
        urlTask = null;
        urlLoaded = success;
        if (cached) {
            // A cached URL marks the content loaded without going through loadCache; an uncached
            // one leaves cacheLoaded as it was.
            cacheLoaded = true;
            progress = 100;
        }
        notifyChanged();
    }

    /** Stops the loads of this node. */
    public void cancel() {
        // Disposed tasks are dropped without a notifyChanged, and cacheLoaded and urlLoaded keep
        // their values.
        if (cacheTask != null) {
            cacheTask.dispose();
            cacheTask = null;
        }
        if (urlTask != null) {
            urlTask.dispose();
            urlTask = null;
        }
    }

    protected void notifyChanged() {
        if (catalog != null) {
            catalog.onNodeChanged(this);
        }
    }
}
