/*
 * Fills one group's grid with tag cells that show an image, a title and a check mark, and sends an
 * exposure analytics event each time a cell is bound. The group id, the pageType and the callback
 * are package-visible, so the TagClickListener attached to each cell can build click tracking and
 * notify the host. Outside onboarding, each cell's container is resized to a fixed square from
 * dimension resources.
 */
package com.alvavia.android.preference.page.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.preference.page.model.entity.PreferenceTagEntity;
import com.alvavia.android.preference.tracker.PreferenceTracker;
import com.zalnotra.android.uikit.features.RoundFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import tracking.TrackingParams;

public class PreferenceTagAdapter extends RecyclerView.Adapter {

    /**
     * Id of the parent group; it is paired with each tag's id to name the tracking events.
     */
    final String preferenceId;
    final String pageType;
    /**
     * This adapter's own copy, so later changes to the constructor's list do not reach it.
     */
    private final ArrayList<PreferenceTagEntity> tags;
    /**
     * Set by PreferenceAdapter after construction; null means a click only toggles the tag.
     */
    PreferenceAdapter.OnUpdateSaveStatusCallback callback;
    private final boolean isOnboarding;

    /**
     * children must not be null, because addAll throws on null; PreferenceAdapter passes an empty
     * list in that case.
     */
    public PreferenceTagAdapter(String preferenceId, String pageType, ArrayList<PreferenceTagEntity> children) {
        this.preferenceId = preferenceId;
        this.pageType = pageType;
        this.isOnboarding = TextUtils.equals(pageType, "onboarding");
        tags = new ArrayList<>();
        this.tags.addAll(children);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        TagViewHolder holder = (TagViewHolder) viewHolder;
        PreferenceTagEntity entity = tags.get(pos);
        String page = pageType;
        String exp = preferenceId;
        String targetExp = entity.getPreferenceId();

        // Both names come from the group id and the tag id, so each tag in each group is tracked
        // on its own; targetExp goes to a_2.a with "_exp" here, where the click path uses "_clk".
        String spmb = TrackingParams.buildEventName(exp, targetExp);
        String spm = PreferenceTracker.buildSpm("preference_main", exp, android.taobao.windvane.embed.a_2.a(targetExp, "_exp"));

        HashMap<String, String> extendsParams = TrackingParams.buildPageParams(page);
        // The spm key is added only when buildSpm returned a non-empty value.
        if (!TextUtils.isEmpty(spm)) {
            extendsParams.put("spm", spm);
        }
        // exposure event for this tag
        UTHitBuilders.UTHitBuilder tag = new UTOriginalCustomHitBuilder(
                "preference_main",
                2201,
                spmb,
                null,
                null,
                extendsParams
        );

        // Sent on every bind, so a cell that scrolls out and back in, or a parent rebind, sends
        // the exposure again.
        UTAnalytics.getInstance().getDefaultTracker().send(tag.build());

        // Set both ways because holders are recycled across checked and unchecked tags.
        holder.selectedIcon.setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
        // The same placeholder is used while the image loads and when loading fails.
        holder.imageView.setPlaceHoldImageResId(R.drawable.arise_preference_place_holder);
        holder.imageView.setErrorImageResId(R.drawable.arise_preference_place_holder);
        holder.imageView.setImageUrl(entity.getImg());
        holder.titleView.setText(entity.getName());
        // A new listener on each bind captures the entity and holder bound now, so a recycled cell
        // toggles the tag it currently shows.
        holder.tagContainer.setOnClickListener(new TagClickListener(this, entity, holder));
        // Onboarding keeps the layout's own sizes. isOnboarding is fixed per adapter, so a holder
        // never needs resetting between the two modes.
        if (!isOnboarding) {
            int tagSizeF = holder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_75dp);
            int paddingF = holder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_27_5dp);
            holder.selectedIcon.setPadding(paddingF, paddingF, paddingF, paddingF);
            ViewGroup.LayoutParams layoutParamsF = holder.tagContainer.getLayoutParams();
            // If the container has no layout params, the square size is not applied; only the
            // padding changes.
            if (layoutParamsF != null) {
                layoutParamsF.width = tagSizeF;
                layoutParamsF.height = tagSizeF;
                holder.tagContainer.setLayoutParams(layoutParamsF);
            }

        }
    }


    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.arise_preference_recycler_item_preference_tag, null);
        return new TagViewHolder(itemView);
    }

    public void setOnUpdateSaveStatusCallback(PreferenceAdapter.OnUpdateSaveStatusCallback callback) {
        this.callback = callback;
    }

    public final class TagViewHolder extends RecyclerView.ViewHolder {

        private final FrameLayout tagContainer;
        /**
         * Package-visible so TagClickListener can change its visibility on click without a rebind.
         */
        final TUrlImageView selectedIcon;
        private final TUrlImageView imageView;
        private final FontTextView titleView;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagContainer = itemView.findViewById(R.id.fl_preference_img);
            selectedIcon = itemView.findViewById(R.id.iv_select);
            imageView = itemView.findViewById(R.id.iv_preference_img);
            titleView = itemView.findViewById(R.id.tv_preference_title);
            // Features are added once per holder here, not on each bind.
            selectedIcon.addFeature(new RoundFeature());
            imageView.addFeature(new RoundFeature());
        }
    }
}
