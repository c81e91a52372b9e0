/*
 * Feeds a RecyclerView from a list of AriseComponent items: each position's view type, view holder
 * and bound data come from the component at that index, while the AbsLazViewHolder wrapped by each
 * LazContentViewHolder does the real view work. Creation and binding catch every Throwable, log it
 * and report it through SpmTracker, so one failing component yields a blank or unbound row instead
 * of stopping the list. On first attach the adapter keeps the RecyclerView's context as a
 * LifecycleOwner and subscribes each bound holder to it. checkMoreTab2 reloads the home-scene
 * recommend data resource, passes its tabs to the title bar holder, then redraws every row.
 */
package com.zalnotra.android.homepage.main.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.B;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.datasource.IRecommendDataResource;
import com.zalnotra.android.component.recommend.util.RecommendUtils;
import com.zalnotra.android.homepage.arise.AriseComponent;
import com.zalnotra.android.homepage.core.HomepageContext;
import com.zalnotra.android.homepage.core.spm.SpmTracker;
import com.zalnotra.android.homepage.main.view.replatfom.MrvTitleBarViewHolder;
import com.zalnotra.android.homepage.utils.BaseUtils;
import com.zalnotra.android.utils.LazLogger;

import java.util.List;

public class MrvBaseRecyclerAdapter extends RecyclerView.Adapter {

  /**
   * When this is set and B.a accepts a method's id, that method hands its arguments to this object
   * and returns its result instead of running its own body; while it is null every method runs as
   * written.
   */
  public  static volatile com.android.alibaba.ip.runtime.a_2 ipChange;
  private static final String logTag = BaseUtils.getPrefixTag("MrvBaseRecyclerAdapter");
  public Integer mJfyTabPosition = null;

  /**
   * Set at most once, from the first attached RecyclerView whose context is a LifecycleOwner; if
   * it stays null, binding skips lifecycle registration.
   */
  private LifecycleOwner lifecycleOwner;
  //在 checkMoreTab2 接口中创建
  private IRecommendDataResource dataResource;

  /**
   * Replaces the contents of the list from getComponents in place; a null argument keeps the old
   * items. No notify call is made here, so the RecyclerView only sees the new items after one of
   * the notify methods runs.
   */
  public void setData(List<AriseComponent> newData) {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47168)) {
      aVar.b(47168, new Object[]{this, newData});
      return;
    }
    if (newData == null) {
      return;
    }
    getComponents().clear();
    getComponents().addAll(newData);
  }

  @Override
  public final int getItemViewType(int position) {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47181)) {
      return ((Number)aVar.b(47181, new Object[]{this, new Integer(position)})).intValue();
    }
    return getComponents().get(position).getItemViewType();
  }

  @Override
  public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47175)) {
      aVar.b(47175, new Object[]{this, recyclerView});
      return;
    }
    // The null check keeps the first owner even if the adapter is later attached to another
    // RecyclerView.
    if (lifecycleOwner == null && recyclerView.getContext() instanceof LifecycleOwner) {
      lifecycleOwner = (LifecycleOwner)recyclerView.getContext();
    }
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47176)) {
      return (LazContentViewHolder)aVar.b(47176, new Object[]{this, parent, new Integer(viewType)});
    }
    LazLogger.debug("Perlazapm", "MrvBaseRecyclerAdapter.onCreateViewHolder viewType：" + viewType);
    long t = System.currentTimeMillis();
    try {
      // The viewType value is used as an index into the component list, and the created holder
      // must be a LazContentViewHolder; a failed cast or an out-of-range index falls into the
      // catch below.
      return (LazContentViewHolder) getComponents().get(viewType).createViewHolder(parent);
    } catch (Throwable e) {
      LazLogger.error(logTag, e.getMessage());
      SpmTracker.trackError(HomepageContext.get(), "onCreateViewHolder4");
    }

    // Fallback row when creation throws: a transparent View at least 1 pixel tall, so the
    // RecyclerView still gets a holder and layout goes on.
    View itemView = new View(parent.getContext());
    itemView.setMinimumHeight(1);
    itemView.setBackgroundColor(Color.TRANSPARENT);
    return new LazContentViewHolder(itemView);
  }

  @Override
  public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    LazContentViewHolder viewHolder = (LazContentViewHolder) holder;
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47178)) {
      aVar.b(47178, new Object[]{this, viewHolder});
      return;
    }
    // Holders without an AbsLazViewHolder have nothing to release.
    if (viewHolder.getLazViewHolder() != null) {
      viewHolder.getLazViewHolder().recycle();
    }
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    LazContentViewHolder viewHolder = (LazContentViewHolder) holder;
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47177)) {
      aVar.b(47177, new Object[]{this, viewHolder, new Integer(position)});
      return;
    }
    LazLogger.debug("Perlazapm", "MrvBaseRecyclerAdapter.onBindViewHolder position：" + position);
    long t = System.currentTimeMillis();
    try {
      AbsLazViewHolder vh = viewHolder.getLazViewHolder();
      if (vh != null) {
        // Registering the inner holder with the host lifecycle lets it receive the screen's
        // lifecycle events; without an owner the holder is still bound, only not registered.
        if (lifecycleOwner != null) {
          lifecycleOwner.getLifecycle().addObserver(vh);
        }
        // Binds the component at the same position that getItemViewType read to choose this
        // holder's type.
        vh.bindData(getComponents().get(position));
      }
    } catch (Throwable e) {
      // A binding error is logged and reported, and the row keeps whatever it showed before.
      LazLogger.error(logTag, e.getMessage());
      SpmTracker.trackError(HomepageContext.get(), "onBindViewHolder4");
    }
  }

  @Nullable
  public  MrvTitleBarViewHolder getJfyTitleBarViewHolder() {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47180)) {
      return (MrvTitleBarViewHolder)aVar.b(47180, new Object[]{this});
    }
    // Unless ipChange handles this call, no title bar holder is returned, and refreshTitleBarView
    // then only reloads dataResource.
    return null;
  }

  public List<AriseComponent> getComponents() {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47172)) {
      return (List<AriseComponent>)aVar.b(47172, new Object[]{this});
    }
    return null;
  }

  @Override
  public int getItemCount() {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47179)) {
      return ((Number)aVar.b(47179, new Object[]{this})).intValue();
    }
    // The row count is the size of the same component list that setData fills, which keeps the
    // positions passed to bind within range.
    return getComponents().size();
  }

  /**
   * The tabs are refreshed first, then notifyDataSetChanged rebinds every visible row against the
   * new state.
   */
  public final void checkMoreTab2() { // more tab 数据
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47171)) {
      aVar.b(47171, new Object[]{this});
      return;
    }
    LazLogger.debug("rec_jfy", "checkMoreTab(), " + "check mIsComponentHasJFY = false, mIsMoreTab = false");
    refreshTitleBarView(getJfyTitleBarViewHolder());
    notifyDataSetChanged();
  }

  private void refreshTitleBarView(MrvTitleBarViewHolder titleBarViewHolder) {
    com.android.alibaba.ip.runtime.a_2 aVar = ipChange;
    if (aVar != null && B.a(aVar, 47170)) {
      aVar.b(47170, new Object[]{this, titleBarViewHolder});
      return;
    }
    // dataResource is replaced with the BIZ_HOME scene's default resource on every call, even when
    // no title bar holder is passed in.
    dataResource = RecommendUtils.forScene(Scene.BIZ_HOME).getDefaultDataResource();
    if (titleBarViewHolder != null) {
      titleBarViewHolder.updateTabs(dataResource);
    }
  }
}
