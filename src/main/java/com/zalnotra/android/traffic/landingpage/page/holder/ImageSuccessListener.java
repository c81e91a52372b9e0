/*
 * Callback for a successful image load: it sets the target RatioImageView's ratio from the loaded
 * bitmap's shape and then shows the drawable. A null event or drawable leaves the view untouched,
 * and true is returned either way.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import com.taobao.android.pissarro.view.RatioImageView;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

final class ImageSuccessListener implements com.taobao.phenix.intf.event.a_2 {
  final RatioImageView imageView;

  ImageSuccessListener(RatioImageView imageView) {
    this.imageView = imageView;
  }

  @Override
  public final boolean onHappen(PhenixEvent event) {
    SuccPhenixEvent succPhenixEvent = (SuccPhenixEvent) event;
    if (succPhenixEvent != null && succPhenixEvent.getDrawable() != null) {
      // Width over height, with 1.0F forcing float division; for example, a 30x14 bitmap gives
      // about 2.14 rather than the integer 2.
      float ratio = succPhenixEvent.getDrawable().getBitmap().getWidth() * 1.0F / succPhenixEvent.getDrawable().getBitmap().getHeight();
      imageView.setOrientation(1);
      imageView.setRatio(ratio);
      imageView.setImageDrawable(succPhenixEvent.getDrawable());
    }
    return true;
  }
}
