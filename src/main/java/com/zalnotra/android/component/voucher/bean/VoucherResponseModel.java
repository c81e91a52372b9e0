/*
 * Result of a voucher collect call: a success flag, a uuid, links and an optional ErrorCode.
 */
package com.zalnotra.android.component.voucher.bean;

import java.io.Serializable;

public class VoucherResponseModel implements Serializable {

    public String text;

    public String uuid;

    public String addOnUrl;
    public String spreadId;
    public boolean success;

    public ErrorCode errorCode;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Falls back to "UNKNOWN" when no error code came back, while showMessage falls back to an
     * empty string.
     */
    public String getErrorCode() {
        return errorCode != null ? errorCode.key : "UNKNOWN";
    }

    public String showMessage() {
        return errorCode != null ? errorCode.displayMessage : "";
    }
}
