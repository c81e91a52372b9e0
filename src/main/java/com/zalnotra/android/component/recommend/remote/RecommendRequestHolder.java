package com.zalnotra.android.component.recommend.remote;

import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.Map;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

/**
 * Holds no state; it is passed to each task as is.
 * It sends the recommendation requests: each runs as a RecommendRequestTask on the global pool.
 */
public final class RecommendRequestHolder {

    public final void fetchRecommendData(Map params, String appId, int pageNo, IRemoteBaseListener listener) {
        TaskExecutor.execute(new RecommendRequestTask(this, params, appId, pageNo, listener));
    }
}
