/*
 * Tracks which directory of a downloadable-content catalog is being shown, which node is selected,
 * and which content type is loaded. Catalog node changes come in through the callback set in the
 * constructor and are sent to the child list observable as whole or per-index change events, which
 * adapters listen to. Adapters read rows through getChild and getChildCount, which always reflect
 * the current directory.
 */
package com.zalnotra.android.videoproduction.tixel.content;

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

    public static final int ACTIVE_NODE_PROPERTY = 1;

    private final DownloadableContentCatalog catalog;
    /**
     * Carries no data of its own. It only fires change events for the current directory's
     * children, and adapters register on it.
     */
    private final DelegateObservableList<ContentNode> childListObservable = new DelegateObservableList<>();
    private DirectoryContentNode currentDir;
    private final ObservableList<ContentNode> currentList = new DelegateObservableList<>();
    /**
     * Null until the first activate call.
     */
    private ContentNode activeNode;
    /**
     * The last requested content type. It starts at 0, which matches none of the types that load
     * handles.
     */
    private int type;

    public CatalogNavigation(DownloadableContentCatalog catalog) {
        this.catalog = catalog;
        this.catalog.setOnNodeChangedCallback(new Consumer<ContentNode>() {
            @Override
            public void accept(ContentNode node) throws Exception {
                onNodeChanged(node);
            }
        });
        currentDir = this.catalog.getRootDirectory();
    }

    /**
     * Matches by identity, not equals. Returns -1 when the node is not a direct child of the
     * current directory.
     */
    private int getChildIndex(ContentNode node) {
        int count = currentDir.getChildCount();
        for (int i = 0; i < count; i++) {
            if (currentDir.getChild(i) == node) {
                return i;
            }
        }
        return -1;
    }

    private void notifyCurrentDirectoryChanged() {
        childListObservable.notifyChanged();
    }

    /**
     * A change to the current directory refreshes the whole list. A change to one of its children
     * refreshes only that row. Changes to nodes in other directories are ignored.
     */
    private void onNodeChanged(ContentNode node) {
        if (currentDir == node) {
            notifyCurrentDirectoryChanged();
        } else if (node.getParentNode() == currentDir) {
            int index = getChildIndex(node);
            if (index >= 0) {
                childListObservable.notifyChanged(index);
            }
        }
    }

    /**
     * Re-activating the same node returns early. Otherwise the old node is deselected first and
     * both rows are refreshed, so only one row shows as selected.
     */
    public void activate(ContentNode node) {
        if (activeNode == node) {
            return;
        }
        if (activeNode != null) {
            activeNode.setSelected(false);
            onNodeChanged(activeNode);
        }
        activeNode = node;
        activeNode.setSelected(true);
        onNodeChanged(activeNode);

        notifyPropertyChanged(ACTIVE_NODE_PROPERTY);
    }

    public void back() {
        // At the root the parent is null, so back does nothing. Any other parent is assumed to be
        // a directory.
        ContentNode node = currentDir.getParentNode();
        if (node == null) {
            return;
        }
        DirectoryContentNode directory = (DirectoryContentNode) node;

        setCurrentDirectory(directory);
    }

    public ContentNode getActiveNode() {
        return activeNode;
    }

    @Nullable
    public ContentNode getChild(int i) {
        return currentDir.getChild(i);
    }

    public int getChildCount() {
        return currentDir.getChildCount();
    }

    public ObservableList<ContentNode> getChildListObservable() {
        return childListObservable;
    }

    public int getCurType() {
        return type;
    }

    @Bindable
    @NonNull
    public DirectoryContentNode getCurrentDirectory() {
        return currentDir;
    }

    public ObservableList<ContentNode> getCurrentList() {
        return currentList;
    }

    /**
     * 1001: cover. 2: sticker 1: filter
     */
    public void load(int type) {
        // Asking again for the current type returns early. The new type is stored before the
        // switch, so an unknown type is also recorded.
        if (this.type == type) {
            return;
        }

        this.type = type;

        DirectoryContentNode directoryContentNode = null;
        // showType is the index of the type's directory among the root's children: cover at 2,
        // sticker at 0, filter at 1.
        int showType = -1;
        switch (type) {
            case 1001:
                directoryContentNode = catalog.getCoverDir();
                showType = 2;
                break;
            case 2:
                directoryContentNode =  catalog.getStickerDir();
                showType = 0;
                break;
            case 1:
                directoryContentNode =  catalog.getFilterDir();
                showType = 1;
                break;
            default:
                break;

        }

        // The view returns to the root first, because load(position, node) looks the position up
        // in the current directory. Example: load(2) resets to root, then load(0, stickerDir)
        // enters the sticker directory if root child 0 is that directory. An unknown type goes one
        // level up instead.
        if (showType != -1 && directoryContentNode != null) {
            if (currentDir != catalog.getRootDirectory()) {
                setCurrentDirectory(catalog.getRootDirectory());
            }
            load(showType, directoryContentNode);
        }else if (showType == -1){
            back();
        }

    }

    public void load(int position, ContentNode node) {
        ContentNode itemForDic = currentDir.getChild(position);
        // If the row at this position is no longer the given node (the directory changed after the
        // click), nothing happens.
        if (itemForDic != node) {
            // current directory changed
            return;
        }
        // A directory is entered and its own cache is loaded. Any other node loads its own cache
        // in place.
        if (itemForDic instanceof DirectoryContentNode) {
            setCurrentDirectory((DirectoryContentNode) itemForDic);
            itemForDic = currentDir;

        }
        itemForDic.loadCache();
    }

    public void setCurType(int type) {
        this.type =  type;
    }

    /**
     * Sends a full list refresh so that bound adapters reread every row from the new directory.
     */
    public void setCurrentDirectory(DirectoryContentNode node) {
        currentDir = node;
        notifyCurrentDirectoryChanged();
    }
}
