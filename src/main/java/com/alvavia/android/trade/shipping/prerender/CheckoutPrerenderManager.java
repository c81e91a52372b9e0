/*
 * Drives the pre-rendered checkout page. loadPrerender gets a snapshot from the local cache
 * manager. renderPrerenderPage combines it with cart components and SKU data, using the launching
 * Bundle and the presenter, through CheckoutPredictionHelper.buildPredictionPage, and posts
 * rendering to the UI thread. When the snapshot asks for it, a second snapshot is read from local
 * storage on a background thread and rendered again. saveToLocalCache hands a live page to the
 * cache manager for asynchronous saving.
 */
package com.alvavia.android.trade.shipping.prerender;

import android.os.Bundle;
import android.text.TextUtils;

import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.core.thread.BackgroundTaskRunner;
import com.alvavia.android.trade.shipping.CheckoutPresenter;
import com.alvavia.android.trade.shipping.structure.LazCheckoutPageStructure;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * <p>结算页面预渲染管理类</p>
 */
public final class  CheckoutPrerenderManager {

  private CheckoutPresenter presenter;
  /**
   * LazCheckoutPageStructure本地缓存
   */
  private CheckoutPredictionLocalCacheManager localCache;


  /**
   * Process-wide map from a carrierToShipping key to a CartReusableEntity; entries are only looked
   * up here, never added or removed.
   */
  public static ConcurrentHashMap reusableEntities = new ConcurrentHashMap();

  private boolean fullMode = false;

  public CheckoutPrerenderManager(CheckoutPresenter checkoutPresenter, boolean fullMode, String cacheKey) {
    this.presenter = checkoutPresenter;
    if (localCache != null) {
      localCache.markUnsaved();
    }
    final CountDownLatch countDownLatch = new CountDownLatch(1);
    this.fullMode = fullMode;
    // Each manager gets its own cache manager, built from fullMode and cacheKey.
    this.localCache = new CheckoutPredictionLocalCacheManager(fullMode,cacheKey);
  }

  public final void renderPrerenderPage(Bundle bundle, final LazCheckoutLocalEntity pageStructure) {
    final LastPageDataEntity lastPageDataEntity = new LastPageDataEntity();
    if (bundle != null) {
      // Cart components are used only when the Bundle carries a non-empty carrierToShipping key
      // that has an entry; otherwise the first ship-by is dropped from the page.
      String carrierToShipping = bundle.getString("carrierToShipping");
      if (!TextUtils.isEmpty(carrierToShipping)) {

        CartReusableEntity cartReusableEntity = (CartReusableEntity) reusableEntities.get(carrierToShipping);
        if (cartReusableEntity != null) {
          lastPageDataEntity.cartReusableEntity = cartReusableEntity;
          MrvLogger.logDebug("com.alvavia.android.trade.shipping.prerender.c", "cartReusableEntities use " + carrierToShipping);
        }
      }
    }
    lastPageDataEntity.skuData = presenter.getExtJson(ComponentTag.SKU_PLACE_HOLDER.desc);
    final LazCheckoutPageStructure finalPredictionPage = CheckoutPredictionHelper.buildPredictionPage(presenter.getEngine(), pageStructure, localCache, lastPageDataEntity);
    if (finalPredictionPage == null) {
      return;
    }
    Runnable uiTask = new Runnable() {
      @Override
      public void run() {
        // The activity is checked when the posted task runs, not when it is posted; true is passed
        // to renderPage for this placeholder page.
        if (!presenter.lazShippingToolPresenter.getParentActivity().isDestroyed()) {
          presenter.renderPage(finalPredictionPage, true);
        }
      }
    };

    // Any exception from posting is swallowed, and the placeholder page is then not shown.
    try {
      TaskExecutor.postUi(uiTask);
    } catch (Exception e) {
      // do nothing
    }

  }

  public final boolean isFullMode(){
    return fullMode;
  }

  public final void loadPrerender(final Bundle bundle) {
    //读取缓存
    LazCheckoutLocalEntity prerenderPage = localCache.loadOrCreateEntity(presenter.getEngine());
    //渲染缓存内数据
    renderPrerenderPage(bundle, prerenderPage);
    //需要时再从本地读取缓存的上张预渲染页面
    if (prerenderPage.isNeedReadLocal) {
      // Runs renderPrerenderPage off the main thread, which still posts its UI work, so this path
      // can lead to a second renderPage call after the first.
      BackgroundTaskRunner.execute(new Runnable() {
        @Override
        public void run() {
          //读取缓存
          LazCheckoutLocalEntity localEntity = localCache.readLocalEntity();
          if (localEntity == null) {
            return;
          }
          //渲染缓存内数据
          renderPrerenderPage(bundle, localEntity);
        }
      });
    }
  }

  final public void saveToLocalCache(LazCheckoutPageStructure pageStructure) {
    if (localCache != null) {
      localCache.saveCacheAsync(pageStructure);
    }

  }
}
