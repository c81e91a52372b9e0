/*
 * Shows one row of SKU values in a RecyclerView, using an image cell when an item has an image URL
 * and a text cell otherwise. Each bind asks two questions. The first is whether the item is the
 * selected value for this adapter's property index, taken from selectedModels. The second is
 * whether it is available, taken from vidsByPid. Selected cells record their position, and
 * unavailable cells are dimmed and made unclickable. A tap reads the cell position stored in its
 * view tag and tells the listener whether the tap selects or deselects.
 */
package com.zalnotra.android.pdp.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.pdp.common.model.SkuPropertyModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SkuItemAdapter extends RecyclerView.Adapter<SkuItemAdapter.SkuItemViewHolder> {

    @NonNull
    private final ArrayList<ISkuItem> items = new ArrayList<>();

    @ColorInt
    private final int unselectedTextColor;

    @ColorInt
    private final int selectedTextColor;

    @ColorInt
    private final int disabledTextColor;

    @NonNull
    private final LayoutInflater inflater;

    @Nullable
    private final OnSkuItemClickListener listener;

    /**
     * -1 means no cell is selected. Binding a selected cell sets it, and tapping that same cell
     * clears it.
     */
    private int selectedPosition = -1;

    /**
     * Key into selectedModels naming which property row this adapter shows; it is 0 until setIndex
     * is called.
     */
    private int index;

    /**
     * Available "pid:vid" strings for each pid; while this is null, every item counts as
     * available.
     */
    private Map<String, List<String>> vidsByPid;

    /**
     * Selected property model for each property index.
     */
    private Map<Integer, SkuPropertyModel> selectedModels;

    public SkuItemAdapter(@NonNull Context context, @Nullable OnSkuItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        unselectedTextColor = context.getResources().getColor(R.color.pdp_size_unselected_text_color);
        selectedTextColor = context.getResources().getColor(R.color.pdp_size_selected_text_color);
        disabledTextColor = context.getResources().getColor(R.color.pdp_size_disabled_text_color);
    }

    /**
     * True only when selections are set and the model at index has the same "pid:vid" as the item.
     * For example, a model with PV "20:5" matches an item with pid "20" and vid "5".
     */
    public final boolean isSelected(ISkuItem item) {
        if (selectedModels != null) {
            SkuPropertyModel model = selectedModels.get(index);
            if (model != null) {
                String value = model.getPV();
                return value.equals(item.getPV());
            }
            return false;
        }
        return false;
    }

    @Override
    public final void onBindViewHolder(SkuItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public final SkuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        SkuItemViewHolder holder;
        // The view type is the layout resource id returned by getItemViewType, so it can be
        // inflated directly.
        if (viewType == R.layout.pdp_popup_sku_text_item) {
            view = inflater.inflate(R.layout.pdp_popup_sku_text_item, parent, false);
            holder = new TextViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.pdp_popup_sku_image_item, parent, false);
            holder = new ImageViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return items.get(position).hasImage() ? R.layout.pdp_popup_sku_image_item : R.layout.pdp_popup_sku_text_item;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItems(@NonNull Collection<ISkuItem> items) {
        this.items.clear();
        this.items.addAll(items);
        // The whole list is replaced, so every cell is rebound.
        notifyDataSetChanged();
    }

    public void setSelections(Map<String, List<String>> vidsByPid, Map<Integer, SkuPropertyModel> selectedModels) {
        this.vidsByPid = vidsByPid;
        this.selectedModels = selectedModels;
        // Selection and availability both change how cells look, so all cells are rebound.
        notifyDataSetChanged();
    }

    /**
     * An item is unavailable when its pid has no list, or the list lacks the item's "pid:vid". The
     * list entries are therefore full "pid:vid" strings, not bare vids.
     */
    static boolean isAvailable(SkuItemAdapter adapter, ISkuItem item) {
        Map<String, List<String>> vidsByPid = adapter.vidsByPid;
        boolean isAvailable = true;
        if (vidsByPid != null) {
            List<String> vids = vidsByPid.get(item.getPid());
            if (CollectionUtils2.isEmpty(vids) || !vids.contains(item.getPV())) {
                isAvailable = false;
            }
        }
        return isAvailable;
    }

    final class TextViewHolder extends SkuItemViewHolder {

        TextViewHolder(View view) {
            super(view);
        }

        @Override
        final void bind(ISkuItem item) {
            TextView textView = (TextView) this.itemView;
            textView.setText(item.getName());
            textView.setSelected(isSelected(item));

            if (isSelected(item)) {
                // Selected cells stay clickable so that a second tap can deselect them.
                selectedPosition = (int) this.itemView.getTag();
                textView.setTextColor(selectedTextColor);
                textView.setClickable(true);
            } else if (isAvailable(SkuItemAdapter.this, item)) {
                textView.setClickable(true);
                textView.setTextColor(unselectedTextColor);
            } else {
                textView.setTextColor(disabledTextColor);
                textView.setClickable(false);
            }
        }
    }

    final class ImageViewHolder extends SkuItemViewHolder {


        @NonNull
        private final TUrlImageView image;

        ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }

        @Override
        final void bind(final ISkuItem item) {
            image.setImageUrl(item.getImage());

            boolean isSelected = isSelected(item);
            if (isSelected) {
                selectedPosition = (int) this.itemView.getTag();
                this.itemView.setClickable(true);
                image.setSelected(true);
            } else if (isAvailable(SkuItemAdapter.this, item)) {
                image.setAlpha(1F);
                this.itemView.setClickable(true);
                image.setSelected(false);
            } else {
                // Unavailable images are dimmed to 20% opacity and cannot be tapped.
                image.setAlpha(0.2F);
                this.itemView.setClickable(false);
                image.setSelected(false);
            }
        }

    }

    public abstract class SkuItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SkuItemViewHolder(View itemView) {
            super(itemView);
            // The holder is its own click listener, so onClick can reach the adapter's items and
            // selection.
            itemView.setOnClickListener(this);
        }

        abstract void bind(@NonNull ISkuItem item);

        @Override
        public void onClick(View v) {
            int pos = (int) itemView.getTag();
            // Negative tags are ignored.
            if (pos >= 0) {
                // Tapping the selected cell resets selectedPosition to -1 and reports
                // selected=false. Tapping another cell leaves selectedPosition alone until the
                // next bind and reports true. For example, with selectedPosition 2, tapping 2
                // gives -1 and false, while tapping 4 keeps 2 and gives true.
                boolean notAtSelectedPos = selectedPosition != pos;
                selectedPosition = notAtSelectedPos ? selectedPosition : -1;
                if (SkuItemAdapter.this.listener != null) {
                    SkuItemAdapter.this.listener.onItemClick(pos, notAtSelectedPos, items.get(pos));
                }

            }
        }
    }
}
