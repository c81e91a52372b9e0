/*
 * Handles the confirm button of the additional-detail bottom sheet. It commits each sheet row's
 * temp data and then posts a queued engine event carrying the detail component; it never dismisses
 * the sheet itself.
 */
package com.alvavia.android.trade.core.panel;

import android.content.Context;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.design.bottom.LazBottomSheet;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;

import java.util.List;

final class SheetConfirmListener implements LazBottomSheet.OnSheetActionListener {

  final AdditionalDetailPopup popup;

  SheetConfirmListener(AdditionalDetailPopup popup) {
    this.popup = popup;
  }

  @Override
  public void onAction(LazBottomSheet dialog) {
    List<Component> t = this.popup.detailComponent.getSheetData();
    // With no sheet data nothing is committed and no event is posted.
    if (t == null) {
      return;
    }
    for (Component c : t) {
      c.tempDataWriteToOfficial();
    }
    EventCenter ec = this.popup.engine.getEventCenter();
    Context context = this.popup.engine.getContext();
    LazEvent.Builder b = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80003, context);
    b.setData(this.popup.detailComponent);
    // Queued rather than sent at once; the popup's intercept later decides from the component
    // status whether to close.
    ec.postQueued(b.build());
  }
}
