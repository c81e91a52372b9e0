/*
 * Holds process-wide message state in one lazily created instance: an open-tab flag, and the last
 * unread count together with its view type.
 */
package com.zalnotra.android.provider.message;

public class LazMessageProvider {
    private boolean openTabValue;

    private static com.zalnotra.android.provider.message.LazMessageProvider sInstance;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized com.zalnotra.android.provider.message.LazMessageProvider getInstance() {
        if (sInstance == null) {
            sInstance = new com.zalnotra.android.provider.message.LazMessageProvider();
        }
        return sInstance;
    }

    public boolean isOpenTab() {
        return openTabValue;
    }

    public void setOpenTab(boolean p0) {
        this.openTabValue = p0;
    }

    /** Last unread count and its view type (dot or number) that the message module reported. */
    private volatile int messageCount;
    private volatile int messageViewType;

    public int getMessageCount() {
        return messageCount;
    }

    public int getMessageViewType() {
        return messageViewType;
    }

    /**
     * The count and the view type are two separate volatile writes, not one atomic pair. A reader
     * on another thread may see the new count with the old type for a moment.
     */
    public void setMessageCount(int count, int viewType) {
        this.messageCount = count;
        this.messageViewType = viewType;
    }
}
