/*
 * Handles a tap on one row of the message action dialog: the tapped row is mapped back to an
 * action key, and that action runs on the single message the listener was built for. The key picks
 * the branch. delete, resend and recall go to the helper's data source as one-element lists.
 * translate and original set a local flag and fire a translation event through the helper's event
 * handler. Report opens a report page with query parameters, and keys starting with custem_ end in
 * the completion callback. All fields are final and are set by
 * MessageActionDialogHelper.showActionDialog.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.zalnotra.nav.Dragon;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.uicommon.listener.CompletionCallback;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.OperationResultModel;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MessageActionClickListener implements DialogInterface.OnClickListener {
    final MessageActionDialogHelper helper;
    /**
     * Maps a dialog row index to an index in actionKeys; the helper fills it with Integer keys and
     * values.
     */
    final Map indexMap;
    final List actionKeys;
    final CompletionCallback listener;
    final MessageDO message;

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        // The int tap index autoboxes to an Integer key, so it matches the helper's keys; a row
        // with no entry does nothing.
        if (indexMap.get(index) == null) {
            return;
        }
        // With the helper's identity mapping, tapping row 1 of a menu built as [resend, delete]
        // yields the key delete.
        String action = (String) actionKeys.get((Integer) indexMap.get(index));
        if (action != null) {
            // Keys carrying the custem_ prefix are not handled here; they only signal completion
            // through the callback.
            if (action.startsWith("custem_")) {
                OperationResultModel model = new OperationResultModel<>();
                model.success = true;
                model.data = action;
                listener.onComplete();
            } else if (action.equals("delete")) {
                // Deletion and recall both take a list of message codes, so this one message's
                // code is wrapped in a one-element list.
                ArrayList codes = new ArrayList<>();
                codes.add(message.messageCode);
                helper.msgFlowComponent.deleteMessages(codes);
            } else if (action.equals("resend")) {
                // Resend passes the whole MessageDO rather than its code.
                ArrayList messages = new ArrayList<>();
                messages.add(message);
                helper.msgFlowComponent.sendMessages(1, messages);
            } else {
                MessageFlowCommonEventHandler handler;
                Event event;
                if (action.equals("translate")) {
                    new ArrayList<>();
                    MessageDO target = message;
                    // localData is created on demand so the flag can be written; translate stores
                    // 1 and original stores 0 under item_need_translate, and both send the same
                    // event name, so only this flag tells them apart.
                    if (target.localData == null) {
                        target.localData = new HashMap<>();
                    }
                    message.localData.put("item_need_translate", "1");
                    handler = helper.eventHandler;
                    event = new Event<>("event_long_click_translation");
                } else {
                    if (!action.equals("original")) {
                        // Recall returns early because it has no event to dispatch at the end of
                        // the method.
                        if (action.equals("recall")) {
                            ArrayList codes = new ArrayList<>();
                            codes.add(message.messageCode);
                            helper.msgFlowComponent.recallMessages(codes);
                            return;
                        }
                        // report is only offered for card types 1 and 3
                        if (action.equals("Report")
                                && (TextUtils.equals(message.getCardType(), "1") || TextUtils.equals(message.getCardType(), "3"))) {
                            // The report page address is read from key report_host in config
                            // namespace im_config, falling back to a built-in default.
                            String reportUrl = OrangeConfig.getInstance()
                                    .getConfig("im_config", "report_host",
                                    "https://www.shop.example/cl/report-center/report-im");
                            String conversationId = message.conversationCode.getId();
                            // Every # in the conversation id becomes _ for sessionId, so a#b gives
                            // a_b; an empty or null id is passed on unchanged.
                            String sessionId = !TextUtils.isEmpty(conversationId)
                                    ? conversationId.replace("#", "_") : conversationId;
                            Dragon dragon = Dragon.navigation(helper.context, reportUrl);
                            LoginProvider loginAdapter = ConfigManager.getInstance().getLoginAdapter();
                            ConfigManager.getInstance().getLoginAdapter().getIdentifier();
                            dragon.appendQueryParameter("userId", loginAdapter.getUserId());
                            // reportedPersonId is taken from the fromAccountId entry of the
                            // message's bodyExt.
                            dragon.appendQueryParameter("reportedPersonId", message.bodyExt.get("fromAccountId").toString());
                            dragon.appendQueryParameter("messageId", message.messageCode.getId());
                            dragon.appendQueryParameter("sessionId", sessionId);
                            dragon.start();
                        }
                        // Any other key, or Report on a card type other than 1 or 3, ends here
                        // with no action.
                        return;
                    }
                    new ArrayList<>();
                    MessageDO target = message;
                    if (target.localData == null) {
                        target.localData = new HashMap<>();
                    }
                    message.localData.put("item_need_translate", "0");
                    handler = helper.eventHandler;
                    event = new Event<>("event_long_click_translation");
                }
                // Only translate and original reach this point; both share this single dispatch.
                handler.onEvent(event);
            }
        }
    }

    MessageActionClickListener(
        MessageActionDialogHelper helper,
        HashMap indexMap,
        ArrayList actionKeys,
        CompletionCallback listener,
        MessageDO message
    ) {
        super();
        this.helper = helper;
        this.indexMap = indexMap;
        this.actionKeys = actionKeys;
        this.listener = listener;
        this.message = message;
    }
}
