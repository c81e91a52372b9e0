/*
 * Shows quick replies in a RecyclerView list on the settings screen, with one TextView row per
 * SellerQuickReplyInfo that displays its value text. Each bind attaches a SettingItemClickListener
 * and a SettingItemLongClickListener. Each one holds this adapter and the row position, and reads
 * items and itemClickListener straight from these package-visible fields when the row is tapped or
 * long-pressed. The listener is optional: while it is null, taps and long presses do nothing.
 */
package com.zalnotra.msg.ui.quickandautoreply.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class QuickReplySettingAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself, not a copy, so changes to it appear only after the adapter
     * is notified and rows are rebound.
     */
    List<SellerQuickReplyInfo> items;

    private Context context;

    OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(SellerQuickReplyInfo item);
        void onItemLongClick(String id);
    }

    public QuickReplySettingAdapter(Context context, ArrayList<SellerQuickReplyInfo> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SettingItemHolder.
        SettingItemHolder settingItemHolder = (SettingItemHolder) holder;
        settingItemHolder.contentText.setText(items.get(position).value);
        // New listeners are made on every bind because each one fixes the position; a row bound at
        // position 3 reports items.get(3) until it is bound again.
        settingItemHolder.contentText.setOnClickListener(new SettingItemClickListener(this, position));
        settingItemHolder.contentText.setOnLongClickListener(new SettingItemLongClickListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself while the parent
        // still supplies its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.chatting_activity_quickreply_setting_item, parent, false);
        return new SettingItemHolder(view);
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener){
        itemClickListener = onItemClickListener;
    }

    final class SettingItemHolder extends RecyclerView.ViewHolder {
        TextView contentText;

        public SettingItemHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

}
