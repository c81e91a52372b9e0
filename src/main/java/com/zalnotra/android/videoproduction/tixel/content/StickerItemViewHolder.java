/*
 * View holder for one sticker item in a catalog list. onBind sets the icon, its size, its opacity
 * and the selection state, then shows either a download tip or a progress ring from the node's
 * cache and progress. A click either starts loading the item's cache through CatalogNavigation or
 * activates the item once it is cached.
 */
package com.zalnotra.android.videoproduction.tixel.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.base.widget.Tspv;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.tixel.dlc.ContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.ItemContentNode;
import com.zalnotra.android.videosdk.utils.ScreenUtils2;

public class StickerItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final CatalogNavigation navigation;
    private ItemContentNode content;

    public StickerItemViewHolder(@NonNull View itemView, CatalogNavigation navigation) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.navigation = navigation;
    }

    public static RecyclerView.ViewHolder newInstance(ViewGroup parent, CatalogNavigation navigation) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sticker_item, parent, false);
        return new StickerItemViewHolder(v, navigation);
    }

    public void onBind(ContentNode node) {
        ContentNode n = node;
        // The node must be an ItemContentNode, or the cast throws.
        content = (ItemContentNode) n;

        TUrlImageView logo = (TUrlImageView) itemView.findViewById(R.id.logo);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) logo.getLayoutParams();

        // The normal (plain) entry shows a built-in icon. Other entries load their poster image
        // from a URL.
        if (content.isNormal) {
            logo.setImageResource(R.drawable.icon_vp_normal);
        } else {
            logo.setImageUrl(content.getPosterUrl());
        }

        // The size is converted from dp to pixels: 21 dp for the normal entry and 53 dp for the
        // others, set on both width and height.
        lp.width = lp.height = ScreenUtils2.dp2px(itemView.getContext(), content.isNormal ? 21 : 53);

        // Items without a cache are drawn at half opacity.
        logo.setAlpha(content.hasCache()? 1f: 0.5f);
        // The normal entry is never shown as selected.
        itemView.setSelected(!content.isNormal && n.isSelected());

        ImageView downloadTip = (ImageView) itemView.findViewById(R.id.download);
        Tspv progress = itemView.findViewById(R.id.progress);
        // Both indicators are hidden first, because recycled holders may still show them from an
        // earlier bind.
        downloadTip.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);

        // Only uncached items show an indicator. Progress 0 shows the download tip, 100 shows
        // neither, and any other value, such as 40, shows the ring at that percent.
        if (!content.hasCache()) {
            if (content.getProgress() == 100) {
                downloadTip.setVisibility(View.GONE);
            } else if (content.getProgress() == 0) {
                downloadTip.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.VISIBLE);
                progress.setPercent(content.getProgress());
                // Returns early so the ring stays visible, skipping the hide call below.
                return;
            }

            progress.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        int selPosition = getAdapterPosition();
        if (selPosition == RecyclerView.NO_POSITION) {
            return;
        }
        ContentNode n = navigation.getChild(selPosition);

        // The cache check uses the bound node, but load and activate get the node looked up at the
        // current position. If the two differ, load returns without effect.
        if (!content.hasCache()) {
            navigation.load(selPosition, n);
        } else {
            navigation.activate(n);
        }

    }
}
