/*
 * Shows a list of image URLs as a row of thumbnails and highlights one as selected. setItems
 * replaces the list and redraws all rows, while setSelectedItem moves the highlight by refreshing
 * only the old and new positions. A tap reports its adapter position to the ClickListener given at
 * construction, and the adapter never changes the selection on a tap by itself.
 */
package com.zalnotra.android.pdp.module.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Collection;

public final class GalleryPreviewAdapter extends RecyclerView.Adapter {

    /**
     * Holds one thumbnail, and the click listener sits on the whole item view rather than on the
     * image alone.
     */
    final class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TUrlImageView image;

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (listener != null) {
                // the listener moves the gallery pager to the position and updates progress and name
                listener.onItemSelected(position);
            }
        }

        ImageViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            image.setPlaceHoldImageResId(R.drawable.arise_medium_placeholder_img);
            itemView.setOnClickListener(this);
        }
    }

    public interface ClickListener {

        void onItemSelected(int position);
    }

    GalleryPreviewAdapter(Context context, GalleryPreviewAdapter.ClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder h = (ImageViewHolder) holder;
        //if binding a same image then skip setImageUrl()
        if (!String.valueOf(items.get(position)).equals(h.image.getTag())) {
            // A null or empty URL shows the placeholder drawable directly instead of starting a
            // load.
            if (!TextUtils.isEmpty(items.get(position))) {
                h.image.setImageUrl(items.get(position));
            } else {
                h.image.setImageResource(R.drawable.arise_medium_placeholder_img);
            }
            h.image.setTag(String.valueOf(items.get(position)));
        }

        // This runs on every bind. setSelectedItem's payload notifications also end up here,
        // because no payload-aware bind is overridden.
        h.image.setSelected(selectedPosition == position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pdp_image_gallery_preview_item, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * If CollectionUtils2 reports the collection as empty, the current list stays on screen.
     * selectedPosition is left unchanged either way.
     */
    final void setItems(Collection<String> items) {
        if (!CollectionUtils2.isEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    final void setSelectedItem(int position) {
        // Example: moving from 0 to 3 refreshes item 0 to clear its highlight and item 3 to set
        // it. Asking for the current position again does nothing.
        if (selectedPosition != position) {
            notifyItemChanged(selectedPosition, UPDATE_SELECTED_ITEM);
            selectedPosition = position;
            notifyItemChanged(selectedPosition, UPDATE_SELECTED_ITEM);
        }
    }

    private final ArrayList<String> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private final ClickListener listener;

    /**
     * Starts at 0, so the first thumbnail is highlighted until setSelectedItem is called.
     */
    private int selectedPosition;

    private static final String UPDATE_SELECTED_ITEM = "setSelectedItem";
}
