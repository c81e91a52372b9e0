/*
 * Handles the panel's more button by starting an activity for result from the panel's context,
 * which must be an Activity for the casts to succeed. When the config check holds and no replies
 * are stored, it opens QuickReplySettingActivity with request code 4. In every other case it opens
 * QuickReplyListActivity with request code 3, and ItemClickResultListener returns that screen's
 * chosen reply.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnotra.msg.ui.quickandautoreply.QuickReplySettingActivity;

final class MoreButtonClickListener implements View.OnClickListener {

    final BottomQuickReplyPanel panel;

    MoreButtonClickListener(BottomQuickReplyPanel panel) {
        this.panel = panel;
    }


    @Override
    public void onClick(View view) {
        if(com.ali.ha.fulltrace.c_2.d("config_param_key_empty_style_lazada")){
            // Without any replies yet, open the settings screen to add some
            if(panel.quickReplies == null || panel.quickReplies.isEmpty()){
                Intent intent = new Intent();
                intent.setClass((Activity)panel.context, QuickReplySettingActivity.class);
                ((Activity) panel.context).startActivityForResult(intent,4);
                return;
            }
        }
        Intent intent = new Intent();
        intent.setClass((Activity)panel.context, QuickReplyListActivity.class);
        ((Activity) panel.context).startActivityForResult(intent,3);
    }
}
