/*
 * Connects a FragmentActivity's LoaderManager to an AlbumCursorLoader and passes the resulting
 * album cursor to a caller-supplied callback. loadAlbums stores the callback and starts loader id
 * 1; stopLoading destroys that loader and drops the callback. The activity is held weakly, and
 * both result callbacks skip delivery once it has been collected.
 */
package com.taobao.android.pissarro.album.loader;

import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;

/**
 * Utilities for loading media albums by Loader.
 */
public final class AlbumLoaderHelper implements LoaderManager.LoaderCallbacks<Cursor> {

    private LoaderManager loaderManager;
    /**
     * Held weakly; a cleared reference suppresses delivery in onLoadFinished and onLoaderReset.
     */
    private WeakReference<FragmentActivity> activityRef;
    private AlbumLoaderCallback listener;

    public interface AlbumLoaderCallback {
        void onLoadFinished(Cursor cursor);

        void onLoaderReset();
    }

    public AlbumLoaderHelper(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.loaderManager = activity.getSupportLoaderManager();
    }

    public final void stopLoading() {
        this.loaderManager.destroyLoader(1);
        this.listener = null;
    }

    public final void loadAlbums(AlbumLoaderCallback listener) {
        this.listener = listener;
        // initLoader reuses an existing loader with id 1 when there is one, so a repeated call
        // gets that loader's last result back instead of a new query.
        this.loaderManager.initLoader(1, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // LoaderManager calls this only when no loader with this id exists yet.
        return new AlbumCursorLoader(this.activityRef.get());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        if (this.activityRef.get() != null) {
            this.listener.onLoadFinished(cursor);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (this.activityRef.get() == null) {
            return;
        }
        this.listener.onLoaderReset();
    }
}
