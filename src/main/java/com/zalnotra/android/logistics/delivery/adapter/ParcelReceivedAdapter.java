/*
 * Shows a list of parcel survey options in a RecyclerView. setItems copies the options into the
 * adapter's own list and redraws every row. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder fills a ParcelViewHolder with the option's text and enabled state. Each bound
 * row gets an OptionClickListener that calls back through the shared itemClickListener field. That
 * field is package-visible so the listener can read it at click time.
 */
package com.zalnotra.android.logistics.delivery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.logistics.delivery.component.entity.ParcelOptionBean;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class ParcelReceivedAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter: setItems copies into this list, so later changes to the caller's list
     * are not seen until setItems runs again.
     */
    private ArrayList<ParcelOptionBean> items = new ArrayList<>();

    /**
     * Package-visible because OptionClickListener reads it on each click; it may be null, and then
     * clicks are ignored.
     */
    OnItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        // The list starts empty, so the count stays zero until setItems supplies the options.
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ParcelViewHolder instances.
        ParcelViewHolder parcelViewHolder = (ParcelViewHolder) holder;
        ParcelOptionBean item = items.get(position);
        // A null entry in the list is left unbound and gets no click listener.
        if (item != null) {
            parcelViewHolder.bind(item);
            // A fresh listener is attached on every bind, replacing the one from the row's
            // previous position.
            parcelViewHolder.itemView.setOnClickListener(new OptionClickListener(this, position, item));
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.laz_logistics_recycler_item_parcel, null);
        return new ParcelViewHolder(view);
    }

    public final class ParcelViewHolder extends RecyclerView.ViewHolder {

        private final FontTextView optionText;

        public ParcelViewHolder(@NonNull View itemView) {
            super(itemView);
            LinearLayout llOption = itemView.findViewById(R.id.ll_option);
            optionText = itemView.findViewById(R.id.tv_option_text);
        }

        public final void bind(@NonNull ParcelOptionBean optionBean) {
            optionText.setText(optionBean.getContent());
            // The text is enabled only when the option reports isSelectOption as true, so the
            // row's look can change with that state.
            optionText.setEnabled(optionBean.isSelectOption());
        }
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    /**
     * Passing null empties the list, so getItemCount drops to zero.
     */
    public void setItems(List<ParcelOptionBean> values) {
        items.clear();
        if (values != null) {
            items.addAll(values);
        }
        // Forces every visible row to rebind, because the whole list may have changed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
