/*
 * Shows the guest wishlist rows in a RecyclerView: each entry in items becomes a Chameleon
 * template cell, and one recommendation row always follows them. View type 0 is a template cell;
 * any position at or past items.size() gets recommendViewType and a recommend view built for the
 * wishlist scene. Callers replace the rows through setData, which swaps the list and redraws
 * everything.
 */
package com.alvavia.android.wishlist.unlogin;

import android.support.v4.media.d_2;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.core.engine.AriseWishlistBaseEngine;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MrvUnloginAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AriseWishlistBaseEngine engine;

    /**
     * getData hands out this live list, so callers copy it before editing.
     */
    private List<WishListItemSimpleData> items = new ArrayList<>();

    /**
     * View type of the trailing recommendation row; it must differ from 0, the template cell type.
     */
    private int recommendViewType = 1;

    public MrvUnloginAdapter(AriseWishlistBaseEngine engine) {
        this.engine = engine;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the template cell layout; any other type builds a new recommendation
        // view with caching off and auto refresh on.
        if (viewType == 0) {
            return new ContainerViewHolder(d_2.b(parent, R.layout.mrv_board_detail_item, parent, false));
        }

        HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put("recommend_scene", Scene.BIZ_WISH_LIST);
        extraParams.put("recommend_cache", false);
        extraParams.put("recommend_auto_refresh", true);
        View recommendView = RecommendViews.buildViewHolder(parent.getContext(), parent, extraParams).getRecommendView();

        return new RecommendViewHolder2(recommendView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContainerViewHolder) {
            ((ContainerViewHolder) holder).bindData(position, items.get(position).item);
        } else if (holder instanceof RecommendViewHolder2) {
        }
    }

    @Override
    public final int getItemViewType(int position) {
        int currentItemViewType = 0;
        // Example: with 3 items, positions 0 to 2 are type 0 and position 3 is type 1.
        if (position < items.size()) {// board cells
            currentItemViewType = 0;
        } else {
            currentItemViewType = recommendViewType;
        }
        return currentItemViewType;
    }

    @Override
    public int getItemCount() {
        // Returns one more than the number of rows, or 1 when there are none, so the
        // recommendation row is always present. Example: 3 items give a count of 4.
        if (items != null && items.size() > 0) {
            return items.size() + 1;
        } else {
            return 1;
        }
    }

    public List<WishListItemSimpleData> getData() {
        return items;
    }

    /**
     * The old list object is emptied before the reference changes, so passing in the list returned
     * by getData would leave no rows.
     */
    public void setData(List<WishListItemSimpleData> itemData) {
        items.clear();
        items = itemData;
        notifyDataSetChanged();
    }

    public final class ContainerViewHolder extends RecyclerView.ViewHolder {
        private ChameleonContainer container;

        public ContainerViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.chameleon_container);
        }

        /**
         * Writes curr_index into the caller's object, then picks a template by dataType:
         * notLoginEmptyHeader, opsBoardHeader for "opsBoardsHeader" rows, and opsBoardItems for
         * anything else. The data is bound right away and bound again by ContainerRefreshListener
         * once the template render finishes.
         */
        public final void bindData(int position, JSONObject object) {
            String templateName = null;

            object.put("curr_index", position);

            if ("notLoginEmptyHeader".equals(object.getString("dataType"))) {
                templateName = "notLoginEmptyHeader";
            } else if ("opsBoardsHeader".equals(object.getString("dataType"))) {
                templateName = "opsBoardHeader";
            } else {
                templateName = "opsBoardItems";
            }

            CMLTemplateLocator templateLocator = new CMLTemplateLocator(engine.getChameleon().getDomainName(), templateName);
            CMLTemplateRequester tplRequester = new CMLTemplateRequester(templateLocator, null);
            container.setReuseOldTemplateView(false);

            container.bindTemplate(engine.getChameleon(), tplRequester, new ContainerRefreshListener(container, object), false);
            JSONObject data = new JSONObject(object);
            container.bindData(data, false);
        }
    }

    private final static class RecommendViewHolder2 extends RecyclerView.ViewHolder {
        public RecommendViewHolder2(@NonNull View recommendView) {
            super(recommendView);
        }
    }
}
