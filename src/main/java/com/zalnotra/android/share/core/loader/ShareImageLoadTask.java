/*
 * Writes a share image to a local file and exposes it as a FileProvider URI. load stores the media
 * image and callback, and then startLoad supplies a bitmap; subclasses override startLoad to get
 * it from elsewhere. doInBackground picks the cache file, saves the bitmap in a format chosen from
 * the URL and returns the URI. onPostExecute stores that URI on the media image and reports
 * whether it is non-null.
 */
package com.zalnotra.android.share.core.loader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.analytics.ShareTracker;
import com.zalnotra.android.share.api.ShareApiManager;
import com.zalnotra.android.share.api.ShareFileProvider;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.utils.ShareImageUtils;

import java.io.File;

public class ShareImageLoadTask extends AsyncTask<Bitmap, Void, Uri> {
    /**
     * Set by load before startLoad runs; it may be null, so each use checks it.
     */
    protected ImageLoadCallback<Boolean> callback;
    protected MediaImage mediaImage;

    /**
     * Prefers the media image's download directory, creating it if missing; otherwise uses a share
     * subdirectory of the external cache, or of the internal cache when external storage cannot be
     * used.
     */
    private File resolveCacheFile(String fileName) {
        File dir = null;
        final String downloadDir = mediaImage.getDownloadDir();
        try {
            if (!TextUtils.isEmpty(downloadDir)) {
                dir = new File(downloadDir);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                return new File(dir, fileName);
            }
        } catch (Exception e) {
            // use default path
        }
        // The external cache is skipped only when storage is both unmounted and removable.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {
            dir = null;
        } else {
            dir = LazGlobal.application.getExternalCacheDir();
        }
        if (dir == null || !dir.exists()) {
            dir = LazGlobal.application.getCacheDir();
        }
        if (dir != null && dir.exists()) {
            File savedDir = new File(dir, "share");
            if (!savedDir.exists()) {
                savedDir.mkdir();
            }
            dir = new File(savedDir, fileName);
            // A directory in the way of the file name is removed so the bitmap can be written
            // there; File.delete only removes an empty directory.
            if (dir.isDirectory()) {
                dir.delete();
            }
            return dir;
        }
        // A null here makes doInBackground fail on its exists check, so its catch tracks the error
        // and a null URI is returned.
        return null;
    }

    protected String getImageFileName() {
        return ShareImageUtils.generateFileName(mediaImage.getImageUrl());
    }

    /**
     * Use this rather than execute directly, because doInBackground and onPostExecute read the
     * fields set here; as an AsyncTask, each instance can run only one load.
     */
    public final void load(MediaImage mediaImage, ImageLoadCallback<Boolean> callback) {
        this.mediaImage = mediaImage;
        this.callback = callback;
        startLoad(mediaImage);
    }

    protected void startLoad(MediaImage mediaImage) {
        execute(mediaImage.getImageBitmap());
    }

    @Override
    protected final Uri doInBackground(Bitmap... params) {
        Uri localUri = null;
        try {
            File imageFile = resolveCacheFile(getImageFileName());
            mediaImage.setLocalImageFile(imageFile);
            mediaImage.setImageBitmap(params[0]);
            // An existing file with the same name is reused without being rewritten.
            if (!imageFile.exists()) {
                // The format follows the URL suffix regardless of case: a URL ending in png saves
                // PNG, one ending in webp saves WEBP, and anything else, including a null URL,
                // saves JPEG.
                String uUrl = mediaImage.getImageUrl() != null ? mediaImage.getImageUrl().toUpperCase() : "";
                // Files under the ShareApiManager download path go through saveBitmapToAlbum
                // instead of a plain save.
                boolean isSavedDir = imageFile.getAbsolutePath().startsWith(ShareApiManager.getInstance().getDownloadPath());
                if (uUrl.endsWith("PNG")) {
                    if (!isSavedDir) {
                        ShareImageUtils.saveBitmap(Bitmap.CompressFormat.PNG, params[0], imageFile);
                    } else {
                        ShareImageUtils.saveBitmapToAlbum(LazGlobal.application, params[0], imageFile, Bitmap.CompressFormat.PNG);
                    }
                } else if (uUrl.endsWith("WEBP")) {
                    if (!isSavedDir) {
                        ShareImageUtils.saveBitmap(Bitmap.CompressFormat.WEBP, params[0], imageFile);
                    } else {
                        ShareImageUtils.saveBitmapToAlbum(LazGlobal.application, params[0], imageFile, Bitmap.CompressFormat.WEBP);
                    }
                } else {
                    if (!isSavedDir) {
                        ShareImageUtils.saveBitmap(Bitmap.CompressFormat.JPEG, params[0], imageFile);
                    } else {
                        ShareImageUtils.saveBitmapToAlbum(LazGlobal.application, params[0], imageFile, Bitmap.CompressFormat.JPEG);
                    }
                }
            }
            localUri = FileProvider.getUriForFile(
                    LazGlobal.application,
                    LazGlobal.application.getPackageName() + ShareFileProvider.AUTHORITIES,
                    imageFile);
        } catch (Exception e) {
            ShareTracker.trackImageError("BITMAP", e.getMessage());
        }
        return localUri;
    }

    @Override
    protected final void onPostExecute(Uri localImageUri) {
        super.onPostExecute(localImageUri);
        mediaImage.setLocalImageUri(localImageUri);
        if (callback != null) {
            callback.onResult(localImageUri != null);
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("SHARE_SDK","write local file path: " + localImageUri);
    }
}
