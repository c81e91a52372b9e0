/*
 * Binds recommended addresses to rows that each show the address's recommend id, and reports row
 * taps through a settable callback. Each bind attaches a fresh ItemClickListener that reads the
 * adapter's listener only on click, so the callback can be set or replaced after the rows are
 * shown.
 */
package com.alvavia.android.address.form.search.recommend;

import android.support.v4.media.d_2;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.address.list.model.dto.UserAddress;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter {
    private final ArrayList<UserAddress> items = new ArrayList<>();
    /**
     * Package-visible so ItemClickListener can read it when a row is tapped; while it is null,
     * taps are ignored.
     */
    OnItemClickListener listener;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new RecommendViewHolder2(
                d_2.b(viewGroup, R.layout.arise_address_recycler_item_recommend, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final RecommendViewHolder2 holder = (RecommendViewHolder2) viewHolder;
        UserAddress item = items.get(i);
        holder.title.setText(item.getRecommendId());
        holder.itemView.setOnClickListener(new ItemClickListener(this, item));
    }

    public void setOnItemClickCallback(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * An empty list is ignored and the previous rows stay. Otherwise the items are copied into
     * this adapter's own list and every row is rebound.
     */
    public final void updateItems(ArrayList<UserAddress> list) {
        if (!list.isEmpty()) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(UserAddress address);
    }

    public final class RecommendViewHolder2 extends RecyclerView.ViewHolder {
        private final FontTextView title;

        public RecommendViewHolder2(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_recommend);
        }
    }
}
