/*
 * Top of the catalog tree, with the fixed id zero, holding directories in the order addChild
 * receives them. It loads nothing itself, since the catalog adds its children directly.
 */
package com.zalnotra.android.videoproduction.tixel.dlc;

import java.util.ArrayList;

public class RootDirectory extends DirectoryContentNode {

    private final ArrayList<DirectoryContentNode> children = new ArrayList<DirectoryContentNode>();

    public RootDirectory(DownloadableContentCatalog catalog) {
        super(catalog, 7);
        this.stableId = DownloadableContentCatalog.ROOT_NODE_ID;
    }

    /**
     * Links the child back to this root; duplicates are not checked.
     */
    public void addChild(DirectoryContentNode category) {
        this.children.add(category);
        category.parentNode = this;
    }

    @Override
    public ContentNode getChild(int index) {
        // Returns null past the end; a negative index goes straight to ArrayList.get.
        if (this.children.size() <= index) {
            return null;
        }
        return this.children.get(index);
    }

    @Override
    public int getChildCount() {
        return this.children.size();
    }
}
