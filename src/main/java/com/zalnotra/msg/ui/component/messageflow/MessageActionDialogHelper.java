/*
 * Shows a bottom sheet of actions for one message. It holds the context, message data source and
 * event handler that MessageActionClickListener uses to carry out the chosen action.
 * showActionDialog pairs each key with the title at the same position and hands both to the click
 * listener.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.msgflow.MessageFlowDataSource;
import com.taobao.message.uicommon.listener.CompletionCallback;

import java.util.ArrayList;
import java.util.HashMap;

public final class MessageActionDialogHelper {
    Context context;
    MessageFlowDataSource msgFlowComponent;
    MessageFlowCommonEventHandler eventHandler;
    public MessageFlowCommonEventHandler getEventHandler() {
        return eventHandler;
    }

    public final String getString(int resId) {
        return context.getString(resId);
    }

    public final void showActionDialog(
        MessageDO message,
        ArrayList actionKeys,
        ArrayList actionTitles,
        CompletionCallback listener
    ) {
        // Keys and titles must have the same, non-zero length; otherwise no dialog appears.
        if (actionKeys.size() != actionTitles.size()) {
            return;
        } else if (actionKeys.size() <= 0) {
            return;
        } else {
            HashMap indexMap = new HashMap<>();
            String[] options = new String[actionKeys.size()];
            int optionCount = 0;

            // Each title becomes row optionCount and maps back to its own index, so the map is the
            // identity: titles [Resend, Delete] give rows 0 and 1, mapping to keys 0 and 1.
            for (int titleIndex = 0; titleIndex < actionTitles.size(); ++titleIndex) {
                indexMap.put(optionCount, titleIndex);
                options[optionCount] = (String) actionTitles.get(titleIndex);
                ++optionCount;
            }

            if (optionCount == 0) {
                return;
            }

            BottomAlertDialog dialog = new BottomAlertDialog(this.context);
            dialog.setOptions(options, new MessageActionClickListener(this, indexMap, actionKeys, listener, message));
            dialog.show();
        }
    }

    /**
     * The activity serves as both the dialog context and the source for getString.
     */
    public MessageActionDialogHelper(FragmentActivity activity, MessageFlowDataSource componentChassis, MessageFlowCommonEventHandler commonEventHandler) {
        super();
        this.context = activity;
        this.msgFlowComponent = componentChassis;
        this.eventHandler = commonEventHandler;
    }
}
