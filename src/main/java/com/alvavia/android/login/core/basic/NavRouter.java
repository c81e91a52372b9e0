/*
 * Router that opens pages by url through Dragon, using the context given in onCreate. Both
 * navigate methods do nothing unless that context is an Activity that is neither finishing nor
 * destroyed and the url is non-empty.
 */
package com.alvavia.android.login.core.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnotra.nav.Dragon;

public class NavRouter implements IRouter {

  protected Context context;

  public NavRouter() {
  }

  public final void navigate(String url, Bundle bundle) {

    // only navigates from an activity that is still alive
    if (!(context instanceof Activity) || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
      return;
    }

    if (TextUtils.isEmpty(url)) {
      return;
    }

    Dragon dragon = Dragon.fromUrl(context, url);
    // The bundle only adds extras; both branches start the same navigation.
    if (bundle != null) {
      dragon.putExtras(bundle);
      dragon.start();
    } else {
      dragon.start();
    }
  }

  public final void navigateForResult(String url, int requestCode) {

    if (!(context instanceof Activity) || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
      return;
    }

    if (TextUtils.isEmpty(url)) {
      return;
    }
    // Unlike navigate, no extras can be attached; requestCode is passed to startForResult.
    Dragon.fromUrl(context, url).startForResult(requestCode);
  }

  @Override
  public final void onCreate(Context context) {
    // Until this runs, context is null and both navigate methods return early.
    this.context = context;
  }
}
