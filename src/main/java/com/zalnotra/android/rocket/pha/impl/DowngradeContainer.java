/*
 * A page container whose openUrl leaves the current screen and reopens the url as a plain page. It
 * prefers an embedded original_url target, adds lazpha_download=true, reports the match event,
 * then finishes the activity and starts the new route. It shows no options menu and has no
 * navigation bar handler.
 */
package com.zalnotra.android.rocket.pha.impl;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnotra.android.rocket.pha.core.phacontainer.AbstractPHAContainer;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;
import com.zalnotra.nav.Dragon;
import com.zalnotra.nav.extra.AbTestHelper;

final class DowngradeContainer extends AbstractPHAContainer {
  public DowngradeContainer(AppCompatActivity activity) {
    super(activity);
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu) {
  }

  @Override
  public final IPHAContainer.INavigationBarHandler getNavigationBarHandler() {
    return null;
  }

  @Override
  public final void openUrl(Context context, String url, boolean isPageExist) {
    // The static flag is set before any parsing, so it stays true even when the url is not
    // hierarchical or an exception is caught.
    RocketPhaManifestHelper.downgrading = true;
    try {
      Uri uri = Uri.parse(url);
      // The decoded original_url replaces the given url, e.g. a?original_url=b%3Fx opens
      // b?x&lazpha_download=true.
      String originalUrl = uri.getQueryParameter("original_url");
      if (!TextUtils.isEmpty(originalUrl)) {
        url = originalUrl;
        uri = Uri.parse(url);
      }
      // Starts a query string with "?" when the url has none, otherwise appends with "&".
      if (uri != null && uri.isHierarchical()) {
        String realUrl;
        if (uri.getQuery() == null) {
          realUrl = url + "?" + "lazpha_download";
        } else {
          realUrl = url + "&" + "lazpha_download";
        }
        realUrl = realUrl + "=true";
        Uri realUri = Uri.parse(realUrl);
        RocketPhaManifestHelper.reportMatchEvent(realUri, "pha_open_downgrade");
        AbTestHelper.resolvePhaMatch(realUrl, false, true);
        ((AppCompatActivity) context).finish();
        Dragon.fromUrl(context, realUrl).start();
      }
    } catch (Exception e) {
      e.toString();
    }
  }
}
