/*
 * Shows a dialog with a vertical list of caller-supplied text options and a cancel view. Picking
 * an option passes its index to the listener given in setOptions and then dismisses the dialog.
 * The options and listener are stored by setOptions, but the list is filled only once, in
 * onCreate, so setOptions has to run before the dialog is first created. The listener field is
 * read at click time, so it can still change after the list is built.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.bases.BaseDialog;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 底部显示选项列表的弹窗
 */
public final class BottomAlertDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Set in onCreate. Before that it is null.
     */
    @Nullable
    private RecyclerView itemList;

    /**
     * Null is allowed and ends up as an empty list, because ItemAdapter.setItems skips a null
     * array.
     */
    @Nullable
    private CharSequence[]   options;
    @Nullable
    private DialogInterface.OnClickListener clickListener;

    public BottomAlertDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected final void onShow() {

    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the findViewById calls, or they find nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_alert);
        TextView cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        itemList = findViewById(R.id.item_list);
        itemList.setLayoutManager(new LinearLayoutManager(getContext()));
        ItemAdapter adapter = new ItemAdapter();
        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (clickListener != null) {
                    // The dialog itself is passed as the DialogInterface, with the zero-based
                    // index of the tapped row as the "which" argument.
                    clickListener.onClick(BottomAlertDialog.this, position);
                }

                // Dismisses even when no listener is set, so any row tap closes the dialog.
                dismiss();
            }
        });
        itemList.setAdapter(adapter);
        // Items are pushed after the adapter is attached. The notifyDataSetChanged inside setItems
        // then refreshes a list that is already wired to the RecyclerView.
        adapter.setItems(options);
    }

    /**
     * Only stores the values. They take effect at the next onCreate, not on an already-built list.
     */
    public final void setOptions(@Nullable CharSequence[] options,
                                 @Nullable DialogInterface.OnClickListener clickListener) {
        this.options = options;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the cancel view is registered with this listener. Any other id is ignored.
        if (viewId == R.id.tv_cancel) {
            dismiss();
        }
    }

    /**
     * Plain adapter for the option rows. One instance of it acts as the click listener for every
     * row and turns a click into a position through the view tag.
     */
    static class ItemAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        /**
         * Raw list that holds the CharSequence options. onBindViewHolder casts each element back.
         */
        private final ArrayList items = new ArrayList<>();
        private OnItemClickListener itemClickListener;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                           int position) {

            ItemViewHolder viewHolder = ((ItemViewHolder) holder);
            // The bind position is stored as a tag so onClick can recover which row was tapped
            // without a per-row listener.
            viewHolder.textView.setTag(position);
            viewHolder.textView.setText((CharSequence) items.get(position));
        }

        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            // A view without an Integer tag, or a missing listener, makes the click a no-op.
            if (tag instanceof Integer) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick((Integer) tag);
                }
            }
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                int viewType) {

            // attachToRoot is false because RecyclerView attaches item views itself. The parent is
            // still passed so the row's layout params are resolved.
            View inflate = LayoutInflater.from(parent.getContext())
                                         .inflate(
                                                 R.layout.view_dialog_bottom_alert_text,
                                                 parent,
                                                 false
                                         );
            inflate.setOnClickListener(this);
            return new ItemViewHolder(inflate);
        }

        /**
         * Replaces the whole list. The array's elements are copied into the ArrayList, so a null
         * array clears the rows and later writes to the array are not seen.
         */
        public void setItems(CharSequence[] options) {
            items.clear();
            if (options != null) {
                items.addAll(Arrays.asList(options));
            }

            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        interface OnItemClickListener {
            void onItemClick(int position);
        }

        static final class ItemViewHolder extends RecyclerView.ViewHolder {

            private TextView textView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                // Looks up the tv_text view once per holder, so binding does no view lookups.
                this.textView = itemView.findViewById(R.id.tv_text);
            }
        }
    }
}
