/*
 * Describes an image to share that can come from any one of six sources: a resource id, bitmap,
 * snapshot view, local file, URL or byte array. Each constructor fills exactly one source and
 * leaves the rest at their defaults; setters let callers add or replace sources afterward. A
 * content URI and a download directory are filled in separately through setters.
 */
package com.zalnotra.android.share.api.media;

import android.graphics.Bitmap;
import android.net.Uri;

import com.zalnotra.android.share.view.ISnapshotView;

import java.io.File;

public class MediaImage extends AbsMedia {

    /**
     * an url of a valid image
     */
    private String imageUrl;
    /**
     * a local file of a valid image
     */
    private File localImageFile;
    /**
     * a resource id of a valid image
     */
    private int imageResource;

    /**
     * a bitmap of a valid image
     */
    private Bitmap imageBitmap;

    /**
     * a byte array of a valid image
     */
    private byte[] imageByte;

    /**
     * a ui snapshot view of a valid image
     */

    private ISnapshotView snapshotView;

    /**
     * The only field isValidImage checks, so an image built from any constructor stays invalid
     * until this is set.
     */
    private Uri localImageUri;

    /**
     * the location to download to
     */
    private String downloadDir;

    /**
     * A resource id of 0 is indistinguishable from "no resource", since 0 is also the default for
     * the other constructors.
     */
    public MediaImage(int imageRes) {
        this.imageResource = imageRes;
    }

    public MediaImage(Bitmap bitmap) {
        this.imageBitmap = bitmap;
    }

    public MediaImage(ISnapshotView layout) {
        this.snapshotView = layout;
    }

    public MediaImage(File file) {
        this.localImageFile = file;
    }

    public MediaImage(String url) {
        this.imageUrl = url;
    }


    public MediaImage(byte[] bytes) {
        this.imageByte = bytes;
    }


    public String getDownloadDir() {
        return downloadDir;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public byte[] getImageByte() {
        return imageByte;
    }

    /**
     * Returns 0 when the image was built from any source other than a resource id.
     */
    public int getImageResource() {
        return imageResource;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public File getLocalImageFile() {
        return localImageFile;
    }

    public Uri getLocalImageUri() {
        return localImageUri;
    }

    @Override
    public SHARE_MEDIA_TYPE getMediaType() {
        return SHARE_MEDIA_TYPE.SHARE_TYPE_IMAGE;
    }

    public ISnapshotView getSnapshotView() {
        return snapshotView;
    }

    /**
     * Needs both a non-null file and one that exists on disk at call time; a file path set before
     * the file is written reports false.
     */
    public boolean hasValidLocalFile() {
        return getLocalImageFile() != null && getLocalImageFile().exists();
    }

    /**
     * True only after setLocalImageUri has stored a non-null URI; having a bitmap, URL or file
     * alone does not count.
     */
    public boolean isValidImage() {
        return localImageUri != null;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageBitmap = imageBitmap;
    }

    public void setImageByte(byte[] imageByte) {
        this.imageByte = imageByte;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLocalImageFile(File localImageFile) {
        this.localImageFile = localImageFile;
    }

    public void setLocalImageUri(Uri localImageUri) {
        this.localImageUri = localImageUri;
    }

    public void setSnapshotView(ISnapshotView snapshotView) {
        this.snapshotView = snapshotView;
    }

    /**
     * The byte array prints through the default array toString (type and identity hash, not
     * contents), and the base title, description and extra map are left out.
     */
    @Override
    public String toString() {
        return "MediaImage{" +
                "mImageUrl='" + imageUrl + '\'' +
                ", localImageFile=" + localImageFile +
                ", imageResource=" + imageResource +
                ", imageBitmap=" + imageBitmap +
                ", imageByte=" + imageByte +
                ", snapshotView=" + snapshotView +
                ", localImageUri=" + localImageUri +
                ", downloadDir='" + downloadDir + '\'' +
                '}';
    }
}
