/*
 * Supplies the normal fans page layout to BaseFansPage and keeps all of its other behavior
 * unchanged.
 */
package com.zalnotra.live.fans.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaldelio.android.R;

public final class NormalFansPage extends BaseFansPage {
  public NormalFansPage(@NonNull Context context) {
    super(context);
  }

  @Override protected int getLayoutResId() {
    return R.layout.layout_normal_fans_page;
  }
}
