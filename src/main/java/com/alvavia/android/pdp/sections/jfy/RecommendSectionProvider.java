/*
 * Creates and binds the view holder for the recommendation section. makeViewHolder builds a
 * recommendation view holder set up for the product page scene, with caching off, no divider and
 * the page session id, and RecommendVH wraps it. On bind, the model's parameters are passed to
 * that holder only on the model's first bind, guarded by the loaded flag in the model's JSON. A
 * tracking event is posted on every bind.
 */
package com.alvavia.android.pdp.sections.jfy;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.sections.BaseDetailSectionVH;
import com.alvavia.android.pdp.sections.BaseSectionProvider;
import com.zalnotra.android.component.recommend.IRecommendViewHolder;
import com.zalnotra.android.component.recommend.RecommendViewHolder;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zaldelio.android.R;

import java.util.HashMap;

public final class RecommendSectionProvider extends BaseSectionProvider {

    public static class RecommendVH extends BaseDetailSectionVH {

        private IRecommendViewHolder holder;

        RecommendVH(IRecommendViewHolder holder, IPageContext pageContext) {
            super(holder.getRecommendView(), pageContext);
            this.holder = holder;
        }

        @Override
        public final void onBindData(int position, Object data) {
            RecommendSectionModel item = (RecommendSectionModel) data;
            LoginUtils.logInfo("RecommendVH onBindData");
            // The flag is set before setParams, so a later bind of the same model skips the call;
            // a model built from fresh JSON has no flag and loads again.
            if(!item.hasLoaded()) {
                item.updateLoadedStatus(true);
                holder.setParams(item.getRecommendParams());
            }
            // Tracking sits outside the loaded check, so each rebind posts another event.
            TrackingEvent trackingEvent = TrackingEvent.ofTypeForSection(
                    1275,
                    item);
            trackingEvent.spmc = "jfy";
            trackingEvent.arg1 = "/arise.pdp.jfy";
            EventCenter2.getInstance().post(trackingEvent);
        }
    }


    public RecommendSectionProvider(IPageContext pageContext) {
        super(pageContext);
    }

    @Override
    public final BaseDetailSectionVH<RecommendSectionModel> makeViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        HashMap<String, Object> params = new HashMap();
        params.put("recommend_scene", Scene.BIZ_PDP);
        params.put("recommend_cache", false);
        params.put("recommend_hide_divider", true);
        params.put("recommend_session_id", pageContext.getPageSessionId());
        // The view comes from RecommendViews rather than the inflater, so the layout id from
        // provideItemViewType is never inflated here.
        RecommendViewHolder holder = RecommendViews.buildViewHolder(parent.getContext(), parent, params);
        return new RecommendVH(holder, pageContext);
    }

    @Override
    public final int provideItemViewType(Object item) {
        // This layout id serves only as the view type; makeViewHolder ignores its viewType
        // argument.
        return R.layout.arise_pdp_section_recommend_container;
    }

}
