/*
 * Connects home page components to the home recommendation repository: renderHomePage2 decides
 * whether to refresh the repository with parameters built from the components or with cached ones,
 * refreshListener updates the tab bar when the repository calls back, and exitReceiver scrolls the
 * list to the recommendation tab on a clickOnce exit broadcast. The receiver is registered one
 * second after construction and unregistered in onDestroy, and the list stored by renderHomePage2
 * is reused when the receiver re-renders.
 */
package com.zalnotra.android.homepage.main.view2.recommend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ali.ha.fulltrace.FullTraceUtils;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.RecommendViews;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;
import com.zalnotra.android.component.recommend.datasource.RecommendRepo;
import com.zalnotra.android.component.recommend.viewmodel.JfyViewModel;
import com.zalnotra.android.homepage.arise.AriseComponent;
import com.zalnotra.android.homepage.main.view.adapter.LazBaseRecyclerAdapter;
import com.zalnotra.android.homepage.main.view2.presenter.LazHomePagePresenterV6;
import com.zalnotra.android.homepage.recommend.JfyBannerHelper;
import com.zalnotra.android.homepage.utils.CollectionUtils;
import com.zalnotra.android.homepage.utils.HPHeaderUtils;
import com.zalnotra.android.homepage.utils.HPTrackUtils;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zaldelio.android.R;

import java.util.List;
import java.util.Objects;

public final class RecommendController implements RecommendView {

   Activity activity;
   private NestedRecyclerView recyclerView;
   /**
    * Last list passed to renderHomePage2, possibly null; the exit receiver re-renders with it.
    */
   private List<AriseComponent> components;
   private LazHomePagePresenterV6 presenter;

   public RecommendController(Activity activity, LazHomePagePresenterV6 presenter, NestedRecyclerView recyclerView) {
      this.activity = activity;
      this.presenter = presenter;
      this.recyclerView = recyclerView;
      (new Handler()).postDelayed(new RecommendReceiverRegistrar(this), 1000L);
      FullTraceUtils.record("0", "");
   }

   @Override
   public final void onPageSelected(int position) {
   }

