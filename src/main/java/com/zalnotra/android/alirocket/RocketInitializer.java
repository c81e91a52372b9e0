/*
 * Configures the RocketContainer singleton in two once-only stages, each guarded by its own
 * AtomicBoolean. init calls initBaseImpl first on every call; that stage installs the config, the
 * client, an optional web view handler and a g_2 intercept handler. init then sets a c_2 log
 * config and calls initPha, on its first successful run only.
 */
package com.zalnotra.android.alirocket;

import android.taobao.windvane.cache.g_2;

import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.alirocket.impl.SslErrorClient;
import com.zalnotra.android.alirocket.impl.RocketConfigImpl;
import com.zalnotra.android.lazadarocket.impl.LazRocketWebViewImpl;
import com.zalnotra.android.rocket.RocketContainer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RocketInitializer {
  private static volatile RocketInitializer instance;
  private static final String logTag = RocketInitializer.class.getSimpleName();

  private RocketInitializer() {
  }

  public static RocketInitializer getInstance() {
    if (instance == null) {
      synchronized (RocketInitializer.class) {
        if (instance == null) {
          instance = new RocketInitializer();
        }
      }
    }
    return instance;
  }

  /**
   * Static and never cleared in this class, so the initPha setup runs at most once.
   */
  private static volatile AtomicBoolean initialized = new AtomicBoolean(false);

  public final void init(LazRocketWebViewImpl rsWebViewHandle) {
    if (c_2.q()) {
      c_2.g(logTag, "initAll");
    }
    //先完成基础配置的初始化。
    initBaseImpl(rsWebViewHandle);
    // get() gives a fast exit; compareAndSet then lets only one racing caller go on to initPha.
    if (initialized.get()) {
      c_2.k(logTag, "init get-return");
      return;
    } else {
      if (initialized.compareAndSet(false, true)) {
        RocketContainer.getInstance().setLogConfig(new c_2());
        RocketContainer.getInstance().initPha();
      } else {
        c_2.k(logTag, "init compareAndSet-return");
        return;
      }
    }
    c_2.g(logTag, "init done");
  }

  private static volatile AtomicBoolean baseInitialized = new AtomicBoolean(false);

  /**
   * Since init calls this every time, only the handle from the first call is used; later handles
   * are ignored, and a null first handle leaves no web view handler set.
   */
  public final synchronized void initBaseImpl(LazRocketWebViewImpl rsWebViewHandle) {
    if (baseInitialized.get()) {
      c_2.k(logTag, "initBaseImpl get-return");
      return;
    } else {
      if (baseInitialized.compareAndSet(false, true)) {
        RocketContainer.getInstance().setConfig(new RocketConfigImpl());
        RocketContainer.getInstance().setRocketClient(new SslErrorClient());
        if (rsWebViewHandle != null) {
          RocketContainer.getInstance().setRocketWebViewHandler(rsWebViewHandle);
        }
        RocketContainer.getInstance().setWebViewInterceptHandler(new g_2());
        c_2.p(logTag, "initBaseImpl done,webViewHandle:" + rsWebViewHandle);
      } else {
        c_2.k(logTag, "initBaseImpl compareAndSet-return");
      }
    }

  }
}
