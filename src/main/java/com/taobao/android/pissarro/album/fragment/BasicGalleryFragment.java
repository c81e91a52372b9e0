/*
 * Shows a four-column grid of media-store images above a spinner of albums. View setup wires a
 * grid adapter and a spinner adapter, then starts two loaders. The image loader first loads with
 * the fragment's arguments and reports to onLoadFinished(List). The album loader fills the
 * spinner's cursor through onLoadFinished(Cursor). Picking a spinner row builds loader arguments
 * from that cursor row and switches the image loader to that album. Both loaders stop when the
 * view is destroyed.
 */
package com.taobao.android.pissarro.album.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.taobao.android.pissarro.album.adapter.AlbumAdapter;
import com.taobao.android.pissarro.album.adapter.MediaImageAdapter;
import com.taobao.android.pissarro.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.loader.AlbumLoaderHelper;
import com.taobao.android.pissarro.album.loader.MediaImageLoaderCallbacks;
import com.taobao.android.pissarro.album.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Pissarro photo picker: the gallery screen common to single and multiple choice. A grid of the
 * images of the album chosen in the spinner at the top ("All" first), loaded through the media
 * store, and a bottom bar (preview, original, confirm) that the subclasses use or hide.
 */
public class BasicGalleryFragment extends BaseFragment implements MediaImageLoaderCallbacks.ImageListListener,
        AlbumLoaderHelper.AlbumLoaderCallback {

    private static final int SPAN_COUNT = 4;

    private MediaImageAdapter mAdapter;
    private MediaImageLoaderCallbacks mImageLoader;
    private AlbumLoaderHelper mAlbumLoader;
    private AlbumAdapter mAlbumAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_gallery_fragment;
    }

    public MediaImageAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        // Two dp converted to pixels and truncated: at density 2.75 this is 5.5, giving 5 px
        // between cells.
        int spacing = (int) (2 * getResources().getDisplayMetrics().density);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing));
        mAdapter = new MediaImageAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(mAdapter);

        Spinner spinner = (Spinner) view.findViewById(R.id.album_spinner);
        mAlbumAdapter = new AlbumAdapter(getActivity());
        spinner.setAdapter(mAlbumAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The spinner position indexes the album cursor directly. If the cursor is gone or
                // has no such row, the album is not switched.
                Cursor cursor = mAlbumAdapter.getCursor();
                if (cursor != null && cursor.moveToPosition(position)) {
                    Bundle args = new Bundle();
                    args.putParcelable("ALBUM", MediaAlbums.valueOf(cursor));
                    mImageLoader.switchBucket(args);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The image loader is created before albums are requested, so it already exists when album
        // rows arrive and drive a spinner selection.
        mImageLoader = new MediaImageLoaderCallbacks(getActivity(), this);
        mImageLoader.loadImages(getArguments());
        mAlbumLoader = new AlbumLoaderHelper(getActivity());
        mAlbumLoader.loadAlbums(this);
    }

    /** The images of the chosen album arrived. */
    @Override
    public void onLoadFinished(List<MediaImage> data) {
        // The list is copied before it reaches the adapter, so the adapter does not share the
        // loader's list. data must not be null, because the copy constructor throws on null.
        mAdapter.setImages(new ArrayList<>(data));
    }

    /** The albums arrived. */
    @Override
    public void onLoadFinished(Cursor cursor) {
        mAlbumAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset() {
        // The guard covers a reset arriving before the view set up the album adapter. Swapping in
        // a null cursor empties the spinner.
        if (mAlbumAdapter != null) {
            mAlbumAdapter.swapCursor(null);
        }
    }

    /** Back leaves the gallery without a choice. */
    public void onKeyDown(int keyCode) {
        // Other key codes are ignored, and a detached fragment with no activity does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) {
            getActivity().setResult(android.app.Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks cover a view destroyed before onViewCreated created the loaders.
        if (mImageLoader != null) {
            mImageLoader.stopLoading();
        }
        if (mAlbumLoader != null) {
            mAlbumLoader.stopLoading();
        }
    }
}
