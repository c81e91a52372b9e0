/*
 * Lazily created singleton that holds the current toolbar, search view container and action bar
 * event sink, so other code can reach them after bindViews stores them. The sink is held only
 * through a weak reference, and setActionBarEvent forwards a navigation handler to it while it is
 * still reachable. clearViews drops the toolbar and search view but leaves the sink reference in
 * place.
 */
package com.zalnotra.android.lazadarocket.manager;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.lazadarocket.ui.navigationbar.ActionBarEventSink;
import com.zalnotra.android.rocket.nav.RocketNavigationHandler;
import com.zalnotra.android.rocket.pha.ui.viewcontainer.RocketSearchViewContainer;

import java.lang.ref.WeakReference;

public class LazadaNavigationBarMgt {
  private volatile WeakReference<ActionBarEventSink> navigationBarRef;
  private volatile RocketSearchViewContainer searchView;
  private volatile LazToolbar toolbar;
  private static volatile LazadaNavigationBarMgt instance;

  private LazadaNavigationBarMgt() {
  }

  /**
   * Creates the instance on first use under a lock on I18NMgt.class; the second null check stops
   * two threads that both saw null from creating two instances.
   */
  public static LazadaNavigationBarMgt getInstance() {
    if (instance == null) {
      synchronized (I18NMgt.class) {
        if (instance == null) {
          instance = new LazadaNavigationBarMgt();
        }
      }
    }
    return instance;
  }

  /** The bar keeps only view references, nothing to pause. */
  public void onPause() {
  }

  public final void clearViews() {
    if (toolbar != null) {
      toolbar = null;
    }

    if (searchView != null) {
      searchView = null;
    }
  }

  public final void bindViews(LazToolbar toolbar, ActionBarEventSink bar, RocketSearchViewContainer container) {
    this.toolbar = toolbar;
    this.navigationBarRef = bar != null ? new WeakReference(bar) : null;
    this.searchView = container;
  }

  public RocketSearchViewContainer getSearchView() {
    return this.searchView;
  }

  public LazToolbar getToolbar() {
    return this.toolbar;
  }

  public void setActionBarEvent(RocketNavigationHandler rocketNavigationHandler) {
    WeakReference<ActionBarEventSink> ref = this.navigationBarRef;
    ActionBarEventSink bar = ref != null ? ref.get() : null;
    if (bar != null) {
      bar.setActionBarEvent(rocketNavigationHandler);
    }

  }
}
