package com.zalnotra.android.share.api.vo;

/** The outcome of a share as it is reported: its status code. */
public enum StatusEnum {
    /**
     * The codes start at 1 and differ from the ordinals, so report getStatus(), not ordinal().
     */
    SUCCESS(1),
    SUCCESS_VERIFIED(2),
    CANCELED(3),
    FAILED(4);

    private final int status;

    StatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
