/*
 * Owns the page-level services of one detail page: a router, an event bus manager, a tracking
 * dispatcher, an alarm reporter, a performance monitor and a load-state tracker, all created once
 * and handed out by getters. When the context's activity is a LifecycleOwner, the manager observes
 * that lifecycle and forwards pause, resume, stop and destroy to the event bus manager. On destroy
 * it also detaches the detail presenter, unregisters itself and clears the cached context
 * parameters of the activity.
 */
package com.alvavia.android.pdp.core;

import com.zalnotra.android.pdp.module.performance.LoadStateTracker;
import android.taobao.windvane.jsbridge.api.c_2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.core.eventbus.EventBusManager;
import com.alvavia.android.pdp.core.eventbus.IEventBusManager;
import com.alvavia.android.pdp.core.router.BasicRouter;
import com.alvavia.android.pdp.core.router.ImageGalleryRouter;
import com.alvavia.android.pdp.tracking.TrackingEventDispatcher;
import com.zalnotra.android.chameleon.util.ContextParamCache;
import com.zalnotra.android.pdp.module.performance.PerformanceMonitor;
import com.zalnotra.android.pdp.monitor.PdpAlarmReporter;
import com.zalnotra.android.pdp.track.PageUriSpmInfo;

public class PageManager implements IPageManager, LifecycleObserver {
  private LifecycleOwner lifecycleOwner;

  public IPageContext mPageContext;
  public BasicRouter mRouterEngine;
  private TrackingEventDispatcher tracker;
  private PdpAlarmReporter monitor;
  private PerformanceMonitor performanceMonitor;
  public IEventBusManager mEventBusManager;
  private final LoadStateTracker loadTracker = new LoadStateTracker();

  /**
   * A null context is rejected up front, because every service below is built from it.
   */
  public PageManager(IPageContext pageContext) {
    mPageContext = pageContext;
    if (mPageContext == null) {
      throw new NullPointerException("mPageContext can not be null");
    }
    // Lifecycle events reach this object only when the activity is a LifecycleOwner; otherwise no
    // annotated callback is invoked by a lifecycle.
    if (mPageContext.getActivity() instanceof LifecycleOwner) {
      lifecycleOwner = (LifecycleOwner) mPageContext.getActivity();
      lifecycleOwner.getLifecycle().addObserver(this);
    }
    mRouterEngine = new ImageGalleryRouter(mPageContext);
    mEventBusManager = new EventBusManager(mPageContext);
    // getPdpUrl is evaluated once here, so the dispatcher receives the url computed from whatever
    // deep-link parameters and presenter the context holds at construction.
    tracker =
        new TrackingEventDispatcher(new PageUriSpmInfo(mPageContext.getPdpUrl(), mPageContext), mPageContext);
    // The alarm reporter is built around the shared JsBridgeEventNames instance.
    monitor = new PdpAlarmReporter(android.taobao.windvane.jsbridge.api.JsBridgeEventNames.getInstance());
    performanceMonitor = new PerformanceMonitor();
  }

  @Override
  public final BasicRouter getRouter() {
    return mRouterEngine;
  }

  @Override
  public final PerformanceMonitor getPerformanceMonitor() {
    return performanceMonitor;
  }

  @Override
  public final LoadStateTracker getLoadTracker() {
    return loadTracker;
  }

  @Override
  public final IEventBusManager getEventBusManager() {
    return mEventBusManager;
  }

  @Override
  public final TrackingEventDispatcher getTrackingManager() {
    return tracker;
  }

  @Override
  public final PdpAlarmReporter getMonitor() {
    return monitor;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy() {
    // The event bus manager is shut down before the presenter is detached and the observer
    // removed.
    if (mEventBusManager != null) {
      mEventBusManager.onDestroy();
    }

    if (mPageContext.getSilkRoadDetailPresenter() != null) {
      mPageContext.getSilkRoadDetailPresenter().detachView();
    }
    // A failure to remove the observer is reported rather than thrown, so the context cache below
    // is still cleared.
    if (lifecycleOwner != null) {
      try {
        lifecycleOwner.getLifecycle().removeObserver(this);
      } catch (Exception ex) {
        MrvLogger.reportException("pdp", "PageManager.onDestroy", ex);
      }
    }
    ContextParamCache.clearContext(mPageContext.getActivity());
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause() {
    if (mEventBusManager != null) {
      mEventBusManager.onPause();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {
    if (mEventBusManager != null) {
      mEventBusManager.onResume();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onStop() {
    if (mEventBusManager != null) {
      mEventBusManager.onStop();
    }
  }
}
