/*
 * Handles a successful image load for a promotion button by hiding the text placeholder, if there
 * is one, and tagging the image true. bindImage later reads that tag to hide the placeholder at
 * once when the same URL is bound again.
 */
package com.zalnotra.android.search.srp.promotionfilter;

import android.view.View;
import android.widget.TextView;

import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

final class ImageSuccessListener implements com.taobao.phenix.intf.event.a_2 {

  ImageSuccessListener(TextView replaceTextView, TUrlImageView downloadHookImageView) {
    this.placeholderView = replaceTextView;
    this.imageView = downloadHookImageView;
  }

  final View placeholderView;
  final TUrlImageView imageView;

  @Override
  public final boolean onHappen(PhenixEvent phenixEvent) {
    if (placeholderView != null) {
      placeholderView.setVisibility(View.GONE);
    }
    imageView.setTag(true);
    return true;
  }
}
