package com.zalnotra.android.videoproduction.tixel.io;

import java.io.IOException;

/** An I/O failure (a download) that carries the error code its source reported. */
public class ErrorCodeException extends IOException {

    public final int errorCode;

    /**
     * Both the field and getErrorCode() hold this value, fixed at construction.
     */
    public ErrorCodeException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
