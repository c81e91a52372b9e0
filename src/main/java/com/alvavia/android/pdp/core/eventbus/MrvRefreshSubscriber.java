/*
 * Handles refresh events for a detail page that it holds through a weak reference. One handler
 * asks the presenter to refresh. The other tells the section adapter which rows changed, but only
 * when the page's activity is a MrvDetailActivity.
 */
package com.alvavia.android.pdp.core.eventbus;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.core.MrvDetailActivity;
import com.zalnotra.android.pdp.eventcenter.PdpEventBase;
import com.zalnotra.android.pdp.eventcenter.RefreshPageEvent;

public final class MrvRefreshSubscriber extends WeakSubscriber<IPageContext> {
    public MrvRefreshSubscriber(@NonNull IPageContext pageContext) {
        super(pageContext);
    }

    public void onEvent(PdpEventBase event) {
        if (get() != null && get().getSilkRoadDetailPresenter() != null) {
            get().getSilkRoadDetailPresenter().onRefresh();
        }
    }

    public void onEventMainThread(RefreshPageEvent event) {
        if (get() != null && get().getActivity() instanceof MrvDetailActivity) {
            RecyclerView.Adapter adapter = get().getPageContainer().getSectionAdapter();
            // Example: isRefreshAll false with list [2, 5] calls notifyItemChanged(2) then (5);
            // isRefreshAll true redraws all rows even if a list is set; a null adapter or event
            // does nothing; otherwise only event.position is refreshed.
            if (adapter == null || event == null || event.isRefreshAll || event.refreshPositionList != null) {
                if(adapter !=null && event != null && !event.isRefreshAll && event.refreshPositionList != null) {
                    for (int i = 0; i < event.refreshPositionList.size(); i++) {
                        adapter.notifyItemChanged(event.refreshPositionList.get(i));
                    }
                }else if(adapter !=null && event !=null && event.isRefreshAll){
                    adapter.notifyDataSetChanged();
                }
            } else {
                adapter.notifyItemChanged(event.position);
            }
        }
    }
}
