/*
 * Discards the uncommitted temp data of each sheet row whenever the additional-detail sheet
 * closes, by cancel or after a successful confirm.
 */
package com.alvavia.android.trade.core.panel;

import android.content.DialogInterface;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.core.component.AdditionalDetailComponent;

import java.util.List;

final class SheetDismissListener implements DialogInterface.OnDismissListener {
    final AdditionalDetailPopup popup;

    SheetDismissListener(AdditionalDetailPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        AdditionalDetailComponent ac = this.popup.detailComponent;
        // Nothing to clear when no component or no sheet data is set.
        if (ac == null) {
            return;
        }
        List<Component> t = ac.getSheetData();
        if (t == null) {
            return;
        }
        for (Component c : t) {
            c.clearTempData();
        }
    }
}
