/*
 * Keeps a cursor on one directory of a downloadable-content catalog and serves that directory's
 * children by position to the list adapter. The catalog's node-changed callback is routed into
 * onNodeChanged, which raises either a whole-list change (the current directory changed, or
 * navigation moved) or a single-position change (a direct child changed) on childListObservable.
 * load descends into directories or loads an item's cache, and back climbs to the parent.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz.dlc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableList;

import com.zalnotra.android.videoproduction.tixel.android.databinding.DelegateObservableList;
import com.zalnotra.android.videoproduction.tixel.dlc.ContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.DirectoryContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.DownloadableContentCatalog;

import io.reactivex.functions.Consumer;

public class CatalogNavigation extends BaseObservable {
    private final DownloadableContentCatalog catalog;

    private final ObservableList<ContentNode> currentList = new DelegateObservableList<>();
    /**
     * Only notifyChanged is called on this list here; listeners read counts and children from
     * currentDir directly.
     */
    private final DelegateObservableList<ContentNode> childListObservable = new DelegateObservableList<>();

    public CatalogNavigation(DownloadableContentCatalog catalog) {
        super();
        this.catalog = catalog;
        catalog.setOnNodeChangedCallback(new Consumer<ContentNode>() {
            @Override
            public void accept(ContentNode node) {
                CatalogNavigation.this.onNodeChanged(node);
            }
        });
        this.currentDir = this.catalog.getRootDirectory();
    }

    @Nullable
    public ContentNode getChild(int position) { return currentDir.getChild(position); }

    /**
     * Compares by identity over currentDir's children and returns -1 when the node is not found,
     * e.g. 2 for the third child.
     */
    private int getChildIndex(ContentNode node) {
        int length = currentDir.getChildCount();
        for ( int i = 0; i < length; ++i ) {
            if ( currentDir.getChild(i) == node ) {
                return i;
            }
        }

        return -1;
    }

    public int getChildCount() {
        return currentDir.getChildCount();
    }

    public ObservableList<ContentNode> getChildListObservable() {
        return childListObservable;
    }

    private DirectoryContentNode currentDir;

    @Bindable
    @NonNull
    public DirectoryContentNode getCurrentDirectory() { return currentDir; }

    private void notifyCurrentDirectoryChanged() {
        childListObservable.notifyChanged();
    }

    /**
     * Changes to nodes deeper in the tree or in other directories are ignored.
     */
    private void onNodeChanged(ContentNode node) {
        if ( currentDir == node ) {
            notifyCurrentDirectoryChanged();
        } else if ( node.getParentNode() == currentDir) {
            // item in current directory changed
            int i = getChildIndex(node);
            // A node whose parent is currentDir may still be absent from its children, so -1 is
            // not notified.
            if ( i >= 0 )
            {
                childListObservable.notifyChanged(i);
            }
        }
    }

    /**
     * Every directory switch goes through here so observers rebind the whole list, since the old
     * positions now name other nodes.
     */
    private void setCurrentDirectory(DirectoryContentNode directory) {
        currentDir = directory;
        notifyCurrentDirectoryChanged();
    }

    /**
     * At the root the parent is null and nothing happens.
     */
    public void back() {
        DirectoryContentNode dir = currentDir.getParentNode();
        if ( null == dir ) {
            return;
        }

        setCurrentDirectory(dir);
    }

    public ObservableList<ContentNode> getCurrentList() {
        return currentList;
    }

    /**
     * The request is dropped unless the child now at position is the very node the caller bound; a
     * directory then becomes current and loads its own cache.
     */
    public void load(int position, ContentNode content)
    {
        ContentNode item = currentDir.getChild(position);
        if ( item != content) {
            return;
        }

        if ( item instanceof DirectoryContentNode ) {
            setCurrentDirectory((DirectoryContentNode)item);
            item = currentDir;
        }

        item.loadCache();
    }

    public void activate(int position, ContentNode node)
    {
    }
}