   @Override
   public final void onDestroy() {
      LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.exitReceiver);
   }

   @Override
   public final void refreshTabBar() {
   }

   /**
    * Data from file never reaches the repository. With components, server data refreshes
    * everything and then sends parameters built from them; without components, the default
    * resource is reset and, if cached parameters exist and the source is not file, they are reused
    * after their card ids are marked disabled. For example renderHomePage2("file", list, false)
    * records trace 0, stores list and returns.
    */
   @Override
   public final void renderHomePage2(String dataSrc, List<AriseComponent> components, boolean isAnchor) {
      boolean isFromCache = "file".equals(dataSrc);
      // Anchor renders, such as the one from exitReceiver, are traced as anchor_click_1 under code
      // 1.
      if (isAnchor) {
         FullTraceUtils.record("1", "anchor_click_1");
      } else {
         FullTraceUtils.record("0", "");
      }

      this.components = components;
      if (!CollectionUtils.isEmpty(components)) {
         if (isFromCache) {
            return;
         } else {
            Scene scene = Scene.BIZ_HOME;
            RecommendViews.obtainRepo(scene).refreshAll();
            AppLogger.info("rec_jfy", "renderHomePage(), check components = " + components);
            RecommendViews.obtainRepo(scene).setPreloadListener(refreshListener);
            RecommendViews.obtainRepo(scene).updateParams(JfyBannerHelper.buildJfyParams(components));
         }
      } else {
         Scene scene = Scene.BIZ_HOME;
         RecommendRepo recommendRepo = RecommendViews.obtainRepo(scene);
         if (recommendRepo.getDefaultDataResource() != null) {
            recommendRepo.getDefaultDataResource().reset();
         }
         AppLogger.info("rec_jfy", "renderHomePage(), check components, mCacheParamsMap = " + JfyBannerHelper.getCachedJfyParams());
         if (JfyBannerHelper.getCachedJfyParams() == null) {
            return;
         }
         if (isFromCache) {
            return;
         }
         RecommendViews.obtainRepo(scene).setPreloadListener(refreshListener);
         JfyBannerHelper.putDisabledCardIds(JfyBannerHelper.getCachedJfyParams());
         RecommendViews.obtainRepo(scene).updateParams(JfyBannerHelper.getCachedJfyParams());
      }
   }

  /**
   * Passed to the repository through setPreloadListener; refreshes the main adapter's tab bar when
   * the presenter holds a LazBaseRecyclerAdapter, then sets the JFY tab bar data to 0 on the
   * activity-scoped JfyViewModel.
   */
  IRecommendDataResource.RefreshTabBarListener refreshListener = new IRecommendDataResource.RefreshTabBarListener() {
    @Override
    public final void onRefresh() {
      if (RecommendController.this.presenter != null
              && RecommendController.this.presenter.getLazBaseRecyclerAdapter() != null
              && RecommendController.this.presenter.getLazBaseRecyclerAdapter() instanceof LazBaseRecyclerAdapter) {
        LazBaseRecyclerAdapter adapter = (LazBaseRecyclerAdapter) RecommendController.this.presenter.getLazBaseRecyclerAdapter();
        adapter.refreshTabBar();
      }

      if (RecommendController.this.activity != null) {
        // The activity must be a FragmentActivity for this cast; the factory only builds a new
        // view model when the activity's store has none, so other users in the activity share the
        // instance.
        JfyViewModel viewModel = new ViewModelProvider((FragmentActivity) RecommendController.this.activity, new ViewModelProvider.NewInstanceFactory())
                .get(JfyViewModel.class);
        viewModel.setJfyTabBarData(0);
      }
    }
  };

  // Scrolls back to the JFY tab and refreshes it when the back key is pressed once on the home tab
  final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (Objects.equals(intent.getAction(), "Message_Exit_App")) {
        String type = intent.getStringExtra("message");
        if ("clickOnce".equals(type)) {
          try {
            int currentHeaderIndex = HPHeaderUtils.getCurrentIndex();
            // Only header index 0 reacts; other header tabs return before any tracking.
            if (currentHeaderIndex != 0) {
              return;
            }
            HPTrackUtils.trackClick("home_click_back_once", "a2a4p.homepage.home_click_back_once.0", null);

            Object adapter = recyclerView.getAdapter();
            if (adapter instanceof LazBaseRecyclerAdapter) {
              LazBaseRecyclerAdapter lazBaseRecyclerAdapter = (LazBaseRecyclerAdapter) recyclerView.getAdapter();
              Integer mPosition = lazBaseRecyclerAdapter.mJfyTabPosition;
              // A layout manager of another type throws ClassCastException here, which the
              // surrounding catch logs.
              StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
              if (staggeredLayoutManager == null) {
                return;
              }
              // Scrolling needs a known tab position above 0; null or 0 leaves the list where it
              // is.
              if (lazBaseRecyclerAdapter.mJfyTabPosition != null && lazBaseRecyclerAdapter.mJfyTabPosition > 0) {
                presenter.triggerHeaderScroll();
                if(!HPHeaderUtils.hasUsp()){
                  staggeredLayoutManager.scrollToPositionWithOffset(lazBaseRecyclerAdapter.mJfyTabPosition, 0);
                }else{
                  // When hasUsp is true, the offset is the search box height plus the adapted 39dp
                  // height, e.g. 120 px + 117 px places the tab 237 px from the list top;
                  // otherwise the offset is 0.
                  int searchHeight = HPHeaderUtils.getSearchBoxHeight(activity);
                  int tabHeight = ScreenUtils.getAdaptSizePx(LazGlobal.application, R.dimen.laz_ui_adapt_39dp);
                  staggeredLayoutManager.scrollToPositionWithOffset(lazBaseRecyclerAdapter.mJfyTabPosition, searchHeight + tabHeight);
                }
                // Re-renders as server data with the anchor flag, so the repository refreshes with
                // the stored components or, if they are empty, with cached parameters.
                renderHomePage2("server", components, true);
              }
            }

          } catch (Exception e) {
            AppLogger.error("rec_jfy", e.getMessage());
          }
        }
      }
    }
  };
}
