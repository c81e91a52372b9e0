/*
 * Listener attached to each page list that ignores every list event except load-more, which it
 * passes on to the owning widget's parentListener.
 */
package com.taobao.android.searchbaseframe.business.recommend.xslvp;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

final class ListEventForwarder implements PartnerRecyclerView.ListEventListener {
    final RcmdXslViewPagerWidget owner;

    ListEventForwarder(RcmdXslViewPagerWidget owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStart() {
    }

    @Override
    public final void onScrollStateChanged(int state) {
    }

    @Override
    public final void onScrolled(int dy) {
    }

    @Override
    public final void onReachBottom() {
    }

    @Override
    public final void onScrollEnd() {
    }

    @Override
    public final void onReachTop() {
    }

    @Override
    public final void onLoadMore() {
        // The owner's listener is read on each call rather than captured at construction, so a
        // listener set later still gets the event; when it is null the event is dropped.
        PartnerRecyclerView.ListEventListener parentListener = owner.parentListener;
        if (parentListener != null) {
            parentListener.onLoadMore();
        }
    }
}
