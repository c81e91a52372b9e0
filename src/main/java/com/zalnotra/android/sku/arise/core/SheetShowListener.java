/*
 * Runs each time the PDP SKU dialog appears. It first forwards onShow to the panel listener when
 * one exists. Behind an A/B flag, it then makes the dialog's decor view draggable. A long enough
 * downward drag closes the panel, and a shorter one snaps it back. The drag state lives in the
 * owning sheet's touchDownX, touchDownY and lastTapTime fields.
 */
package com.zalnotra.android.sku.arise.core;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import com.zalnotra.android.sku.utils.AbTestFlags;
import com.zaldelio.android.R;

final class SheetShowListener implements DialogInterface.OnShowListener {
    final ArisePdpSkuPanelSheet pdpSkuSheet;

    SheetShowListener(ArisePdpSkuPanelSheet pdpSkuSheet) {
        this.pdpSkuSheet = pdpSkuSheet;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        if(pdpSkuSheet.panelContext != null && pdpSkuSheet.panelContext.getSkuPanelListener() != null) {
            pdpSkuSheet.panelContext.getSkuPanelListener().onShow();
        }
        if(AbTestFlags.isSkuPanelUpdate()) {
            final View contentView = pdpSkuSheet.dialog.getWindow().getDecorView();
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // touchDownX keeps the view's resting Y, and touchDownY keeps the
                            // offset from finger to view; with the view at 200 and the finger at
                            // rawY 900 they become 200 and -700.
                            pdpSkuSheet.touchDownX = contentView.getY();
                            pdpSkuSheet.touchDownY = contentView.getY() - motionEvent.getRawY();
                            pdpSkuSheet.lastTapTime = System.currentTimeMillis();
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // A move is applied only when the new Y lands below the resting Y, so
                            // the sheet can be pulled down but never above where it started;
                            // continuing the example, rawY 1000 puts it at 300, while rawY 850
                            // gives 150 and is ignored.
                            if(motionEvent.getRawY() + pdpSkuSheet.touchDownY > pdpSkuSheet.touchDownX) {
                                contentView.animate()
                                        .y(motionEvent.getRawY() + pdpSkuSheet.touchDownY)
                                        .setDuration(0)
                                        .start();
                            }
                            return true;
                        case MotionEvent.ACTION_UP:
                            // d is how far the sheet has been dragged down; the panel closes on a
                            // rapid tap or when d is more than twice the laz_ui_adapt_180dp
                            // dimension, and otherwise animates back to its resting Y over 300 ms.
                            float d = contentView.getY() - pdpSkuSheet.touchDownX;
                            if(pdpSkuSheet.isRapidTap() || d > 2 * pdpSkuSheet.context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_180dp)     ) {
                                pdpSkuSheet.dismiss();
                            } else {
                                contentView.animate()
                                        .y(pdpSkuSheet.touchDownX)
                                        .setDuration(300)
                                        .start();
                            }

                            return true;
                    }

                    // Other actions, such as cancel, are not consumed and fall through to the
                    // view's own handling.
                    return false;
                }
            });
        }

    }
}
