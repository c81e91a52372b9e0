/*
 * Decides whether, and when, to refresh the cart silently in the background, based on an A/B flag
 * and on whether the app was entered from a push link. preRequest reads the flag once into the
 * static AppUtils.traceTag field and reads a push state from getPushState. It then refreshes at
 * once, after a random delay on a background thread, or not at all. Finally it records a tracking
 * event with both values. Every path that refreshes goes through directRequest, which needs a
 * network connection and a logged-in user. Exceptions in preRequest are reported, not rethrown.
 */
package com.alvavia.android.trade.shopping.contract.prerequest;

import android.net.Uri;
import android.text.TextUtils;

import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.trade.core.track.TradeTracker;
import com.alvavia.android.trade.shopping.structure.CartRepo;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.retry.NetworkChangeReceiver;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.traffic.TrafficTracker;

import java.util.HashMap;
import java.util.Random;

public final class CartPreRequestManager {
  public static void preRequest() {
    try {
      MrvLogger.logDebug("CartPreRequestManager", "handleCartCacheRenderData preRequest");
      // Values are documented on getPushState: negative means non-push or unknown, positive means
      // push.
      int pushState = getPushState();
      // the A/B value is looked up once and cached
      if (androidx.savedstate.AppUtils.traceTag == null) {
        androidx.savedstate.AppUtils.traceTag =
            AbTestHelper.resolveAbValue(
                "trade", "ignore_cart_pre_request_from_push", "", "flag", "a", true, true);
      }
      String abValue = androidx.savedstate.AppUtils.traceTag;
      // With "a", every entry refreshes at once. With "b", only pushState < 0 refreshes. With "c",
      // push entries (pushState > 0) are delayed and all others refresh at once. A null or any
      // other value skips the request but is still tracked below.
      if (!TextUtils.equals(abValue, "a")) {
        if (TextUtils.equals(abValue, "b")) {
          // Approach 2: immediate request except *push
          if (pushState < 0) {
            directRequest();
          } // else ignore push-request
        } else if (TextUtils.equals(abValue, "c")) {
          // Approach 3: delayed request only for *push
          if (pushState > 0) {
            // The delay is uniform in 0 to 59,999 ms. For example, 42000 runs the refresh about 42
            // s later on a background thread.
            int delayTime = new Random().nextInt(60 * 1000);
            MrvLogger.logDebug(
                "CartPreRequestManager", "handleCartCacheRenderData delayTime: " + delayTime);
            TaskExecutor.postBgDelayed(
                delayTime,
                new Runnable() {
                  @Override
                  public final void run() {
                    CartPreRequestManager.delayedRequest();
                  }
                });
          } else {
            directRequest();
          }
        }
      } else {
        // Approach 1: immediate request
        directRequest();
      }
      // Runs after whichever branch was taken, including the one where no request is made.
      trackPreRequest(pushState, abValue);
    } catch (Exception e) {
      MrvLogger.reportException(
          "CartPreRequestManager",
          "CartPreRequestManager.handleCartCacheRenderData", e);
    }
  }

  /**
   * -3: no url <br>
   * -2: exception <br>
   * -1: non_push <br>
   * 1: push <br>
   * 2: push_url
   */
  private static int getPushState() {
    // The spm check runs before pushtag, so a URI matching both returns 1.
    Uri url = TrafficTracker.getInstance().getEntryForwardUri();
    if (url == null) {
      return -3;
    } else {
      try {
        // The whole URI string is percent-decoded once and parsed again before the query
        // parameters are read.
        url = Uri.parse(Uri.decode(url.toString()));
        String spm = url.getQueryParameter("spm");
        // For example, spm "a.push.b" gives 1. An empty or missing spm falls through to the
        // pushtag check.
        if (!TextUtils.isEmpty(spm) && spm.contains(".push.")) {
          return 1;
        }
        // A missing pushtag parameter counts as false, which leads to -1.
        boolean pushtag = url.getBooleanQueryParameter("pushtag", false);
        if (pushtag) {
          return 2;
        } // else go on
      } catch (Throwable e) {
        MrvLogger.reportException(
            "CartPreRequestManager",
            "CartPreRequestManager.isPushUri" + " getMedusaContent error: " + e.getMessage(),
            e);
        return -2;
      }
    }
    return -1;
  }

  private static void trackPreRequest(int pushState, String abValue) {
    // The entry URI is read again here. A missing URI is stored as a null "url" value.
    Uri uri = TrafficTracker.getInstance().getEntryForwardUri();
    HashMap<String, String> map = new HashMap<>();
    if (androidx.savedstate.AppUtils.traceTag == null) {
      androidx.savedstate.AppUtils.traceTag =
          AbTestHelper.resolveAbValue(
              "trade", "ignore_cart_pre_request_from_push", "", "flag", "a", true, true);
    }
    // Holds the same cached field that preRequest read into abValue, so "ignorePush" and "abValue"
    // carry the same flag.
    map.put("ignorePush", androidx.savedstate.AppUtils.traceTag);
    map.put("url", uri == null ? null : uri.toString());
    map.put("isPushUrl", String.valueOf(pushState));
    map.put("isLogin", String.valueOf(LoginHelper.isLoggedIn()));
    map.put("abValue", abValue);
    TradeTracker.trackCustomEvent(
        "cart_pre_request", 19999, "/arise_trade.cart_pre_request.check", "0", map);
    MrvLogger.logDebug("CartPreRequestManager", "trackCartPreRequest" + '\n' + map);
  }

  /** delayed request */
  static void delayedRequest() {
    // The delayed path applies the network and login checks when it runs, not when it was
    // scheduled.
    directRequest();
  }

  /** immediate request */
  private static void directRequest() {
    new NetworkChangeReceiver();
    String log;
    // Both conditions are required. Otherwise nothing is refreshed and only the reason is logged.
    if (NetworkChangeReceiver.isNetworkAvailable(LazGlobal.application)
        && LoginHelper.isLoggedIn()) {
      // The refresh result is not observed here.
      CartRepo.refreshCartSilently("preload", null);
      log = "handleCartCacheRenderData direct request";
    } else {
      log = "handleCartCacheRenderData no network || not login";
    }
    MrvLogger.logDebug("CartPreRequestManager", log);
  }
}
