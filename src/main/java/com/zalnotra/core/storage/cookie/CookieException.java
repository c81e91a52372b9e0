/*
 * Checked exception that wraps a cause, with or without a message.
 */
package com.zalnotra.core.storage.cookie;

public class CookieException extends Exception{

    public CookieException(String message, Throwable cause) {
        super(message, cause);
    }

    public CookieException(Throwable cause) {
        super(cause);
    }
}
