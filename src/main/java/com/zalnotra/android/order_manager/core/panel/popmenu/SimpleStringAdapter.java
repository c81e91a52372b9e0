/*
 * Shows a fixed list of strings as clickable pop-menu rows in a RecyclerView and reports taps by
 * position. The constructor copies the list once. At click time each row's holder reads the
 * adapter's listener field, so a listener set after binding still receives taps.
 */
package com.zalnotra.android.order_manager.core.panel.popmenu;

import android.support.v4.media.d_2;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;

public class SimpleStringAdapter extends RecyclerView.Adapter {
    /**
     * Only the constructor assigns this raw list, and binding casts each element to CharSequence,
     * so every element must be one.
     */
    private ArrayList items;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Builds the row from laz_om_item_popmenu_text through d_2.b and wraps it in a holder that
        // handles its own clicks.
        return new PopMenuViewHolder(d_2.b(parent, R.layout.laz_om_item_popmenu_text, parent, false));
    }

    public SimpleStringAdapter(ArrayList items) {
        // The list is copied, so later changes to the caller's list do not change what the adapter
        // shows.
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PopMenuViewHolder) holder).textView.setText((CharSequence) items.get(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public final class PopMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final FontTextView textView;

        public PopMenuViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.tv_recommend_text);
            itemView.setOnClickListener(this);
            ViewUtils2.setNoRippleForeground(itemView, true);
        }

        @Override
        public void onClick(View v) {
            // The layout position indexes the copied list; if no listener is set, the tap is
            // dropped.
            int position = getLayoutPosition();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }
}
