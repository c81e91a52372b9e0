/*
 * Binds MoreItem entries to rows inflated from laz_item_more_view, showing each label and icon,
 * and reports taps to a single MoreItemListener. It reads the list given to its constructor
 * directly, so whoever owns that list must call notifyDataSetChanged after changing it.
 */
package com.zalnotra.android.component.searchbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public final class MoreItemAdapter extends RecyclerView.Adapter {
    private final List<MoreItem> items;
    private final MoreItemListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView tvName;
        public final ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvName = itemView.findViewById(R.id.tv_desc);
            this.ivIcon = itemView.findViewById(R.id.iv_icon);
            // Both the row and its icon report clicks here, so a tap on either selects the same
            // item.
            itemView.setOnClickListener((View.OnClickListener)this);
            if (this.ivIcon !=null) {
                this.ivIcon.setOnClickListener((View.OnClickListener)this);
            }
        }


        @Override
        public void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION, which occurs when the holder has been removed or the
            // data changed before layout; such taps are ignored.
            if (this.getAdapterPosition() == -1) {
                return;
            }
            int pos = this.getAdapterPosition();
            MoreItem item = MoreItemAdapter.this.items.get(pos);
            MoreItemAdapter.this.listener.onMoreItemSelected(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tvName.setText(this.items.get(position).getTvDesc());
        holder.ivIcon.setImageResource(this.items.get(position).getResIcon());
    }

    @Override
    public  ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.laz_item_more_view, parent, false);
        return new ViewHolder(view);
    }

    public MoreItemAdapter(@NonNull ArrayList items, @NonNull MoreItemListener listener) {

        this.items = items;
        this.listener = listener;
    }
}
