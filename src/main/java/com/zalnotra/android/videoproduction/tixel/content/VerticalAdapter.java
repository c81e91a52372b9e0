/*
 * Adapter for the sticker content type, 2. It builds and binds StickerItemViewHolder cells from
 * the navigation's current directory.
 */
package com.zalnotra.android.videoproduction.tixel.content;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.tixel.dlc.ContentNode;

public class VerticalAdapter extends ExtBaseDownloadableContentAdapter {


    public VerticalAdapter(CatalogNavigation navigation) {
        super(navigation);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentNode n = navigation.getChild(position);

        // Only type 2 is bound, and holders of other types are left as they are.
        int type = holder.getItemViewType();
        switch (type) {
            case 2:
                ((StickerItemViewHolder) holder).onBind(n);
                break;
            default:
                break;

        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                // Type 2 maps to the sticker cell.
                return StickerItemViewHolder.newInstance(parent, navigation);
            default:
                break;
        }

        // Any view type other than 2 reaches this line.
        return null;
    }
}
