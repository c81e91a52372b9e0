/*
 * Loads the images of one album through loader id 201 and hands them to a listener as MediaImage
 * objects, leaving out four HEIC/HEIF types. The album comes from a MediaAlbums parcelable under
 * the "ALBUM" key of the bundle; a missing bundle or album means all images. loadImages must run
 * before switchBucket, because switchBucket fetches the existing loader, rewrites its selection
 * and restarts it. onCreateLoader sets selectedBucketId, and switchBucket compares against it to
 * skip reselecting the album already shown.
 */
package com.taobao.android.pissarro.album.loader;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.taobao.android.pissarro.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.entities.MediaImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class MediaImageLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    private LoaderManager loaderManager;

    private WeakReference<Activity> activityRef;

    private ImageListListener listener;

    /**
     * Bucket id of the loader created most recently; read by switchBucket.
     */
    private String selectedBucketId;

    public interface ImageListListener {
        void onLoadFinished(List<MediaImage> list);

        void onLoaderReset();
    }

    public MediaImageLoaderCallbacks(FragmentActivity fragmentActivity, ImageListListener listener) {
        this.activityRef = new WeakReference<>(fragmentActivity);
        this.listener = listener;
        this.loaderManager = fragmentActivity.getSupportLoaderManager();
    }

    public final void stopLoading() {
        this.loaderManager.destroyLoader(201);
        this.listener = null;
    }

    public final void loadImages(Bundle bundle) {
        this.loaderManager.initLoader(201, bundle, this);
    }

    public final void switchBucket(Bundle bundle) {
        String bucketId;
        if (bundle != null) {
            MediaAlbums album = bundle.getParcelable("ALBUM");
            if (album != null) {
                bucketId = album.getBucketId();
            } else {
                bucketId = MediaAlbums.All_BUCKET_ID;
            }
        } else {
            bucketId = MediaAlbums.All_BUCKET_ID;
        }
        // if just click itself, do nothing.
        if (TextUtils.isEmpty(bucketId) || !bucketId.equalsIgnoreCase(selectedBucketId)) {
            // getLoader returns null until loadImages has created loader 201, so this call depends
            // on that order.
            MediaImageCursorLoader loader = (MediaImageCursorLoader) this.loaderManager.<Cursor>getLoader(201);
            loader.setSelection(MediaAlbums.All_BUCKET_ID.equals(bucketId)
                    ? "media_type=? AND _size>0"
                    : "media_type=? AND bucket_id=? AND _size>0"
            );
            loader.setSelectionArgs(MediaImageCursorLoader.getSelectionArgs(bucketId));
            // restartLoader calls onCreateLoader again with this same bundle, which derives the
            // same selection and also updates selectedBucketId.
            this.loaderManager.restartLoader(201, bundle, this);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String bucketId;
        if (args != null) {
            MediaAlbums album = args.getParcelable("ALBUM");
            if (album != null) {
                bucketId = album.getBucketId();
            } else {
                bucketId = MediaAlbums.All_BUCKET_ID;
            }
        } else {
            bucketId = MediaAlbums.All_BUCKET_ID;
        }
        // Recorded before the loader is built so a later switchBucket can compare against it.
        this.selectedBucketId = bucketId;
        return new MediaImageCursorLoader(this.activityRef.get(),
                MediaAlbums.All_BUCKET_ID.equals(this.selectedBucketId)
                        ? "media_type=? AND _size>0"
                        : "media_type=? AND bucket_id=? AND _size>0",
                MediaImageCursorLoader.getSelectionArgs(this.selectedBucketId));
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (this.activityRef.get() == null || data == null) {
            return;
        }
        // Rewinds before iterating, since a cursor the loader delivers again may already have been
        // read to the end.
        data.moveToPosition(-1);
        List<MediaImage> images = new ArrayList<>();
        while (data.moveToNext()) {
            MediaImage media = MediaImage.valueOf(data);
            String mimeType = media.getMimeType();
            boolean notSupported;
            // A null MIME type counts as supported, so the row is kept.
            if (mimeType == null) {
                notSupported = false;
            } else {
                switch (mimeType) {
                    // Only these four types are dropped from the list; every other type passes.
                    case "image/heic":
                    case "image/heif":
                    case "heic-sequence":
                    case "heif-sequence":
                        notSupported = true;
                        break;
                    default:
                        notSupported = false;
                }
            }
            if (notSupported) {
                continue;
            }
            images.add(media);
        }
        // The list can be empty when no row passes.
        this.listener.onLoadFinished(images);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (this.activityRef.get() == null) {
            return;
        }
        this.listener.onLoaderReset();
    }
}
