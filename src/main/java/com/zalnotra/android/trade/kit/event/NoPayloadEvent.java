/*
 * Event with the fixed code 18005, set in the constructor, and a null payload.
 */
package com.zalnotra.android.trade.kit.event;

public final class NoPayloadEvent implements Event2 {

    private int code;

    public NoPayloadEvent () {
        this.code = 18005;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public Object getPayload() {
        return null;
    }

}
