/*
 * Horizontal strip of the images the user has checked, with one highlighted position and a tap
 * callback. The adapter is created in onAttach, and each host call forwards to it only when it
 * exists, so addItem and removeItem do nothing before attachment. setCheckedList and
 * setCheckedPosition also keep their values, which lets onViewCreated apply a list and position
 * that arrived before the view was built. A tap reports the image at that index of the stored
 * list.
 */
package com.taobao.android.pissarro.album.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.taobao.android.pissarro.album.adapter.BottomPreviewAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.SpacingItemDecoration;

import java.util.List;

public class CheckedBottomFragment extends BaseFragment {

    private OnCheckedChangeListener mOnCheckedChangeListener;
    private RecyclerView mRecyclerView;
    private BottomPreviewAdapter mAdapter;
    private List<MediaImage> mCheckedImages;
    /**
     * The default of -1 is passed to the adapter unchanged if no position has been set.
     */
    private int mCheckedPos = -1;

    public static CheckedBottomFragment newInstance() {
        CheckedBottomFragment fragment = new CheckedBottomFragment();
        return fragment;
    }

    public void addItem(MediaImage image) {
        if (mAdapter != null) {
            mAdapter.addImage(image);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_album_preview_bottom;
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mAdapter = new BottomPreviewAdapter(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the fragment take part in the activity's options menu.
        setHasOptionsMenu(true);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        int spacing = getResources().getDimensionPixelSize(R.dimen.pissarro_horizontal_spacing);
        int vSpacing = getResources().getDimensionPixelSize(R.dimen.pissarro_vertical_spacing);
        final RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(spacing, vSpacing);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Applies the list and position that may have been set before the view existed.
        mAdapter.setImages(mCheckedImages);
        mAdapter.setChecked(mCheckedPos);
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (mOnCheckedChangeListener != null) {
                    // The position is looked up in the fragment's own list, the one last passed to
                    // setCheckedList, and that image is reported.
                    mOnCheckedChangeListener.onItemChecked(mCheckedImages.get(pos));
                }
            }
        });
    }

    public void removeItem(MediaImage image) {
        if (mAdapter != null) {
            mAdapter.removeImage(image);
        }
    }

    public void setCheckedList(List<MediaImage> checkedList) {
        mCheckedImages = checkedList;
        if (mAdapter != null) {
            mAdapter.setImages(checkedList);
        }
    }

    /**
     * The position is stored as well as forwarded, so onViewCreated can still apply it if it
     * arrives early. Scrolling happens only once the list view exists.
     */
    public void setCheckedPosition(int pos) {
        mCheckedPos = pos;
        if (mAdapter != null) {
            mAdapter.setChecked(pos);
        }
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(pos);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {

        void onItemChecked(MediaImage image);
    }
}
