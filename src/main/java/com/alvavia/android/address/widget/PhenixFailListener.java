/*
 * Failure handler for the left-icon image request. It casts the event to a failure event and
 * returns false, taking no other action.
 */
package com.alvavia.android.address.widget;

import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.a_2;

final class PhenixFailListener
    implements a_2
{
  @Override
  public final boolean
  onHappen(PhenixEvent event)
  {
    final FailPhenixEvent failure = (FailPhenixEvent) event;
    return false;
  }
}
