/*
 * Header row holding a horizontal tab strip of recommendation tabs. createItemView wraps the tab
 * bar layout in a white FrameLayout and wires a TabAdapter to its DXNativeRecyclerView; updateTabs
 * later feeds that adapter the tab configs from an IRecommendDataResource and marks the first tab
 * selected when it has no selection flag. In an activity that holds a fragment tagged HOME, the
 * holder also observes the activity-scoped JfyViewModel tab bar data and answers each change by
 * asking the container's parent to lay out again. The view fields stay null until createItemView
 * runs, so updateTabs and onChanged leave the views untouched before then.
 */
package com.zalnotra.android.homepage.main.view.replatfom;

import android.content.Context;
import android.taobao.windvane.cache.e_2;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.B;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;
import com.zalnotra.android.component.recommend.viewmodel.JfyViewModel;
import com.zalnotra.android.homepage.main.view.adapter.AbsLazViewHolder;
import com.zaldelio.android.R;
import com.zalnotra.android.component.recommend.widget.TabAdapter;
import com.taobao.android.dinamicx.view.DXNativeRecyclerView;

import java.util.List;

public class MrvTitleBarViewHolder extends AbsLazViewHolder<View, Object> implements Observer<Integer> {
  public  static volatile com.android.alibaba.ip.runtime.a_2 ipChange;
  private FrameLayout containerLayout;
  private View tabBarView;
  private TabAdapter tabAdapter;

  /**
   * The ViewModel is scoped to the activity, so every part of the screen asking the same activity
   * gets one shared JfyViewModel; observeForever ties the subscription to no lifecycle, so this
   * holder keeps receiving changes until it is removed as an observer.
   */
  public MrvTitleBarViewHolder(@NonNull Context context, Class<?> dataClass) {
    super(context, dataClass);
    if (context instanceof FragmentActivity) {
      FragmentActivity activity = (FragmentActivity)context;
      JfyViewModel jfyViewModel = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory()).get(JfyViewModel.class);
      FragmentManager fm = activity.getSupportFragmentManager();

      // Observation starts only if the HOME fragment is already registered with the fragment
      // manager when this holder is constructed; otherwise the holder never subscribes.
      Fragment fragment = fm.findFragmentByTag("HOME");
      if (fragment != null) {
        jfyViewModel.getJfyTabBarData().observeForever(this);
      }
    }
  }

  @Override
  protected final View createItemView(@Nullable ViewGroup parent) {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47195)) {
      return (View)aVar.b(47195, new Object[]{this, parent});
    }
    // A null parent returns null and leaves containerLayout, tabBarView and tabAdapter unset.
    if (parent == null) {
      return null;
    }
    Context context = parent.getContext();
    containerLayout = new FrameLayout(context);

    tabBarView = e_2.a(parent, R.layout.zaldelio_hp_jfy_header_tabbar, parent, false);
    DXNativeRecyclerView recyclerView = tabBarView.findViewById(R.id.rv_arise_hp_jfy_header_recycler);
    // With nested scrolling off, the strip's scrolling is not dispatched to an enclosing
    // nested-scrolling parent.
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setNeedFixScrollConflict(1);
    // tabAdapter is created only here, so tabs passed to updateTabs reach the screen only after
    // the item view exists.
    tabAdapter = new TabAdapter(parent.getContext(), recyclerView);
    recyclerView.setAdapter(tabAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
    containerLayout.setBackgroundColor(parent.getContext().getResources().getColor(R.color.bg_white));
    // The tab bar becomes the container's child, and onChanged relies on this parent link to
    // decide whether to request a relayout.
    containerLayout.addView(tabBarView);

    return containerLayout;
  }

  @Override
  protected final void initView(@NonNull View itemView) {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47196)) {
      aVar.b(47196, new Object[]{this, itemView});
    }
  }

  @Override
  protected final void bindData(Object data) {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47197)) {
      aVar.b(47197, new Object[]{this, data});
    }
  }

  public final View getTabBarView() {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47200)) {
      return (View)aVar.b(47200, new Object[]{this});
    }
    return tabBarView;
  }

  @Override
  public final void onChanged(Integer integer) {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47198)) {
      aVar.b(47198, new Object[]{this, integer});
      return;
    }
    // A relayout is requested only while the tab bar still sits inside containerLayout and the
    // container has a parent; the Integer value itself is never read.
    if (tabBarView != null) {
      ViewParent parent = tabBarView.getParent();
      if (parent == containerLayout && containerLayout != null && containerLayout.getParent() != null) {
        containerLayout.getParent().requestLayout();
      }
    }
  }

  public final View getContainerLayout() {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47201)) {
      return (View)aVar.b(47201, new Object[]{this});
    }
    return containerLayout;
  }

  public final void updateTabs(IRecommendDataResource dResource) {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47199)) {
      aVar.b(47199, new Object[]{this, dResource});
      return;
    }
    if (dResource == null) {
      return;
    }
    // A GONE tab bar is shown again whenever a non-null resource arrives; an INVISIBLE one is left
    // as it is.
    if (tabBarView != null && tabBarView.getVisibility() == View.GONE) {
      tabBarView.setVisibility(View.VISIBLE);
    }
    List<JSONObject> tabConfigList = dResource.getTabConfigList();
    // Example: with configs [A, B] where A has no isTabSelected key, getBoolean returns null and A
    // gets isTabSelected true; if A already holds false, getBoolean returns false and A stays
    // unselected. A null or empty list skips this step.
    if (tabConfigList != null && !tabConfigList.isEmpty()) {
      JSONObject jfyTabConfig = tabConfigList.get(0);
      if (jfyTabConfig != null && jfyTabConfig.getBoolean("isTabSelected") == null) {
        // 设置主推荐tab为选中状态
        jfyTabConfig.put("isTabSelected", true);
      }
    }
    if (tabAdapter != null) {
      tabAdapter.setData(dResource.getTabConfigList());
    }
  }
}
