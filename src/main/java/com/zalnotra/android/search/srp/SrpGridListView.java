/*
 * List view for search results that keeps the base RecyclerView setup and, unless the search list
 * scene is staggered, sets a grid layout with the presenter's span count. CREATOR builds a fresh
 * instance on each call and ignores its argument.
 */
package com.zalnotra.android.search.srp;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zalnotra.android.component.recommend.util.RecommendUtils;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.creator.Creator;

public final class SrpGridListView extends BaseSrpListView {

  public static final Creator<Void, SrpGridListView> CREATOR = new Creator<Void, SrpGridListView>() {
    @NonNull
    @Override
    public SrpGridListView create(@Nullable Void param) {
      return new SrpGridListView();
    }
  };

  @Override
  public void initRecyclerView(@NonNull PartnerRecyclerView recyclerView, @NonNull Activity activity, @Nullable ViewGroup scrollParent) {
    // The base setup runs first, so a layout manager set here is the last one applied; in the
    // staggered case nothing is replaced.
    super.initRecyclerView(recyclerView, activity, scrollParent);
    if (!RecommendUtils.isStaggeredScene(Scene.BIZ_SEARCH_LIST)) {
      recyclerView.setLayoutManager(new GridLayoutManager(activity, getPresenter().getSpanCount()));
    }
  }
}
