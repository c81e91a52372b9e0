/*
 * Sub-stages of a payment: numbered H5 steps, deep link, URL scheme, app link, card binding and a
 * catch-all. getValue returns each constant's fixed string, such as "secondH5" for STAGE_TWO_H5.
 */
package com.zalnotra.android.provider.payment;

public enum PaySubStage {
    STAGE_CORE_H5("coreH5"),
    STAGE_FIRST_H5("firstH5"),
    STAGE_TWO_H5("secondH5"),
    STAGE_THIRD_H5("thirdH5"),
    STAGE_MORE_H5("moreH5"),
    STAGE_FINAL_H5("finalH5"),
    STAGE_DLK("deepLink"),
    STAGE_SCHEME("urlScheme"),
    STAGE_APP_LINK("appLink"),
    STAGE_BIND_CARD("bindCard"),
    STAGE_OTHERS("others");

    private final String value;

    PaySubStage(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
