/*
 * Supplies a fixed two-row list: position 0 is the error row (view type 1) and position 1 is the
 * recommendation row (view type 2). The error row is rebound from whatever ItemNotFoundErrorInfo
 * was last passed to setData. The recommendation row is built from a parameter map that includes
 * the page session id when a page context exists, and it is never bound afterwards.
 */
package com.alvavia.android.pdp.core.view.error;

import android.support.v4.media.d_2;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.pdp.core.IPageContext;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zaldelio.android.R;

import java.util.HashMap;

public class ItemNotFoundAdapter extends RecyclerView.Adapter {

    private IPageContext pageContext;
    private ItemNotFoundErrorInfo errorInfo;

    /**
     * Example: position 0 gives 1 (error row) and position 1 gives 2 (recommendation row); any
     * other position would give 0, for which onCreateViewHolder returns null, but getItemCount
     * keeps positions to 0 and 1.
     */
    @Override
    public final int getItemViewType(int position) {
        int viewType;
        switch (position) {
            case 0:
                viewType = 1;
                break;
            case 1:
                viewType = 2;
                break;
            default:
                viewType = 0;
                break;
        }
        return viewType;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View view = d_2.b(parent, R.layout.arise_pdp_item_common_error_view, parent, false);
                com.alvavia.android.pdp.core.view.error.ErrorViewHolder2 errorViewHolder = new com.alvavia.android.pdp.core.view.error.ErrorViewHolder2(view);
                // initViews has to run here, before any bindData call, because it fills the fields
                // that bindData writes to.
                errorViewHolder.initViews();
                return errorViewHolder;
            case 2:
                HashMap<String, Object> params = new HashMap<>();
                params.put("recommend_scene", Scene.BIZ_PDP);
                params.put("appId", "RECOMMEND_APP_ID");
                params.put("recommend_cache", false);
                params.put("recommend_hide_divider", true);
                // The session id is only added when a context was supplied;
                // ItemNotFoundErrorViewV2 first builds this adapter with a null context.
                if (pageContext != null) {
                    params.put("recommend_session_id", pageContext.getPageSessionId());
                }
                params.put("recommend_auto_refresh", true);
                View recommendView = RecommendViews.createRecommendComponent(parent.getContext(), parent, params).getRecommendView();
                return new com.alvavia.android.pdp.core.view.error.RecommendViewHolder2(recommendView);
            default:
                return null;
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the position, and only type 1 is bound; the
        // recommendation row needs no data from this adapter.
        switch (getItemViewType(position)) {
            case 1:
                ((com.alvavia.android.pdp.core.view.error.ErrorViewHolder2) holder).bindData(errorInfo);
                break;
        }
    }

    public ItemNotFoundAdapter(IPageContext pageContext) {
        this.pageContext = pageContext;
    }

    /**
     * notifyDataSetChanged rebinds row 0 with the new info; passing null leaves the row showing
     * whatever it had, since bindData returns early on null.
     */
    public void setData(ItemNotFoundErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
