/*
 * Presents zero or one DinamicData row ahead of the rows of a wrapped MessageListAdapter, all in a
 * single RecyclerView adapter. Positions below getDinamicCount() are served from the local
 * dinamicItems list. Every other position is shifted down by that count and passed to the message
 * adapter for its view type, binding and lookup. The holder for the dynamic row is built here, and
 * all other view types go to the message adapter's static factory.
 */
package com.zalnotra.android.fastinbox.msg.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.fastinbox.msg.adapter.viewholder.BaseViewHolder;
import com.zalnotra.android.fastinbox.msg.adapter.viewholder.DinamicViewHolder;
import com.zalnotra.android.fastinbox.mtop.data.DinamicData;
import com.zaldelio.android.R;

import java.util.ArrayList;

/**
 * 消息 适配的dataItems
 */
public final class ComposedMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MessageListAdapter messageAdapter;

    /**
     * Raw list that setDinamicData keeps at zero or one element. Its size is the offset between
     * adapter positions and message indexes.
     */
    private ArrayList dinamicItems = new ArrayList();

    public ComposedMessageAdapter(MessageListAdapter messageAdapter) {
        this.messageAdapter = messageAdapter;
    }

    @Override
    public final int getItemCount() {
        return getDinamicCount() + messageAdapter.getItemCount();
    }

    public final int getDinamicCount() {
        return dinamicItems == null ? 0 : dinamicItems.size();
    }

    @Override
    public final @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only 9000000, the type getItemViewType gives a DinamicData row, is built here. Message
        // card values must therefore differ from it, or their rows would get the dynamic layout.
        switch (viewType) {
            case 9000000:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lazmsg_recycler_item_dinamic, parent, false);
                holder = new DinamicViewHolder(view);
                break;
        }
        if (holder != null) {
            return holder;
        }
        return messageAdapter.createMessageViewHolder(parent, viewType);
    }

    /**
     * Replaces rather than appends, so at most one dynamic row exists, and a null argument just
     * clears it. Nothing is notified here, so the row appears only after a later notify on this
     * adapter.
     */
    public final void setDinamicData(DinamicData data) {
        dinamicItems.clear();
        if (data == null) {
            return;
        }
        dinamicItems.add(data);
    }

    @Override
    public final int getItemViewType(final int position) {
        if (position < getDinamicCount()) {
            Object data = dinamicItems.get(position);
            int viewType = -1;
            if (data instanceof DinamicData) {
                viewType = 9000000;
            }
            return viewType;
        } else {
            return messageAdapter.getItemViewType(position - getDinamicCount());
        }
    }

    @Override
    public final void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {
        if (position < getDinamicCount()) {
            // Errors while binding the dynamic row are swallowed so they cannot stop the rest of
            // the list from binding.
            try {
                Object data = dinamicItems.get(position);
                if (holder instanceof DinamicViewHolder && data instanceof DinamicData) {
                    ((DinamicViewHolder) holder).bindData((DinamicData) data);
                }
            } catch (Throwable e) {
            }

        } else {
            // Example: with one dynamic row, adapter position 3 binds message index 2. The cast
            // holds because the message factory returns a BaseViewHolder for every type.
            messageAdapter.onBindViewHolder((BaseViewHolder) holder, position - getDinamicCount());
        }
    }

    public final Object getItemAt(int position) {
        if (position < getDinamicCount()) {
            return dinamicItems.get(position);
        }
        return messageAdapter.getMessageAt(position - getDinamicCount());
    }
}
