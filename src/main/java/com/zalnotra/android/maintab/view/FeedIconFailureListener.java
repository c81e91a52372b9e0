/*
 * Failure listener for the Phenix load of ShopStreetTab's entry icon: it casts the event to
 * FailPhenixEvent, takes no action and returns true.
 */
package com.zalnotra.android.maintab.view;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;

/*package*/ final class FeedIconFailureListener implements IPhenixListener {

  @Override
  public final boolean onHappen(PhenixEvent event) {
    FailPhenixEvent failEvent = (FailPhenixEvent)event;
    // do nothing
    return true;
  }
}
