/*
 * Callback for a failed image load: it hides the given RatioImageView with View.GONE, so the view
 * takes no space, and it returns true whatever the event contains.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.view.View;

import com.taobao.android.pissarro.view.RatioImageView;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;

final class ImageFailListener implements com.taobao.phenix.intf.event.a_2 {
  final RatioImageView imageView;

  ImageFailListener(RatioImageView imageView) {
    this.imageView = imageView;
  }

  @Override
  public final boolean onHappen(PhenixEvent event) {
    FailPhenixEvent fe = (FailPhenixEvent) event;
    imageView.setVisibility(View.GONE);
    return true;
  }
}
