/*
 * Applies posted messages to the message list. what 1 rebinds one adapter row, and what 2 appends
 * text to the fragment's input panel. The adapter and fragment are held weakly, so queued messages
 * do not keep them alive. Messages with what of zero or less, or that arrive after the adapter is
 * gone, are dropped.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.os.Handler;
import android.os.Message;

import com.zalnotra.msg.ui.fragment.MessageListFragment;

import java.lang.ref.WeakReference;

public final class MessageFlowHandler extends Handler {
    private WeakReference<MessageFlowAdapter> adapterRef;
    private WeakReference<MessageListFragment> fragmentRef;

    public MessageFlowHandler(MessageListFragment fragment, MessageFlowAdapter adapter) {
        super();
        this.adapterRef = new WeakReference<>(adapter);
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final void handleMessage(Message message) {
        // Both cases need a live adapter, including what 2, which itself only uses the fragment.
        if (message != null && message.what > 0) {
            WeakReference<MessageFlowAdapter> adapterRef = this.adapterRef;
            if (adapterRef != null) {
                MessageFlowAdapter adapter = adapterRef.get();
                if (adapter != null) {
                    int what = message.what;
                    if (what != 1) {
                        if (what == 2) {
                            // append the given text to the input panel
                            WeakReference<MessageListFragment> fragmentRef = this.fragmentRef;
                            if (fragmentRef != null) {
                                MessageListFragment fragment = fragmentRef.get();
                                // obj must be a String and is appended to the current input: input
                                // hi with obj there becomes hithere.
                                if (fragment != null && message.obj instanceof String) {
                                    fragment.getMessagePanel()
                                            .setInputText(fragment.getMessagePanel().getInputText().toString()
                                            + message.obj);
                                }
                            }
                        }
                    } else {
                        // arg1 holds the row position; a negative value is skipped, otherwise
                        // exactly one item starting at that position is rebound.
                        int position = message.arg1;
                        if (position < 0) {
                            return;
                        }
                        adapter.notifyItemRangeChanged(position, 1);
                    }
                }
            }
        }
    }
}
