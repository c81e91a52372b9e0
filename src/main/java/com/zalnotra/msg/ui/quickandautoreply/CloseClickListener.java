package com.zalnotra.msg.ui.quickandautoreply;

import android.view.View;

/**
 * Listener for the close button click in QuickReplyEditActivity.
 *
 * Cancels editing and finishes the activity.
 */
final class CloseClickListener implements View.OnClickListener
{

    final QuickReplyEditActivity activity;

    @Override
    public void onClick(View v) {
        // Finishes with no result set, so the caller's result handler ignores it.
        activity.finish();
    }

    CloseClickListener(QuickReplyEditActivity activity) {
        this.activity = activity;
    }

}
