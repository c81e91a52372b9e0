// Stands in for com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.srp.list.uikit;

public class PartnerRecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public PartnerRecyclerView(android.content.Context context) {
        super(context);
    }

    public PartnerRecyclerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public PartnerRecyclerView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface ListEventListener {
    }
    public static class ViewHolder {
    }

    public void enableAnimation() {
    }

    public Object getDefaultItemAnimator() {
        return null;
    }

    public int getFirstVisiblePosition() {
        return 0;
    }

    public Object getFooterFrame() {
        return null;
    }

    public androidx.recyclerview.widget.RecyclerView.ViewHolder getHeaderViewsCount() {
        return null;
    }

    public Object getTotalScrollOffset() {
        return null;
    }

    public Object resetState() {
        return null;
    }

    public Object setFlingFactor(float p0) {
        return null;
    }

    public Object setPreRequestCellThreshold(int p0) {
        return null;
    }

    public Object setTriggerScrollDistance(int p0) {
        return null;
    }
}
