// Stand-in for Play Core's com.google.android.play.core.splitinstall.SplitInstallException: the error that a failed
// install task carries, with its error code.
package com.google.android.play.core.splitinstall;

public class SplitInstallException extends RuntimeException {

    private final int errorCode;

    public SplitInstallException(int errorCode, String message) {
        super("Split install error(" + errorCode + "): " + message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
