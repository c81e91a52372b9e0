package com.zalnotra.msg.ui.fragment;

/**
 * Puts a saved draft back into the chat input, with the cursor at its end (posted to the main
 * thread once the conversation has loaded).
 */
final class SetInputTextTask implements Runnable {
    final MessageListFragment fragment;
    final String draft;

    SetInputTextTask(MessageListFragment fragment, String draft) {
        this.fragment = fragment;
        this.draft = draft;
    }

    @Override
    public void run() {
        if (fragment.mMessagePanel == null || draft == null) {
            return;
        }
        fragment.mMessagePanel.setInputText(draft);
        // Cursor at the end: start and end are both the draft's length, for "hello" 5 and 5.
        fragment.mMessagePanel.setInputSelection(draft.length(), draft.length());
    }
}
