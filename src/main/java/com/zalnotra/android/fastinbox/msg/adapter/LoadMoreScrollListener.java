/*
 * Asks for more data each time the list's scrolling comes to rest. It uses the owning manager's
 * loading flag, so only one request runs until the owner calls setLoading(false).
 */
package com.zalnotra.android.fastinbox.msg.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;

final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    final MessageAdapterManager owner;

    LoadMoreScrollListener(MessageAdapterManager owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if (owner.loading) {
                    a_2.c("GetMsg", "LoadMore isLoading");
                    return;
                }
                a_2.c("GetMsg", "LoadMore msg");
                // The flag is set before the listener is called, even when none is registered, so
                // later idle events are ignored until setLoading(false).
                owner.setLoading(true);
                if (owner.listener != null) {
                    owner.listener.onLoadMore();
                }
                break;
        }
    }
}
