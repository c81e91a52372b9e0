package com.zalnotra.msg.ui.fragment;

import com.taobao.message.common.inter.service.model.pdo.ConversationDO;

/**
 * Applies the loaded conversation's session type to the page: the fragment, the input panel (type
 * 101 hides its quick replies) and the panel presenter (type 101 drops the order tool).
 */
final class SessionTypeUpdater implements Runnable {
    final MessageListFragment fragment;
    final ConversationDO conversation;

    SessionTypeUpdater(MessageListFragment fragment, ConversationDO conversation) {
        this.fragment = fragment;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        // No loaded conversation: the current type is kept everywhere.
        if (conversation == null) {
            return;
        }
        // The fragment's own field is always set; panel and presenter are updated only when they
        // exist.
        fragment.mSeesionType = conversation.sessionType;
        if (fragment.mMessagePanel != null) {
            fragment.mMessagePanel.setSessionType(conversation.sessionType);
        }
        if (fragment.getMessageInputPresenter() != null) {
            fragment.getMessageInputPresenter().setSessionType(conversation.sessionType);
        }
    }
}
