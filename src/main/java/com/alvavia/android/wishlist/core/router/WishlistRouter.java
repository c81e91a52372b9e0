/*
 * Opens app pages from URLs through Dragon navigation; each method does nothing when the context
 * is null or the URL is empty.
 */
package com.alvavia.android.wishlist.core.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnotra.android.trade.kit.core.router.LazBasicRouter;
import com.zalnotra.nav.Dragon;

import java.util.Map;

public final class WishlistRouter extends LazBasicRouter {
  @Override
  public final void dispatch(Context context, Bundle extras, String url, int requestCode) {
    if (context == null || TextUtils.isEmpty(url)) {
      return;
    }
    // extras is not applied here; only the URL and the request code reach the navigation.
    Dragon.fromUrl(context, url).startForResult(requestCode);
  }

  public final void openUrl(Context context, Bundle extras, String url) {
    if (context == null || TextUtils.isEmpty(url)) {
      return;
    }

    Dragon dragon = Dragon.fromUrl(context, url);

    if (extras != null) {
      dragon.putExtras(extras);
      dragon.start();
    } else {
      dragon.start();
    }
  }

  public final void openHome(Context context) {
    final String spmB = "a2a4p";
    final String spmC = "wishlist";
    final String targetSpmC = "empty_list";

    // With these constants the query becomes spm=a2a4p.wishlist.empty_list.1, appended after
    // tab=HOME.
    String url = "app://native.m.shop.example/maintab?tab=HOME&"
        + String.format("spm=%s.%s.%s.1", spmB, spmC, targetSpmC);
    openUrl(context, null, url);
  }

  public final void openWithSpm(Context context, String url, String spmC, Map params) {
    if (context != null && !TextUtils.isEmpty(url)) {
      Dragon dragon = Dragon.fromUrl(context, url);
      if (!TextUtils.isEmpty(spmC)) {
        // The spmC value itself becomes the spm query parameter, unlike openHome, which builds a
        // four-part value.
        dragon.appendQueryParameter("spm", spmC);
      }

      dragon.start();
    }
  }
}
