/*
 * Feeds a RecyclerView strip of image thumbnails from URL strings and marks one position as
 * selected. setItems replaces the whole list and redraws it, while setSelectedItem rebinds only
 * the old and new selected rows. A tap on a row reports its adapter position to the listener given
 * at construction, and the caller decides whether to call setSelectedItem.
 */
package com.zalnotra.android.logistics.received;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Collection;

public class ImagesPreviewAdapter extends RecyclerView.Adapter {

    private final ArrayList items = new ArrayList<String>();
    private final LayoutInflater inflater;
    private final OnItemClickListener2 listener;

    /**
     * Starts at 0, so the first row is drawn selected until setSelectedItem picks another.
     */
    private int selectedPosition;

    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    public ImagesPreviewAdapter(Context context, OnItemClickListener2 listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        // The tag holds the URL last loaded into this recycled view. Only a different URL triggers
        // setImageUrl, so rebinding for a selection change keeps the loaded image.
        if (!TextUtils.equals((String) items.get(position), (String) holder.image.getTag())) {
            holder.image.setImageUrl((String) items.get(position));
            holder.image.setTag(items.get(position));
        }
        holder.image.setSelected(selectedPosition == position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.laz_logistics_image_gallery_preview_item, parent, false);
        return new ImageViewHolder(itemView);
    }

    final class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TUrlImageView image;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = (TUrlImageView) itemView.findViewById(com.facebook.R.id.image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int i = getAdapterPosition();
            if (listener != null) {
                listener.onItemClick(i);
            }
        }
    }

    public void setItems(Collection<String> values) {
        // A null collection leaves the current list and display unchanged.
        if (values == null) return;
        items.clear();
        items.addAll(values);
        notifyDataSetChanged();
    }

    public void setSelectedItem(int position) {
        if (selectedPosition != position) {
            // Both rows are notified with a payload, so each rebinds and flips its selected state.
            // For example, moving from 0 to 3 rebinds rows 0 and 3.
            notifyItemChanged(selectedPosition, "setSelectedItem");
            selectedPosition = position;
            notifyItemChanged(selectedPosition, "setSelectedItem");
        }
    }
}
