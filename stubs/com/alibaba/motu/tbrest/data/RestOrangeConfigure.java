// Stands in for com.alibaba.motu.tbrest.data.RestOrangeConfigure of the crash/REST report SDK.
package com.alibaba.motu.tbrest.data;

public class RestOrangeConfigure {
    private static final RestOrangeConfigure INSTANCE = new RestOrangeConfigure();
    /** How many messages the REST sender batches into one upload. */
    private int messageCount = 1;

    public RestOrangeConfigure() {
    }

    public static RestOrangeConfigure b() {
        return INSTANCE;
    }

    public void setMessageCount(int count) {
        this.messageCount = count;
    }

    public int getMessageCount() {
        return messageCount;
    }
}
