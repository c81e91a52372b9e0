/*
 * Wishlist-add callback that records the outcome under the home page with the given spm value. On
 * failure it also asks the handler to refresh the wishlist icon. On success it only logs, so the
 * icon is left as it is.
 */
package com.zalnotra.android.homepage.dinamic3.event;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.HashMap;

final class WishlistAddListener implements AriseWishlistManager.WishlistResultCallback {
   final HpEventHandler outerHandler;
   final String spm;
   final DXRuntimeContext runtimeContext;

   WishlistAddListener(final HpEventHandler outerHandler, final DXRuntimeContext runtimeContext, final String spm) {
      this.outerHandler = outerHandler;
      this.spm = spm;
      this.runtimeContext = runtimeContext;
   }

   @Override
   public final void onFailed(String errorCode, String errorMessage) {
      // Runs before tracking so the icon is refreshed even if building the tracking params fails.
      HpEventHandler.refreshWishListIconOnFailure(this.outerHandler, this.runtimeContext);
      HashMap params = new HashMap<>();
      // Only an exact "login_cancel" message gives that reason; anything else, including null,
      // becomes "other". For example, "network timeout" is recorded as "other". The error code is
      // not consulted.
      params.put("failReason", !"login_cancel".equals(errorMessage) ? "other" : "login_cancel");
      params.put("spm", this.spm);
      HomepageTracker.sendClickWithPage("page_home", "/homepage.homepage_wishlist.newarrival_wishlist_add_fail", params);
   }

   @Override
   public final void onSuccess(JSONObject result) {
      HashMap params = new HashMap<>();
      params.put("spm", this.spm);
      HomepageTracker.sendClickWithPage("page_home", "/homepage.homepage_wishlist.newarrival_wishlist_add_success", params);
   }
}
