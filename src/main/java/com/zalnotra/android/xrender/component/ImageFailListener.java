/*
 * Handles a failed image load for an ImageComponent by calling the owner's dispatchLoad, and
 * returns true for every event it receives.
 */
package com.zalnotra.android.xrender.component;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;

final class ImageFailListener implements com.taobao.phenix.intf.event.a_2 {

  final ImageComponent owner;

  ImageFailListener(ImageComponent owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onHappen(PhenixEvent failEvent) {
    // The event is expected to be a FailPhenixEvent; any other type would throw ClassCastException
    // here.
    FailPhenixEvent event = (FailPhenixEvent) failEvent;
    owner.dispatchLoad();
    return true;
  }

}
