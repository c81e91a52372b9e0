package com.zalnotra.android.lottie.network;

/**
 * A lottie download answered with an HTTP status other than 200.
 */
public class LazNetworkResponseException extends Exception {

    private final int statusCode;

    public LazNetworkResponseException(int statusCode, String message) {
        // The status is appended to the message, e.g. "download failed: 404".
        super(message + ": " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
