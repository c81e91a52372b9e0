/*
 * Click listener that finishes the activity given to its constructor whenever the view it is
 * attached to is clicked.
 */
package com.zalnotra.android.logistics;

import android.view.View;

final class DeliveryProofFinishListener implements View.OnClickListener {

    final LazReceivedActivity activity;

    DeliveryProofFinishListener(LazReceivedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
