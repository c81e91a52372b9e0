/*
 * Base holder that binds a typed model through before, main and after hooks and observes lifecycle
 * events. SectionAdapter drives binding and the window and recycle hooks; the empty methods are
 * for subclasses to override.
 */
package com.zalnotra.easysections;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionViewHolder<T> extends RecyclerView.ViewHolder implements LifecycleObserver {
  /**
   * Taken from the item view; also names the lifecycle the holder leaves on destroy.
   */
  protected final Context context;

  public SectionViewHolder(View itemView) {
    super(itemView);
    context = itemView.getContext();
  }

  protected void afterBindData(int position, T data) {
  }

  protected void beforeBindData(int position, T data) {
  }

  protected <V extends View> V findView(@IdRes int id) {
    return itemView.findViewById(id);
  }

  protected <V extends View> V findViewById(@IdRes int id) {
    return itemView.findViewById(id);
  }

  public abstract void onBindData(int position, T data);

     /**
      * Each hook receives the same position and model, in this fixed order.
      */
     public void onBindViewHolder(int position, T data){
         beforeBindData(position,data);
         onBindData(position,data);
         afterBindData(position,data);
    }
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy() {
    // The holder leaves only the Context's lifecycle, and only when the Context is a
    // LifecycleOwner.
    if (context != null && context instanceof LifecycleOwner){
      ((LifecycleOwner) context).getLifecycle().removeObserver(this);
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause() {
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onStop() {
  }

  public void onViewAttachedToWindow() {
  }

  public void onViewDetachedFromWindow() {
  }

  public void onViewRecycled() {
  }

}
