package com.zalnotra.msg.ui.fragment;

import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.uicommon.model.Event;

/**
 * Switches an open chat to the mall styling once its loaded conversation turns out to be a mall
 * store's, as the page does at once when the conversation was passed in: list background, mall
 * message views, mall input icon, and the on_get_lazmall event to the page's listener.
 */
final class LazMallUpdateTask implements Runnable {
    final MessageListFragment fragment;
    final ConversationDO conversation;

    LazMallUpdateTask(MessageListFragment fragment, ConversationDO conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        // The view checks are separate, so a missing view skips only its own step.
        if (fragment.mMessageFlowWidget != null) {
            fragment.mMessageFlowWidget.setLzdMallBg();
        }
        // Rebuilds the message views in the "lzdMall" style.
        fragment.initMessageView("lzdMall");
        if (fragment.mMessagePanel != null) {
            fragment.mMessagePanel.getInputPanel().resetMoreIcon();
        }
        if (fragment.mEventListener != null) {
            // The listener gets the loaded conversation itself as the event's data.
            fragment.mEventListener.onEvent(new Event<>(MessageListFragment.EVENT_ON_GET_LAZMALL, conversation));
        }
    }
}
