/*
 * Holds its own copy of the favourite items and binds each one into a ChameleonContainer row
 * through the shared Chameleon of ExploreChameleonManager. That Chameleon is created lazily on the
 * first bind that finds it missing. Every row has the same view type, so any recycled holder can
 * take any item.
 */
package com.alvavia.android.homepage.explore.favourite;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.homepage.explore.ExploreChameleonManager;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the favourites sheet of the explore page, each rendered by the "explore" Chameleon
 * template its elementName names, with its data.
 */
public class ExploreFavouriteChameleonAdapter extends RecyclerView.Adapter<ExploreFavouriteChameleonAdapter.ItemHolder> {

    private final Context context;
    private final List<FavouriteCardItem> items = new ArrayList<>();

    public ExploreFavouriteChameleonAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FavouriteCardItem> data) {
        // The caller's list is copied, so later changes to it do not show until setData runs
        // again; null leaves the sheet empty.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was built with a null one.
        ChameleonContainer container = new ChameleonContainer(context != null ? context : parent.getContext());
        // RecyclerView.LayoutParams make each item fill the width and wrap its rendered height.
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        FavouriteCardItem item = items.get(position);
        // Initializes the Chameleon on demand, in case no bind has done so yet.
        if (ExploreChameleonManager.getInstance().getChameleon() == null) {
            ExploreChameleonManager.getInstance().initChameleon();
        }
        Chameleon chameleon = ExploreChameleonManager.getInstance().getChameleon();
        // If the Chameleon still could not be created, or the item is null, the container is left
        // as it was.
        if (chameleon == null || item == null) {
            return;
        }
        ChameleonContainer container = (ChameleonContainer) holder.itemView;
        // The template is looked up in the "explore" module by the item's elementName, so each
        // item can render a different template.
        container.bindTemplate(chameleon, new CMLTemplateRequester(new CMLTemplateLocator("explore", item.elementName), null));
        container.bindData(item.data, false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(@NonNull ChameleonContainer itemView) {
            super(itemView);
        }
    }
}
