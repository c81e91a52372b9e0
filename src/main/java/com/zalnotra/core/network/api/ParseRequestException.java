/*
 * Checked throwable that wraps the underlying cause of a failure while parsing a request.
 */
package com.zalnotra.core.network.api;

public class ParseRequestException extends Throwable {

    public ParseRequestException(Throwable cause) {
        super(cause);
    }
}
