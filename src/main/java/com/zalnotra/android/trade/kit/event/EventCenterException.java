/*
 * Unchecked exception for event-center failures, offering the message, message-plus-cause and
 * cause-only constructor forms.
 */
package com.zalnotra.android.trade.kit.event;

public class EventCenterException extends RuntimeException {

    public EventCenterException(String detailMessage) {
        super(detailMessage);
    }

    public EventCenterException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public EventCenterException(Throwable throwable) {
        super(throwable);
    }
}
