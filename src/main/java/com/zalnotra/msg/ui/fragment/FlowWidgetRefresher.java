package com.zalnotra.msg.ui.fragment;

/**
 * Runs after an input panel opened (and the list was resized): scrolls the message list back to
 * its latest message.
 */
final class FlowWidgetRefresher implements Runnable {
    final MessageListFragment fragment;

    FlowWidgetRefresher(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The widget may not exist yet, or any more, when this runs.
        if (fragment.mMessageFlowWidget != null) {
            fragment.mMessageFlowWidget.scrollToBottom();
        }
    }
}
