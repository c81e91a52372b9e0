/*
 * Base for a page whose content sits in a RecyclerView driven by vlayout's VirtualLayoutManager
 * and DelegateAdapter, with subclasses supplying the data fetcher, parser and foundation handler.
 * setPageRecyclerView must run before scrollToPosition, since it creates the layout manager that
 * scrolling needs; loading requests go to the page host when one is set.
 */
package com.zalnotra.android.chameleon.page.core;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.zalnotra.android.chameleon.page.data.IDataFetcher;
import com.zalnotra.android.chameleon.page.data.IDataParser;
import com.zalnotra.android.chameleon.page.foundation.IFoundationHandler;

public abstract class CMLPage {
  protected DelegateAdapter delegateAdapter;
  protected VirtualLayoutManager layoutManager;
  protected IPageHost pageHost;
  protected RecyclerView recyclerView;
  
  public abstract IDataFetcher getDataFetcher();
  public abstract IDataParser getDataParser();
  public abstract IFoundationHandler getFoundationHandler();
  
  public IPageContext getCMLPageContext() {
    return null;
  }
  
  public final void setPageHost(IPageHost pageHost) {
    this.pageHost = pageHost;
  }
  
  /**
   * Each call builds and attaches a fresh layout manager and adapter, replacing any earlier pair.
   */
  public final void setPageRecyclerView(@NonNull RecyclerView pageRecyclerView) {
    this.recyclerView = pageRecyclerView;
    
    layoutManager = new VirtualLayoutManager();
    delegateAdapter = new DelegateAdapter(layoutManager);
    
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(delegateAdapter);
  }
  
  /**
   * Both loading entry points forward the same call and do nothing when no host is set.
   */
  public final void startInitialLoading() {
    if (pageHost != null) {
      pageHost.startLoading();
    }
  }
  
  public final void startLoading() {
    if (pageHost != null) {
      pageHost.startLoading();
    }
  }
  
  /**
   * scrollPosition picks the alignment: 1 top, 2 bottom, anything else centre.
   */
  public final void scrollToPosition(int position, int scrollPosition) {
    if (recyclerView == null || layoutManager == null) {
      return;
    }
    
    // 获取可视区域高度
    Rect visibleRectTmp = new Rect();
    recyclerView.getGlobalVisibleRect(visibleRectTmp);
    final int visibleRectHeight = visibleRectTmp.bottom - visibleRectTmp.top;
    
    int scroll_position = scrollPosition;
    if (scroll_position < 0 || scroll_position > 2) {
      scroll_position = 0;
    }
    
    switch (scroll_position) {
      case 1: // 居顶
        layoutManager.scrollToPositionWithOffset(position, 0);
        break;
      case 2: // 居底
        // Puts the next item's top at the visible height, so the target item's bottom meets the
        // bottom edge.
        layoutManager.scrollToPositionWithOffset(position + 1, visibleRectHeight);
        break;
      default: // 居中
        // Centring takes two steps: with a visible height of 1000 and a 200-tall item, this puts
        // its top at 500, then the posted runnable scrolls 100 more so its middle sits at 500.
        layoutManager.scrollToPositionWithOffset(position, visibleRectHeight / 2);
        recyclerView.post(new HalfViewScrollRunnable(this, position));
        break;
    }
  }
}
