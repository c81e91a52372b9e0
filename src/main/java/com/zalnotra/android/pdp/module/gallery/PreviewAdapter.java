/*
 * Shows a list of GalleryItemModel thumbnails, loading each model's url, and highlights the
 * selected one. setItems replaces the list, setSelectedItem refreshes only the old and new
 * positions, and getSelectedItem returns the highlighted model. Taps are reported to the
 * OnPreviewItemClickListener by adapter position, and selection changes only through
 * setSelectedItem.
 */
package com.zalnotra.android.pdp.module.gallery;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.pdp.sections.gallery.GalleryItemModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Collection;

public final class PreviewAdapter extends RecyclerView.Adapter
{

    /**
     * Holds one thumbnail, and the click listener is set on the whole item view.
     */
    final class PreviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TUrlImageView image;

        PreviewViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            image.setPlaceHoldImageResId(R.drawable.arise_medium_placeholder_img);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            int position = getAdapterPosition();
            if (listener != null) {
                listener.onItemSelected(position);
            }
        }
    }

    public interface OnPreviewItemClickListener {

        void onItemSelected(int position);
    }

    PreviewAdapter(FragmentActivity activity, OnPreviewItemClickListener listener) {
        this.inflater = LayoutInflater.from(activity);
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PreviewViewHolder h = (PreviewViewHolder) holder;
        //if binding a same image then skip setImageUrl()
        if (!String.valueOf(items.get(position).url).equals(h.image.getTag())) {
            // A null or empty url shows the placeholder drawable without starting a load.
            if (!TextUtils.isEmpty(items.get(position).url)) {
                h.image.setImageUrl(items.get(position).url);
            } else {
                h.image.setImageResource(R.drawable.arise_medium_placeholder_img);
            }
            h.image.setTag(String.valueOf(items.get(position).url));
        }

        h.image.setSelected(selectedPosition == position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.pdp_image_gallery_preview_item, parent, false);
        return new PreviewViewHolder(view);
    }

    /**
     * If CollectionUtils2 reports the collection as empty, the current list is kept.
     * selectedPosition is not reset.
     */
    final void setItems(Collection<GalleryItemModel> items) {
        if (!CollectionUtils2.isEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    final void setSelectedItem(int position)
    {
        // Example: moving from 2 to 5 refreshes item 2 (highlight off) and item 5 (highlight on).
        // The payload passes through the plain bind, because no payload bind is overridden.
        if (selectedPosition != position) {
            notifyItemChanged(selectedPosition, UPDATE_SELECTED_ITEM);
            selectedPosition = position;
            notifyItemChanged(selectedPosition, UPDATE_SELECTED_ITEM);
        }
    }

    public final GalleryItemModel getSelectedItem()
    {
        // Example: with 4 items, positions 0 to 3 return the stored model. Position 4 or -1
        // returns a new GalleryItemModel rather than null.
        if (items != null && selectedPosition > -1 && selectedPosition < items.size()) {
            return items.get(selectedPosition);
        }
        return new GalleryItemModel();
    }

    private final ArrayList<GalleryItemModel> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private final OnPreviewItemClickListener listener;

    /**
     * Starts at 0, so the first item counts as selected before setSelectedItem is ever called.
     */
    private int selectedPosition;

    private static final String UPDATE_SELECTED_ITEM = "setSelectedItem";
}
