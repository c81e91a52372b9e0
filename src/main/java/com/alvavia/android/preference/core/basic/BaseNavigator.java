/*
 * Context model that opens pages by URL through Dragon, using the context stored by onCreate. Each
 * forward call silently does nothing when that context is null, is not an Activity, or is
 * finishing or destroyed, or when the URL is empty.
 */
package com.alvavia.android.preference.core.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnotra.nav.Dragon;

public class BaseNavigator implements ContextLifecycle {

  protected Context context;

  private boolean isActivityContextDestroy(Context context) {
    if (context == null || !(context instanceof Activity)) {
      return true;
    }
    if (((Activity) context).isFinishing()) {
      return true;
    }
    return ((Activity) context).isDestroyed();
  }

  public void forward(String url) {
    forward(url, null);
  }

  public void forward(String url, Bundle bundle) {
    forward(url, bundle, -1);
  }

  public void forward(String url, Bundle bundle, int flags) {
    if (isActivityContextDestroy(context)) {
      return;
    }
    if (TextUtils.isEmpty(url)) {
      return;
    }
    Dragon dragon = Dragon.fromUrl(context, url);
    // Flags are applied only when positive; the default -1 leaves Dragon's own flags.
    if (flags > 0) {
      dragon.setFlags(flags);
    }
    if (bundle != null) {
      dragon.putExtras(bundle);
      dragon.start();
    } else {
      dragon.start();
    }
  }

  public void forwardForResult(String url, int requestCode) {
    forwardForResult(url, null, requestCode);
  }

  public void forwardForResult(String url, Bundle bundle, int requestCode) {
    if (isActivityContextDestroy(context)) {
      return;
    }
    if (TextUtils.isEmpty(url)) {
      return;
    }
    // The result variant takes no flags.
    Dragon dragon = Dragon.fromUrl(context, url);
    if (bundle != null) {
      dragon.putExtras(bundle);
      dragon.startForResult(requestCode);
    } else {
      dragon.startForResult(requestCode);
    }
  }

  @Override
  public void onCreate(Context context) {
    this.context = context;
  }
}
