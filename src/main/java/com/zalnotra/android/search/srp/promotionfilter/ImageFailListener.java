/*
 * Handles a failed image load for a promotion button by hiding the image and tagging it false, so
 * bindImage will not treat that URL as already loaded.
 */
package com.zalnotra.android.search.srp.promotionfilter;

import android.view.View;

import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

final class ImageFailListener implements com.taobao.phenix.intf.event.a_2 {

  ImageFailListener(TUrlImageView downloadHookImageView) {
    this.imageView = downloadHookImageView;
  }

  final TUrlImageView imageView;

  @Override
  public final boolean onHappen(PhenixEvent phenixEvent) {
    imageView.setVisibility(View.GONE);
    imageView.setTag(false);
    return true;
  }
}
