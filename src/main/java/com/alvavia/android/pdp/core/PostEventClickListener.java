/*
 * Posts a SkuStateEvent built with false and an empty string to the shared EventCenter2 on each
 * click, whatever view was clicked.
 */
package com.alvavia.android.pdp.core;

import android.view.View;

import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.eventcenter.SkuStateEvent;

final class PostEventClickListener implements View.OnClickListener {
  @Override
  public void onClick(View view) {
      EventCenter2.getInstance().post(new SkuStateEvent(false, ""));
    }
}
