/*
 * Row view holder for a music item, using the music row layout. On bind it shows the name and the
 * poster, dimmed until the item has a cache. On click it either activates a cached item or asks
 * the navigation to load it.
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
import com.zalnotra.android.videoproduction.tixel.dlc.ItemMusicNode;

public class MusicItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final CatalogNavigation navigation;
    private ItemMusicNode content;

    public static MusicItemViewHolder newInstance(ViewGroup viewGroup, CatalogNavigation navigation)
    {
        final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_music, viewGroup, false);
        return new MusicItemViewHolder(v, navigation);
    }

    public MusicItemViewHolder(View v, CatalogNavigation navigation)
    {
        super(v);
        this.navigation = navigation;
        v.setOnClickListener(this);
    }

    public void onBind(ContentNode node)
    {
        // The adapter routes only ItemMusicNode instances to this view type, so the cast holds.
        this.content = (ItemMusicNode) node;
        TextView textView = itemView.findViewById(R.id.tv_name);
        textView.setText(this.content.getName());
        ImageView imageView = itemView.findViewById(R.id.iv_sticker);
        ImageViewSupport.setImageUrl( imageView, this.content.getPosterUrl());
        // Half opacity flags an item without a cache; the poster becomes opaque once a rebind sees
        // hasCache true, for example after a single-position change from CatalogNavigation.
        imageView.setAlpha( node.hasCache() ? 1.f : 0.5f);
    }

    @Override
    public void onClick(View view) {
        final int position = getAdapterPosition();
        if ( RecyclerView.NO_POSITION == position ) {
            return;
        }

        // The cache state is checked on the node currently at this position, not on the one stored
        // at bind time.
        ContentNode node = navigation.getChild(position);
        if ( node.hasCache() ) {
            navigation.activate(position, node);
        } else {
            navigation.load(getAdapterPosition(), content );
        }
    }
}
