/*
 * Shows a vertical list of preference groups, each row holding a title, an optional description
 * and a nested grid of tags, and reads back which tags are checked. updateEntities replaces the
 * whole list. Each bind builds a fresh PreferenceTagAdapter over the group's children and passes
 * it the save-status callback held at that moment. When pageType is "onboarding", the first row
 * shows the page title, tags sit two per row instead of three, and each group is reported through
 * PreferenceUtils.onPreferenceShown once.
 */
package com.alvavia.android.preference.page.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.preference.page.model.entity.PreferenceEntity;
import com.alvavia.android.preference.page.model.entity.PreferenceTagEntity;
import com.alvavia.android.preference.utils.PreferenceUtils;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class PreferenceAdapter extends RecyclerView.Adapter {

    /**
     * Groups in display order; in this class only updateEntities changes this list.
     */
    private final ArrayList<PreferenceEntity> entities = new ArrayList<>();
    /**
     * Handed to every PreferenceTagAdapter created in onBindViewHolder; if it is null, tag clicks
     * notify nobody.
     */
    private OnUpdateSaveStatusCallback callback;
    private final String pageType;
    /**
     * True only when pageType equals "onboarding"; TextUtils.equals gives false for a null
     * pageType rather than throwing.
     */
    private final boolean isOnboarding;

    public PreferenceAdapter(String pageType) {
        this.pageType = pageType;
        this.isOnboarding = TextUtils.equals(pageType, "onboarding");
    }


    /**
     * Called after each tag click, so the host can re-read getSelectedData or hasSelectedTags.
     */
    public interface OnUpdateSaveStatusCallback {
        void onSaveStatusChanged();
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Walks groups in list order, then tags in order, and collects the ids of checked tags. An id
     * is added again if it is checked in two groups, and the result is an empty list when nothing
     * is checked.
     */
    public List<String> getSelectedData() {
        List<String> results = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            final PreferenceEntity preferenceEntity = entities.get(i);
            final ArrayList<PreferenceTagEntity> children = preferenceEntity.getChildren();
            for (PreferenceTagEntity childr : children) {
                if (childr.isChecked()) {
                    results.add(childr.getPreferenceId());
                }
            }
        }
        return results;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        final PreferenceViewHolder holder = (PreferenceViewHolder) viewHolder;
        final PreferenceEntity entity = entities.get(pos);
        // The visibility is set both ways because the holder may have been used for row 0 before.
        holder.pageTitleView.setVisibility(isOnboarding && pos == 0 ? View.VISIBLE : View.GONE);
        holder.titleView.setText(entity.getName());
        // A null or empty description hides the view instead of leaving a blank line.
        if (TextUtils.isEmpty(entity.getDesc())) {
            holder.descView.setVisibility(View.GONE);
        } else {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(entity.getDesc());
        }
        // A new layout manager is set on every bind because the holder may come from another
        // position.
        holder.tagList.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), isOnboarding ? 2 : 3));
        // A null children list becomes an empty list here, because the tag adapter copies the list
        // it is given.
        PreferenceTagAdapter adapter = new PreferenceTagAdapter(entity.getPreferenceId(), pageType, entity.getChildren() != null ? entity.getChildren() : new ArrayList<>());
        adapter.setOnUpdateSaveStatusCallback(callback);
        holder.tagList.setAdapter(adapter);
        // report a preference group only the first time it is shown during onboarding
        if (isOnboarding && !entity.isShowPreference()) {
            PreferenceUtils.onPreferenceShown(entity.getPreferenceId());
            // Setting the flag stops the report from repeating when the row scrolls back into view
            // or is rebound.
            entity.setShowPreference(true);
        }
    }


    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.arise_preference_recycler_item_preference, null);
        // The params are set here because inflating with a null parent gives the view no layout
        // params from its root.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PreferenceViewHolder(itemView);
    }

    public void setOnUpdateSaveStatusCallback(OnUpdateSaveStatusCallback callback) {
        this.callback = callback;
    }

    public final class PreferenceViewHolder extends RecyclerView.ViewHolder {

        private final FontTextView pageTitleView;
        private final FontTextView titleView;
        private final FontTextView descView;
        private final RecyclerView tagList;

        public PreferenceViewHolder(@NonNull View itemView) {
            super(itemView);
            pageTitleView = itemView.findViewById(R.id.tv_page_title);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            tagList = itemView.findViewById(R.id.rv_preference_tag);
        }
    }

    /**
     * Same walk as getSelectedData, but it returns at the first checked tag; an empty list gives
     * false.
     */
    public final boolean hasSelectedTags() {
        for (int i = 0; i < entities.size(); i++) {
            final PreferenceEntity preferenceEntity = entities.get(i);
            final ArrayList<PreferenceTagEntity> children = preferenceEntity.getChildren();
            for (PreferenceTagEntity childr : children) {
                if (childr.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies the items into this adapter's own list, so later changes to results do not show here,
     * then rebinds every row with new tag adapters.
     */
    public final void updateEntities(@NonNull ArrayList<PreferenceEntity> results) {
        entities.clear();
        entities.addAll(results);
        notifyDataSetChanged();
    }
}
