/*
 * Unchecked base exception for the event center; each constructor passes its message, cause, or
 * both straight to RuntimeException.
 */
package com.zaldelio.android.silkroad.event;

/**
 * 事件中心异常基类
 */
public class SrEventCenterException extends RuntimeException{

    public SrEventCenterException(String message) {
        super(message);
    }

    public SrEventCenterException(String message, Throwable cause) {
        super(message, cause);
    }

    public SrEventCenterException(Throwable cause) {
        super(cause);
    }
}
