/*
 * Three payment stages, each holding the fixed string that getValue returns, e.g. STAGE_MIDDLE
 * gives "payMiddle".
 */
package com.zalnotra.android.provider.payment;

public enum PayStage {
    STAGE_START("payStart"),
    STAGE_END("payEnd"),
    STAGE_MIDDLE("payMiddle");


    private final String value;

    PayStage(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
