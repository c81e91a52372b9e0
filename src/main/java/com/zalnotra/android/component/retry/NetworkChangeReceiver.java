/*
 * Classifies the active connection as none, both, cellular only or Wi‑Fi only. On each
 * connectivity broadcast it can trigger an automatic retry on a RetryLayoutView, when the
 * connection comes back or switches between cellular and Wi‑Fi. The view registers this receiver
 * and may install a RetryViewListener; the receiver reads and updates that listener's view fields.
 * While no listener is set, broadcasts are ignored. The view also calls getNetworkType directly to
 * sample the state at attach and show time.
 */
package com.zalnotra.android.component.retry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

/**
 * 网络状态的广播接收器
 * 网络类型：0 无网络，1 蜂窝和WiFi同时连接，2 蜂窝数据，3 WiFi
 */

public final class NetworkChangeReceiver extends BroadcastReceiver {

  public static interface NetworkChangeListener {

  }
  private NetworkChangeListener listener;

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (listener != null) {
      int networkType = getNetworkType(context);
      //对网络状态进行监听
      RetryViewListener retryViewListener = (RetryViewListener) listener;
      // Work happens when the new type differs from the stored one, or when the stored type still
      // differs from the type sampled at attach.
      if (networkType != retryViewListener.view.networkType || retryViewListener.view.networkTypeOnAttach != retryViewListener.view.networkType) {
        // Auto retry fires only for three changes: cellular-only to Wi‑Fi-only, the reverse, or
        // none to any connection. For example, stored 3 and new 2 retries, while stored 1 and new
        // 2 only updates the stored type.
        if ((networkType == 2 && retryViewListener.view.networkType == 3) ||
                (networkType == 3 && retryViewListener.view.networkType == 2) ||
                (networkType != 0 && retryViewListener.view.networkType == 0)) {
          // 确保当前页面没有处于重试过程中并且可见，才进行自动重试
          if (!retryViewListener.view.retrying && retryViewListener.view.getVisibility() == View.VISIBLE) {
            // 网络恢复或切换时，执行自动重试逻辑
            retryViewListener.view.tryRetry(retryViewListener.view.retryListener, RetryMode.AUTO_ON_CONNECTED);
          }
        }
        // 若当前网络状态与上一次网络状态不同，则进行更新
        retryViewListener.view.networkType = networkType;
      }
    }
  }

  public static int getNetworkType(Context context) {
    if (null == context) {
      return 0;
    }
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (null != connectivityManager) {
      int sdk = Build.VERSION.SDK_INT;
      try {
        // From API 29 the receiver checks the active network's capabilities, where transport 0 is
        // cellular and 1 is Wi‑Fi. Older releases query the Wi‑Fi and mobile NetworkInfo objects
        // separately.
        if (sdk >= 29) {
          NetworkCapabilities networkCapabilities = null;
          Network activeNetwork = connectivityManager.getActiveNetwork();
          networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
          if (networkCapabilities != null) {
            if (networkCapabilities.hasTransport(0) && networkCapabilities.hasTransport(1)) {
              return 1;
            }
            if (networkCapabilities.hasTransport(0) && !networkCapabilities.hasTransport(1)) {
              return 2;
            }
            if (!networkCapabilities.hasTransport(0) && networkCapabilities.hasTransport(1)) {
              return 3;
            }
          }
        } else {
          NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
          NetworkInfo dataNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
          // Both infos must be non-null, otherwise the result falls through to 0.
          if (wifiNetworkInfo != null && dataNetworkInfo != null) {
            if (wifiNetworkInfo.isConnected() && dataNetworkInfo.isConnected()) {
              return 1;
            }
            if (wifiNetworkInfo.isConnected() && !dataNetworkInfo.isConnected()) {
              return 3;
            }
            if (!wifiNetworkInfo.isConnected() && dataNetworkInfo.isConnected()) {
              return 2;
            }
          }
        }
      } catch (Exception e) {
        e.getMessage();
      }
    }
    return 0;
  }

  public static Boolean isNetworkAvailable(Context context) {
    int networkType = getNetworkType(context);
    // Any of the three connected types counts as available, including both transports at once.
    if (networkType == 1 || networkType == 2 || networkType == 3) {
      return true;
    }
    return false;
  }

  /**
   * 注册监听器
   *
   * @param listener 监听器
   */
  public final void setListener(NetworkChangeListener listener) {
    // onReceive casts the listener to RetryViewListener, so only that type works here.
    this.listener = listener;
  }
}
