/*
 * Click handler for the re-edit button of a recalled message: it forwards the old text stored as
 * the view's tag to MessageFlowWidget.presenter.
 */
package com.zalnotra.msg.ui.component.messageflow.message.system;

import android.os.Message;
import android.view.View;

import com.zalnotra.msg.ui.component.messageflow.MessageFlowWidget;

final class ReEditClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // The tag is set to the recalled text while binding. A tag that is not a String, including
        // null, makes the click do nothing.
        if(v.getTag() instanceof String){
            Message message = Message.obtain();
            message.what = 2;
            message.obj = v.getTag();
            MessageFlowWidget.presenter.sendMessage(message);
        }
    }
}
