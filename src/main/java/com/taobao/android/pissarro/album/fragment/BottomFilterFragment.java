/*
 * Shows a horizontal strip of filter previews under an image and reports which filter the user
 * taps. The host sets the source bitmap and the listener before the fragment is created. onCreate
 * then shrinks the bitmap to a square thumbnail and runs a background task that applies every
 * default filter to it. The task's result fills the adapter that the list built in onViewCreated
 * also uses. setSelected lets the host mark a filter chosen elsewhere and scroll to it.
 */
package com.taobao.android.pissarro.album.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.taobao.android.pissarro.album.adapter.BottomFilterAdapter;
import com.taobao.android.pissarro.album.entities.FilterEffect;
import com.taobao.android.pissarro.album.view.SpacingItemDecoration;
import com.taobao.android.pissarro.util.GPUImageFilterTools;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class BottomFilterFragment extends BaseFragment {

    /**
     * Package-private so that FilterPreviewTask can hand it the rendered effects once the
     * background work finishes.
     */
    BottomFilterAdapter mAdapter;
    private OnFilterChangedListener mOnFilterChangedListener;
    private RecyclerView mRecyclerView;
    /**
     * Full-size source image, read only in onCreate, so setOriginalBitmap must be called before
     * the fragment is created.
     */
    private Bitmap mOriginalBitmap;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_filter_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here, before any view exists, so the preview task started below and
        // onViewCreated share the same instance.
        mAdapter = new BottomFilterAdapter(getActivity());
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The tapped position is mapped back to its effect, and only the filter type is
                // passed to the listener.
                FilterEffect filterEffect = mAdapter.getEffect(pos);
                if (mOnFilterChangedListener != null) {
                    mOnFilterChangedListener.onFilterChanged(filterEffect.getType());
                }
            }
        });
        // getDimension returns a float in pixels and the cast truncates it, so 72.6 gives a 72 by
        // 72 thumbnail. Every default filter is rendered on this small square, not on the full
        // image.
        int dimension = (int) getResources().getDimension(R.dimen.pissarro_filter_item_size);
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(mOriginalBitmap, dimension, dimension);
        new FilterPreviewTask(this, getContext(), thumbnail, FilterEffect.getDefaultFilters()).execute();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        int spacing = getResources().getDimensionPixelSize(R.dimen.pissarro_filter_horizontal_spacing);
        int vSpacing = getResources().getDimensionPixelSize(R.dimen.pissarro_vertical_spacing);
        final RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(spacing, vSpacing);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setOnFilterChangedListener(OnFilterChangedListener onFilterChangedListener) {
        mOnFilterChangedListener = onFilterChangedListener;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        mOriginalBitmap = originalBitmap;
    }

    /**
     * A null type is ignored. If the adapter does not exist yet, pos stays 0, and an existing list
     * scrolls to its start.
     */
    public void setSelected(GPUImageFilterTools.FilterType type) {
        if (type == null) {
            return;
        }
        int pos = 0;
        if (mAdapter != null) {
            mAdapter.setSelected(type);
            pos = mAdapter.indexOfType(type);
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(pos);
        }

    }

    /**
     * Renders a preview bitmap of the source image for each filter effect.
     */
    public class FilterApplyTask extends AsyncTask<Void, Void, List<FilterEffect>> {

        private Bitmap bitmap;
        private Context context;
        private List<FilterEffect> effects;

        public FilterApplyTask(Context context, Bitmap bitmap, List<FilterEffect> effects) {
            this.bitmap = bitmap;
            this.context = context;
            this.effects = effects;
        }

        @Override
        protected List<FilterEffect> doInBackground(Void... voids) {
            // One GPUImage holds the bitmap, and each pass swaps in a new filter and reads back a
            // fresh bitmap, so every effect gets its own rendered copy of the same source. The
            // input list is filled in place and returned.
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setImage(bitmap);
            for (FilterEffect effect : effects) {
                // Uses the context field passed to this task, not the enclosing fragment's context.
                gpuImage.setFilter(GPUImageFilterTools.createFilter(context, effect.getType()));
                Bitmap processedBitmap = gpuImage.getBitmapWithFilterApplied();
                effect.setEffectBitmap(processedBitmap);
            }
            return effects;
        }
    }

    /**
     * Receives the type of each filter the user taps in the strip.
     */
    public interface OnFilterChangedListener {

        void onFilterChanged(GPUImageFilterTools.FilterType newFilterType);
    }
}
