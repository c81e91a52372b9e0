package com.alvavia.android.review.write.preview;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.review.write.component.entity.MediaEntity;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Feeds a ViewPager2 with media covers in a repeating loop. When there is more than one item, the
 * reported count is huge and every position wraps onto the list with a modulo. PreviewDialog
 * starts the pager mid-range so the user can swipe both ways. getItem and getPageText use the same
 * wrap, so the page counter stays in step with the image shown.
 */
public final class PreviewAdapter extends RecyclerView.Adapter {
    private ArrayList<MediaEntity> items = new ArrayList<>();
    /**
     * Half of Integer.MAX_VALUE, large enough that the pager never reaches either end in practice.
     */
    private int loopCount = Integer.MAX_VALUE / 2;

    public PreviewAdapter(List<MediaEntity> mediaList) {
        items.clear();
        // Copied, so removeItem never changes the caller's list.
        items.addAll(mediaList);
    }

    final class PreviewViewHolder extends RecyclerView.ViewHolder {
        TUrlImageView imageView;

        PreviewViewHolder(@NonNull TUrlImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }


    @Override
    public final int getItemCount() {
        // A single item does not loop, so the pager cannot swipe onto copies of it.
        if (items.size() == 1) {
            return 1;
        } else {
            return loopCount;
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PreviewViewHolder previewHolder = (PreviewViewHolder) holder;
        // For example, with 3 items, position 3001 shows items.get(1).
        MediaEntity entity = items.get(position % this.items.size());
        previewHolder.imageView.setImageUrl(entity.getCoverUrl());
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        TUrlImageView imageView = new TUrlImageView(viewGroup.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PreviewViewHolder(imageView);
    }

    @Nullable
    public final MediaEntity getItem(int position) {
        int size = this.items.size();
        if (size == 0) {
            return null;
        }
        // The same wrap as in binding, so this returns the media currently shown.
        return items.get(position % size);
    }

    public final String getPageText(int position) {
        int size = this.items.size();
        if (size == 0) {
            return "";
        }
        int index = position % size;
        // For example, position 3001 with 3 items gives "2/3".
        return String.format(Locale.ENGLISH, "%d/%d", index + 1, size);
    }

    public final boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Remove media
     */
    public final void removeItem(MediaEntity media) {
        // Removes the first equal entry. The full refresh rebinds every page, because positions
        // shift after a removal.
        items.remove(media);
        notifyDataSetChanged();

    }
}
