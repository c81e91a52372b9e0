/*
 * Shows one card's tags as a grid of image tiles, each with a name and a check mark. The tag list
 * is copied at construction, but its entries are the same objects the card holds, so toggling them
 * through TagClickListener updates the card's data directly. The card's preference id and the
 * save-status callback are package-visible so the listener can report which card a toggle belongs
 * to.
 */
package com.alvavia.android.preference.provider.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.preference.page.model.entity.PreferenceTagEntity;
import com.zalnotra.android.uikit.features.RoundFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;

public class PreferenceCardTagAdapter extends RecyclerView.Adapter {

    final String preferenceId;
    private final ArrayList<PreferenceTagEntity> tagEntities = new ArrayList<>();
    PreferenceCardAdapter.OnUpdateSaveStatusCallback saveStatusCallback;

    /**
     * An empty tagList gives an adapter with no items.
     */
    public PreferenceCardTagAdapter(String id, ArrayList<PreferenceTagEntity> tagList) {
        preferenceId = id;
        tagEntities.addAll(tagList);
    }

    @Override
    public int getItemCount() {
        return tagEntities.size();
    }

    public void setOnUpdateSaveStatusCallback(PreferenceCardAdapter.OnUpdateSaveStatusCallback callback) {
        saveStatusCallback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.arise_preference_recycler_item_preference_card_tag, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return new TagViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagViewHolder = (TagViewHolder) holder;
        PreferenceTagEntity tagEntity = tagEntities.get(position);
        // Visibility is set from the entity on every bind, so a recycled holder never keeps the
        // check mark of the tag it showed before.
        tagViewHolder.checkIcon.setVisibility(tagEntity.isChecked() ? View.VISIBLE : View.GONE);

        tagViewHolder.image.setPlaceHoldImageResId(R.drawable.arise_preference_place_holder);
        tagViewHolder.image.setErrorImageResId(R.drawable.arise_preference_place_holder);
        tagViewHolder.image.setImageUrl(tagEntity.getImg());
        tagViewHolder.titleView.setText(tagEntity.getName());
        // A new listener on each bind ties the holder to its current tag; only the image container
        // reacts to clicks.
        tagViewHolder.imageContainer.setOnClickListener(new TagClickListener(this, tagViewHolder, tagEntity));

    }

    public static final class TagViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout imageContainer;
        private TUrlImageView image;
        private FontTextView titleView;
        /**
         * Package-visible so TagClickListener can show or hide it after a toggle.
         */
        TUrlImageView checkIcon;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            imageContainer = itemView.findViewById(R.id.fl_preference_img);
            image = itemView.findViewById(R.id.iv_preference_img);
            checkIcon = itemView.findViewById(R.id.iv_select);
            titleView = itemView.findViewById(R.id.tv_preference_title);

            // Rounding is added once per holder here, not on every bind.
            checkIcon.addFeature(new RoundFeature());
            image.addFeature(new RoundFeature());
        }
    }
}
