/*
 * Lists collect-parcel choices in a bottom dialog, showing a check icon beside the selected entry.
 * Tapping an unselected row marks only that row selected in the shared list, passes its value to
 * the dialog's updateColleactParcelComponent and then dismisses the dialog. Tapping the selected
 * row only dismisses the dialog. Taps do nothing until setLazCollectParcelBottomDialog has
 * supplied the dialog.
 */
package com.zalnotra.android.logistics.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.logistics.delivery.component.entity.CollectParcelInteractBean;
import com.zalnotra.android.logistics.widget.dialog.LazCollectParcelBottomDialog;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.List;

public class LazCollectParcelBottomDialogAdapter extends RecyclerView.Adapter {
    private Context context;
    private LazCollectParcelBottomDialog dialog;
    /**
     * Held as given, so the selection flags written on click change the caller's item objects too.
     */
    private List<CollectParcelInteractBean.CollectParcelInteractItem> items;

    public LazCollectParcelBottomDialogAdapter(@NonNull Context context, List<CollectParcelInteractBean.CollectParcelInteractItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemViewHolder) holder).bind(position);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.laz_logistics_collect_parcel_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    final class ItemViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout rootLayout;
        private FontTextView textView;
        private IconFontTextView iconView;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = (ConstraintLayout) itemView.findViewById(R.id.item_root);
            textView = (FontTextView) itemView.findViewById(R.id.item);
            iconView = (IconFontTextView) itemView.findViewById(R.id.item_icon);
        }

        public final void bind(int position) {
            // The click listener below captures this position and item, so each bind installs a
            // fresh listener for the row's current data.
            CollectParcelInteractBean.CollectParcelInteractItem item = items.get(position);
            textView.setText(item.value);
            if (item.select) {
                textView.setTextColor(Color.parseColor(""));
                iconView.setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(Color.parseColor(""));
                iconView.setVisibility(View.GONE);
            }

            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a dialog a tap changes nothing, not even the selection flags.
                    if (dialog == null) {
                        return;
                    }

                    if (!item.select) {
                        // Every flag is rewritten, so exactly one item ends up selected. For
                        // example, tapping row 2 of 4 gives false, false, true, false.
                        for (int i = 0; i < getItemCount(); i++) {
                            items.get(i).select = i == position;
                        }
                        dialog.updateColleactParcelComponent(item.value);
                    }

                    dialog.dismiss();
                }
            });
        }
    }

    public void setLazCollectParcelBottomDialog(LazCollectParcelBottomDialog dialog) {
        this.dialog = dialog;
    }
}
