package com.zalnotra.android.fastinbox.tree;

/**
 * The message center as a whole: it is active while one of its pages is open, and activating it
 * (when the app comes back to the foreground) reloads the open pages.
 */
public final class MessageMananger {

    private static final MessageMananger INSTANCE = new MessageMananger();

    private MessageMananger() {
    }

    public static MessageMananger getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is stored here; each call asks the box manager again whether any tree is held.
     */
    public boolean isActive() {
        return MessageBoxManager.getInstance().hasTrees();
    }

    /** Reloads every open message center page. */
    public void activate() {
        MessageBoxManager.getInstance().refreshAll();
    }
}
