/*
 * Row view holder for a sticker-style catalog item. On bind it shows the name and the poster, and
 * it dims the poster to half opacity until the item has a cache. A click on a cached item goes to
 * CatalogNavigation.activate, and any other click goes to load, which asks the item to load its
 * cache.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz.dlc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.tixel.android.ui.ImageViewSupport;
import com.zalnotra.android.videoproduction.tixel.dlc.ContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.ItemContentNode;

public class ContentItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final CatalogNavigation navigation;
    private ItemContentNode content;

    public static RecyclerView.ViewHolder newInstance(ViewGroup viewGroup, CatalogNavigation navigation)
    {
        final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sticker, viewGroup, false);
        return new ContentItemViewHolder(v, navigation);
    }

    public ContentItemViewHolder(View v, CatalogNavigation navigation)
    {
        super(v);
        this.navigation = navigation;
        v.setOnClickListener(this);
    }

    public void onBind(ContentNode node)
    {
        // Any node that is neither a directory nor an ItemMusicNode reaches this holder, so the
        // cast requires such nodes to be ItemContentNode.
        this.content = (ItemContentNode) node;

        TextView textView = itemView.findViewById(R.id.tv_name);
        textView.setText(node.getName());

        ImageView imageView = itemView.findViewById(R.id.iv_sticker);
        ImageViewSupport.setImageUrl( imageView, this.content.getPosterUrl());
        // Full opacity marks an item that has a cache; 0.5 marks one without.
        imageView.setAlpha( node.hasCache() ? 1.f : 0.5f);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The cache state is read from the node now at this position rather than the bound one,
        // since it may have changed after binding.
        ContentNode node = navigation.getChild(position);
        if ( node.hasCache() ) {
            navigation.activate(position, node);
        } else {
            navigation.load(getAdapterPosition(), content );
        }
    }
}
