/*
 * Lists preference cards in a RecyclerView. Each card shows a title, a description and a nested
 * three-column grid of its tags, handled by PreferenceCardTagAdapter. The tag adapters hold the
 * same PreferenceTagEntity objects as this adapter's list, so a tag toggled on screen changes what
 * hasSelectedTags and getSelectedData later report. A save-status callback set here is handed to
 * each tag adapter when its card is bound, and tag clicks report through it.
 */
package com.alvavia.android.preference.provider.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.preference.page.model.entity.PreferenceEntity;
import com.alvavia.android.preference.page.model.entity.PreferenceTagEntity;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class PreferenceCardAdapter extends RecyclerView.Adapter {

    /**
     * Owned copy of the cards; only updateEntities changes it.
     */
    private final ArrayList<PreferenceEntity> entities = new ArrayList<>();
    private PreferenceCardAdapter.OnUpdateSaveStatusCallback saveStatusCallback;

    public PreferenceCardAdapter() {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so full width and
        // wrap-content height are set by hand.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.arise_preference_recycler_item_preference_card, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return new CardViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CardViewHolder viewHolder = (CardViewHolder) holder;
        PreferenceEntity dataEntity = entities.get(position);
        viewHolder.titleView.setText(dataEntity.getName());
        viewHolder.descView.setText(dataEntity.getDesc());

        // A fresh grid manager and tag adapter are built on every bind, so a recycled holder never
        // shows the previous card's tags.
        viewHolder.tagList.setLayoutManager(new GridLayoutManager(viewHolder.itemView.getContext(), 3));
        // getChildren() may be null, which the tag adapter constructor would not accept,
        // so an empty list is passed in that case.
        PreferenceCardTagAdapter preferenceCardTagAdapter = new PreferenceCardTagAdapter(
                dataEntity.getPreferenceId(),
                dataEntity.getChildren() != null ? dataEntity.getChildren() : new ArrayList<>()
        );
        // The callback is read at bind time, so set it before the list is bound; cards already
        // bound keep the value they got.
        preferenceCardTagAdapter.setOnUpdateSaveStatusCallback(saveStatusCallback);
        viewHolder.tagList.setAdapter(preferenceCardTagAdapter);

    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public void setOnUpdateSaveStatusCallback(PreferenceCardAdapter.OnUpdateSaveStatusCallback callback) {
        saveStatusCallback = callback;
    }

    /**
     * Copies the given cards into this adapter's list and redraws every row; later changes to the
     * caller's list do not reach it.
     */
    public final void updateEntities(@NonNull ArrayList<PreferenceEntity> newEntityList) {
        entities.clear();
        entities.addAll(newEntityList);
        notifyDataSetChanged();
    }

    /**
     * Stops at the first checked tag; a card with null children has none.
     */
    public final boolean hasSelectedTags() {
        for (int i = 0; i < entities.size(); i++) {
            PreferenceEntity cardEntity = entities.get(i);
            if (cardEntity.getChildren() == null) {
                continue;
            }
            for (PreferenceTagEntity tagEntity : cardEntity.getChildren()) {
                if (tagEntity.isChecked()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Collects the preference ids of checked tags, card by card in list order. For example, card A
     * with x checked and y not, and card B with z checked, give [x, z]. If no tag is checked the
     * result is an empty list.
     */
    public List<String> getSelectedData() {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            PreferenceEntity cardEntity = entities.get(i);
            if (cardEntity.getChildren() == null) {
                continue;
            }
            for (PreferenceTagEntity tagEntity : cardEntity.getChildren()) {
                if (tagEntity.isChecked()) {
                    result.add(tagEntity.getPreferenceId());
                }
            }
        }

        return result;
    }

    public static final class CardViewHolder extends RecyclerView.ViewHolder {

        private final FontTextView titleView;
        private final FontTextView descView;
        private final RecyclerView tagList;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            tagList = itemView.findViewById(R.id.rv_preference_tag);
        }
    }

    public interface OnUpdateSaveStatusCallback {

        /**
         * parentId is the card's preference id, childId is the tag's, and statusChange is the
         * tag's new checked state.
         */
        void onSaveStatusChanged(String parentId, String childId, boolean statusChange);

    }
}
