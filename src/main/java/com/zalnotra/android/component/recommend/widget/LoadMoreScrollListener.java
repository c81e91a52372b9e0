/*
 * Scroll-state listener that drives paging for one pager scene. It looks up the scene's data
 * resource in the pager adapter's repository. If the resource reports it is loading, the footer
 * becomes LOADING_END and nothing else happens. Otherwise, when the network is up and the resource
 * is not empty, it builds request parameters and asks the resource for more data, then switches
 * the footer to LOADING.
 */
package com.zalnotra.android.component.recommend.widget;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.login.user.activity.LoginLogger;
import com.zalnotra.android.component.hilux.network.NetworkStatusChecker;
import com.zalnotra.android.component.recommend.adapter.AriseLoadMoreAdapter;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;

import java.util.HashMap;
import java.util.Map;

final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
  final RecommendPagerAdapter pagerAdapter;

  @Override
  public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);

    // Runs for every newState value (dragging, settling and idle alike), not only when scrolling
    // stops.
    IRecommendDataResource dataResource = pagerAdapter.recommendRepo.getOrCreateResource(MtopProvider.buildSceneJson(pagerAdapter.scene));
    boolean recentPage = dataResource.isLoading();
    LoginLogger.log("isLastPage : ", recentPage, "SimplePagerAdapter");
    if (recentPage) {
      // 当前页之后无数据
      ((AriseLoadMoreAdapter) recyclerView.getAdapter()).setLoadingState(AriseLoadMoreAdapter.LoadingState.LOADING_END);
      return;
    }

    if (NetworkStatusChecker.isNetworkAvailable(pagerAdapter.context) && !dataResource.isEmpty()) {
      JSONObject requestParams = MtopProvider.buildSceneJson(pagerAdapter.scene);
      String appId = requestParams.getString("appId");
      // A missing or empty appId in the scene JSON falls back to the fixed value below.
      if (TextUtils.isEmpty(appId)) {
        appId = "all_1001";
      }
      String updateJumpArgs = requestParams.getString("jumpArgs");
      String themeid = requestParams.getString("themeid");
      Map newParams = null;
      // A parameter map (appId, jumpArgs, themeid) is built only when jumpArgs is non-empty;
      // otherwise null is passed to mergeBatchArgs.
      if (!TextUtils.isEmpty(updateJumpArgs)) {
        newParams = k_2.c("appId", appId, "jumpArgs", updateJumpArgs);
        newParams.put("themeid", themeid);
      }
      newParams = RecommendPagerAdapter.mergeBatchArgs(pagerAdapter.extraParams, (HashMap) newParams);
      dataResource.loadMoreData(newParams);
    }

    // Also reached when the network is down or the resource is empty, so the footer can still
    // switch to LOADING without a request being sent.
    if (recyclerView.getAdapter() != null && !((AriseLoadMoreAdapter) recyclerView.getAdapter()).isLoading()) {
      // 加载中
      ((AriseLoadMoreAdapter) recyclerView.getAdapter()).setLoadingState(AriseLoadMoreAdapter.LoadingState.LOADING);
    }
  }

  LoadMoreScrollListener(final RecommendPagerAdapter pagerAdapter) {
    super();
    this.pagerAdapter = pagerAdapter;
  }
}
