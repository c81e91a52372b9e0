/*
 * Scroll listener that, on every onScrolled call, passes the RecyclerView, the data resource given
 * at construction, and the pager adapter's current scene and context to
 * FatigueToastHelper.showFatigueToast.
 */
package com.zalnotra.android.component.recommend.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;
import com.zalnotra.android.component.recommend.util.FatigueToastHelper;

final class ExposureScrollListener extends RecyclerView.OnScrollListener {
  final RecommendPagerAdapter pagerAdapter;
  final IRecommendDataResource dataResource;

  @Override
  public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    // RecyclerView also calls onScrolled with dx and dy of 0 after a layout. The scene and context
    // are read from the pager adapter on each call, not stored here.
    FatigueToastHelper.showFatigueToast(recyclerView, dataResource, pagerAdapter.scene, pagerAdapter.context);
  }

  ExposureScrollListener(final RecommendPagerAdapter pagerAdapter, final IRecommendDataResource dataResource) {
    super();
    this.pagerAdapter = pagerAdapter;
    this.dataResource = dataResource;
  }
}
