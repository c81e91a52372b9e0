/*
 * Row view holder for a catalog directory: it inflates the directory row layout, shows the node's
 * name on bind, and on click asks CatalogNavigation to load that position, which opens the
 * directory.
 */
package com.zalnotra.android.videoproduction.tixel.spielplatz.dlc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.tixel.dlc.ContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.DirectoryContentNode;

public class ContentDirectoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final CatalogNavigation navigation;
    private DirectoryContentNode node;

    public static RecyclerView.ViewHolder newInstance(ViewGroup viewGroup, CatalogNavigation navigation)
    {
        final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dlc_directory, viewGroup, false);
        return new ContentDirectoryViewHolder(v, navigation);
    }

    public ContentDirectoryViewHolder(View v, CatalogNavigation navigation)
    {
        super(v);
        this.navigation = navigation;
        v.setOnClickListener(this);
    }

    public void onBind(ContentNode node)
    {
        // The adapter routes only DirectoryContentNode instances to this view type, so the cast
        // holds.
        this.node = (DirectoryContentNode) node;
        TextView textView = itemView.findViewById(R.id.tv_name);
        textView.setText(node.getName());
    }

    @Override
    public void onClick(View view) {
        // A holder that is being removed or is not yet laid out has no adapter position, so the
        // click is ignored.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // The bound node is passed along so navigation can reject the click if the list changed
        // after binding.
        navigation.load(getAdapterPosition(), node );
    }
}
