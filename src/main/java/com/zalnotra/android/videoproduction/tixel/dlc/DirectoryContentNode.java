package com.zalnotra.android.videoproduction.tixel.dlc;

/**
 * A directory of the downloadable-content catalog: its children are other directories or items,
 * known once its listing is loaded ({@link #loadCache()}).
 */
public abstract class DirectoryContentNode extends ContentNode {

    public DirectoryContentNode(DownloadableContentCatalog catalog, int nodeType) {
        super(catalog, nodeType);
    }

    /** The child at the index, or null when out of the loaded listing. */
    public abstract ContentNode getChild(int index);

    /**
     * Valid indices for getChild run from 0 to this count minus one.
     */
    public abstract int getChildCount();
}
