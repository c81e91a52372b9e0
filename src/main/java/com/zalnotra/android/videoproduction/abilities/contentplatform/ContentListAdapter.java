/*
 * Lays out video covers as square grid cells, followed by a full-width load-more footer while more
 * pages may follow. The list passed to the constructor is held by reference, so the owner appends
 * to it, calls setHasNoMoreData and then notifyDataSetChanged. getItemCount, getItemViewType and
 * the span lookup all place the footer at position size, and only when the list is non-empty and
 * more data is expected. Taps on a video cell are forwarded to the OnContentPlatformItemClick
 * callback.
 */
package com.zalnotra.android.videoproduction.abilities.contentplatform;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.abilities.extend.product.ProductSelectorPageFragment;
import com.zalnotra.android.videoproduction.model.VideoInfo;
import com.zalnotra.android.videoproduction.ui.DurationFormat;
import com.zalnotra.android.videoproduction.utils.UiUtils;

import java.util.ArrayList;

public class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int LIST_VIEW_TYPE_VIDEO = 1;
    public static final int LIST_VIEW_TYPE_LOADMORE = 2;

    private ArrayList<VideoInfo> mVideoInfos;
    private OnContentPlatformItemClick mContentPlatformItemClick;
    /**
     * When true the footer is dropped. It changes only through setHasNoMoreData.
     */
    private boolean isHasNoMoreData = false;
    private int mItemWidth;

    public ContentListAdapter(ArrayList<VideoInfo> videoInfos,
                              int itemWidth,
                              OnContentPlatformItemClick contentPlatformItemClick) {
        mVideoInfos = videoInfos;
        mItemWidth = itemWidth;
        mContentPlatformItemClick = contentPlatformItemClick;
    }

    @Override
    public int getItemCount() {
        // With 20 videos and more expected, the count is 21 and position 20 is the footer. An
        // empty list never gets a footer.
        if (isHasNoMoreData || mVideoInfos.isEmpty()) {
            return mVideoInfos.size();
        }
        return mVideoInfos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (!isHasNoMoreData && position == mVideoInfos.size()) {
            return LIST_VIEW_TYPE_LOADMORE;
        }
        return LIST_VIEW_TYPE_VIDEO;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // The footer takes every span so it fills its own row, for example 3 spans in a
            // 3-column grid. Video cells take one span each.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == LIST_VIEW_TYPE_LOADMORE
                            ? gridManager.getSpanCount() :
                            1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer holder is left as inflated; only video cells are bound.
        if (holder instanceof ContentItemViewHolder) {
            VideoInfo videoInfo = mVideoInfos.get(position);
            ContentItemViewHolder itemViewHolder = ((ContentItemViewHolder) holder);
            itemViewHolder.image.setImageUrl(videoInfo.getCoverUrl());
            // The duration is parsed as a long and multiplied by 1000 before formatting. A
            // non-numeric value throws NumberFormatException.
            itemViewHolder.time.setText(DurationFormat.formatDuration(Long.parseLong(videoInfo.getDuration()) * 1000));
            // State "4" shows the status overlay. The fragment's click handler also uses state "4"
            // to choose the oss playback url.
            boolean selected = videoInfo.getState().equals("4");
            itemViewHolder.statusLayout.setVisibility(selected ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContentPlatformItemClick.onClick(videoInfo);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LIST_VIEW_TYPE_LOADMORE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_load_more_layout, parent,
                            false);
            // Reuses the load-more holder from the product selector list.
            return new ProductSelectorPageFragment.ProductListAdapter.LoadMoreViewHolder(view);
        } else {
            // The cast requires the item layout's root to be a ConstraintLayout. The width and
            // height set below make each cell a square of mItemWidth pixels.
            View view = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_content_list_layout, parent,
                            false);
            view.getLayoutParams().width = mItemWidth;
            view.getLayoutParams().height = mItemWidth;
            return new ContentItemViewHolder(view);
        }
    }

    /**
     * Does not notify. The caller must refresh the adapter for the footer to appear or vanish.
     */
    public void setHasNoMoreData(boolean hasNoMoreData) {
        isHasNoMoreData = hasNoMoreData;
    }

    private static class ContentItemViewHolder extends RecyclerView.ViewHolder {
        private TUrlImageView image;
        private TextView time;
        private FrameLayout statusLayout;

        public ContentItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.video_image);
            time = itemView.findViewById(R.id.time_text);
            statusLayout = itemView.findViewById(R.id.status_layout);
        }
    }

    interface OnContentPlatformItemClick {
        void onClick(VideoInfo videoInfo);
    }

    /**
     * Assumes three columns. Positions from 3 onward get a 6dp top gap; column 0 gets a 12dp left
     * gap, column 1 a 6dp left gap and column 2 none. Position 4, for example, is column 1 in the
     * second row, so it gets both 6dp gaps.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % 3;
            if (position >= 3) {
                rect.top = UiUtils.dpToPx(view.getContext(), 6);
            }
            switch (column) {
                case 0:
                    rect.left = UiUtils.dpToPx(view.getContext(), 12);
                    break;
                case 1:
                    rect.left = UiUtils.dpToPx(view.getContext(), 6);
                    break;
            }
        }
    }
}
