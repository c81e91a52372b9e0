/*
 * View holder for one cover thumbnail in a catalog list. onBind draws the node's bitmap with a
 * border that marks selection. A click looks up the node at the holder's current position and
 * activates it through the shared CatalogNavigation.
 */
package com.zalnotra.android.videoproduction.tixel.content;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.tixel.dlc.ContentNode;
import com.zalnotra.android.videoproduction.tixel.dlc.CoverItemContentNode;
import com.zalnotra.android.videoproduction.utils.ImageLoader;

public class CoverItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final CatalogNavigation navigation;
    private CoverItemContentNode content;

    public CoverItemViewHolder(@NonNull View itemView, CatalogNavigation navigation) {
        super(itemView);
        this.navigation = navigation;
        itemView.setOnClickListener(this);
    }

    public static RecyclerView.ViewHolder newInstance(ViewGroup parent, CatalogNavigation navigation) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cover_item, parent, false);
        return new CoverItemViewHolder(v, navigation);
    }

    public void onBind(ContentNode node) {
        ContentNode n = node;
        // The node must be a CoverItemContentNode, or the cast throws.
        content = (CoverItemContentNode) n;

        TUrlImageView logo = (TUrlImageView) itemView.findViewById(R.id.cover);

        Bitmap b = content.getBitmap();
        logo.setImageBitmap(b);

        // Selected covers get a blue border and the others get a white one. The refresh that
        // activate sends rebinds the row, which redraws this border.
        int color = content.isSelected()?R.color.laz_ui_select_blue:R.color.taopai_white;
        ImageLoader.setImageShapeFeatureInFloat(logo, 2,color, 2f);
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION means the row is being removed or the list is being rebuilt, so the click is
        // ignored.
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The node is read from navigation at click time rather than from the bound field, so the
        // position and the node come from the same current directory.
        ContentNode n = navigation.getChild(position);
        navigation.activate(n);
    }
}
