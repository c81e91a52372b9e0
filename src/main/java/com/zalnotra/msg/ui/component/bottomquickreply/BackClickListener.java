/*
 * Closes the quick reply list screen when its title bar's back action is clicked, by calling
 * finish on the activity given at creation.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    final QuickReplyListActivity activity;

    BackClickListener(QuickReplyListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
