/*
 * Lists sub-areas by name and supplies section headers to SectionHeaderDecoration from the first
 * character of each name. replaceSubAreas and clearItems change the backing list and rebind. Each
 * bind hands the entity and current callback to SubAreaViewHolder, whose tap reports that entity.
 * headerAt gives a header at position 0 and wherever the first character changes from the previous
 * row, so rows sharing a first character get a single header only when they are adjacent.
 */
package com.alvavia.android.address.provider.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.address.provider.model.entity.SubAreaEntity;
import com.alvavia.android.address.widget.decoration.SectionHeaderDecoration;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class SelectSubAreaAdapter extends RecyclerView.Adapter implements SectionHeaderDecoration.SectionHeaderProvider  {

    private OnSelectSubAreaCallback callback;
    private final ArrayList items = new ArrayList();

    /**
     * pos must be a valid index; a null or empty name yields an empty string instead of throwing.
     */
    private String firstLetterAt(int pos) {
        SubAreaEntity subAreaEntity = (SubAreaEntity)items.get(pos);
        if (TextUtils.isEmpty(subAreaEntity.locationName)) {
            return "";
        }
        return String.valueOf(subAreaEntity.locationName.charAt(0));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        SubAreaViewHolder subAreaViewHolder = (SubAreaViewHolder)holder;
        SubAreaEntity item = (SubAreaEntity)items.get(i);
        // The callback is passed at bind time, so rows bound before setOnSelectSubAreaCallback
        // keep the old one until rebound.
        subAreaViewHolder.bind(item, callback);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.arise_address_recycler_item_provider_sub_area,
                null);
        return new SubAreaViewHolder(itemView);
    }

    public void setOnSelectSubAreaCallback(final OnSelectSubAreaCallback subAreaCallback) {
        callback = subAreaCallback;
    }

    /**
     * Unlike replaceSubAreas this always empties the list, which lets a caller blank the rows
     * before a new load.
     */
    public final void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public interface OnSelectSubAreaCallback {
        void onSelectSubArea(SubAreaEntity entity);
    }

    public static final class SubAreaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SubAreaEntity subArea;
        private OnSelectSubAreaCallback callback;
        private FontTextView nameText;

        public final void bind(SubAreaEntity subArea, OnSelectSubAreaCallback callback) {
            this.subArea = subArea;
            this.callback = callback;

            itemView.setOnClickListener(this);

            this.nameText.setText(this.subArea.locationName);
        }

        @Override
        public void onClick(View v) {
            if (callback != null)
                callback.onSelectSubArea(subArea);
        }

        public SubAreaViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_area_name);
        }
    }

    /**
     * Example with names Aba, Abu, Bee: pos 0 gives "A", pos 1 gives null because its first
     * character matches the previous row, and pos 2 gives "B". Out-of-range positions give null.
     * Two adjacent empty names give "" for the first and null for the second.
     */
    public final String headerAt(int pos) {
        String value = null;
        String curLetter;
        String prevLetter;
        if (pos >= 0 && pos < getItemCount()) {
            if (pos > 0) {
                curLetter = firstLetterAt(pos);
                prevLetter = firstLetterAt(pos - 1);
                if (!TextUtils.equals(curLetter, prevLetter)) {
                    value = curLetter;
                }
            } else {
                value = firstLetterAt(0);
            }
        }
        return value;
    }

    /**
     * A null or empty list is ignored and the current rows stay; clearItems is the way to empty
     * the list.
     */
    public final void replaceSubAreas(List<SubAreaEntity> subAreas) {
        if (subAreas != null && !subAreas.isEmpty()) {
            items.clear();
            items.addAll(subAreas);
            notifyDataSetChanged();
        }
    }
}
