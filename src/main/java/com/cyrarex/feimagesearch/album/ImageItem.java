package com.cyrarex.feimagesearch.album;

/**
 * A picture offered for an image search: a photo of the album (its file path and the EXIF
 * rotation in degrees) or a remote image hint (its url).
 */
public class ImageItem {
    /**
     * For album items built by AlbumPanelView this holds a content uri string, not a file path;
     * the strip parses it back with Uri.parse.
     */
    private final String path;
    private final int orientation;
    private final boolean remote;

    public ImageItem(String path, int orientation, boolean remote) {
        this.path = path;
        this.orientation = orientation;
        this.remote = remote;
    }

    /** The file path of an album photo, or the url of a remote image. */
    public String getPath() {
        return path;
    }

    /** Clockwise rotation in degrees: 0, 90, 180 or 270. */
    public int getOrientation() {
        return orientation;
    }

    public boolean isRemote() {
        return remote;
    }
}
