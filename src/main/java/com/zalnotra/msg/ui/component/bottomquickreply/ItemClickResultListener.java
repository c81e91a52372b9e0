/*
 * Sends the tapped reply text back as an activity result. The text goes under the
 * "quickreply_item_clicked_value" extra with RESULT_OK, and then the list activity finishes so
 * that its caller receives the result.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import android.app.Activity;
import android.content.Intent;

final class ItemClickResultListener implements QuickReplyListAdapter.OnItemClickListener {

    final QuickReplyListActivity activity;


    ItemClickResultListener(QuickReplyListActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onItemClick(String replyResult) {
        Intent result = new Intent();
        result.putExtra("quickreply_item_clicked_value", replyResult);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
