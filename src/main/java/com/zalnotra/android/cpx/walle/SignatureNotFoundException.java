package com.zalnotra.android.cpx.walle;

/**
 * Thrown when an APK has no readable APK Signing Block (too small, no block before the ZIP
 * Central Directory, or sizes out of range).
 */
public class SignatureNotFoundException extends Exception {

    /**
     * This is a checked exception, so every caller must handle or declare an APK without the
     * block.
     */
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
