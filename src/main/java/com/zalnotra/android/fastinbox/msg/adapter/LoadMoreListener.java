/*
 * Callback that LoadMoreScrollListener fires to ask for more messages.
 */
package com.zalnotra.android.fastinbox.msg.adapter;

public interface LoadMoreListener {
    void onLoadMore();
}
