/*
 * Image-event handler that casts each event to SuccPhenixEvent and hands it to
 * DxListContainer.onBackgroundLoaded, returning false. The cast means it must only receive success
 * events.
 */
package com.zalnotra.aios.base.dinamic;

import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public final class DxListImageEventListener implements com.taobao.phenix.intf.event.a_2 {
  public final DxListContainer container;

  public DxListImageEventListener(DxListContainer container) {
    this.container = container;
  }

  @Override
  public final boolean onHappen(PhenixEvent event) {
    DxListContainer.onBackgroundLoaded(container, (SuccPhenixEvent) event);
    return false;
  }
}
