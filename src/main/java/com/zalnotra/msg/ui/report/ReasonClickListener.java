/*
 * Keeps the reason list single-choice: a click clears every item's checked flag, checks the item
 * at the position saved at bind time, then notifies the adapter's listener and redraws.
 */
package com.zalnotra.msg.ui.report;

import android.view.View;

import java.util.Iterator;

final class ReasonClickListener implements View.OnClickListener {

    final MessageReportAdatper adapter;

    final int position;

    final MessageReportAdatper.ReportItemHolder holder;

    ReasonClickListener(MessageReportAdatper adapter, int position, MessageReportAdatper.ReportItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Iterator iterator = this.adapter.reasons.iterator();

        while (iterator.hasNext()) {
            MessageReportAdatper.ImMessageReportItem reason = (MessageReportAdatper.ImMessageReportItem) iterator.next();
            reason.setChecked(false);
        }

        this.adapter.reasons.get(position).setChecked(true);
        // Called after the new flag is set, so the fragment's checkState sees the new selection
        // through getSelectedReason; the listener must have been set or this call throws.
        this.adapter.itemClickedListener.onClick(holder.itemView);
        // Rebinds every row so the previously checked row switches back to the unchecked drawable.
        this.adapter.notifyDataSetChanged();
    }

}
