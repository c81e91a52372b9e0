/*
 * Maps the "tag" strings in payment JSON to enum constants. A static map from each constant's desc
 * is filled once when the class loads. fromDesc looks a string up in it and falls back to UNKNOWN
 * for any string without a constant.
 */
package com.alvavia.android.payment.core.mode;

import java.util.HashMap;

public enum ComponentTag {
    UNKNOWN("unknown"),

    PORTAL_CONTAINER("portalContainer"),
    PLACE_ORDER("placeOrder"),
    PAY_METHOD("payMethod"),
    PAY_METHOD_BODY("payMethodBody"),
    ADD_CARD("addCard"),
    SECURE_PAYMENT_DETAIL_CONTENT_DIALOG("securePaymentDetailContentDialog"),
    SECURE_PAYMENT_BANNER("securePaymentBanner"),
    PLACE_ORDER_RESULT_ACTION("placeOrderResultAction"),
    ORDER_SUMMARY("orderSummary"),
    CALL_THIRD_SDK("callThirdSdk"),
    PAY_NOTICE("payNotice"),
    ROOT("root"),

    EMPTY("empty"),
    PAYMENT_RESULT_ACTION("paymentResultAction"),
    PAY_AGAIN("payAgain"),
    CARD_NUMBER_VALIDATE("cardNumberValidate"),
    SMS_VALIDATE("smsValidate"),
    FEEDBACK("feedback"),
    COMMON_PHONE_VALIDATOR("commonPhoneValidator"),
    PAYMENT_RESULT_AWAITING("paymentResultAwaiting"),

    LAZ_TOAST("lazToast"),
    TRADE_RESULT_TOP_POPUP("tradeResultTopPopup");

    /**
     * Filled in the static block below; enum constants are constructed before it runs, so values()
     * is complete. A repeated desc would keep only the later constant.
     */
    private static HashMap tagsByDesc = new HashMap();

    static {
        ComponentTag[] tags = values();
        int count = tags.length;

        for(int i = 0; i < count; ++i) {
            ComponentTag tag = tags[i];
            tagsByDesc.put(tag.desc, tag);
        }
    }

    public String desc;

    private ComponentTag(String desc) {
        this.desc = desc;
    }

    /**
     * A null or unlisted desc is not a key in the map, so the result is UNKNOWN rather than null.
     */
    public static ComponentTag fromDesc(String desc) {
        ComponentTag c = (ComponentTag)tagsByDesc.get(desc);
        return c == null ? UNKNOWN : c;
    }

    /**
     * All descs are distinct, so this equals the number of constants, 23, which includes UNKNOWN.
     */
    public static int size() {
        return tagsByDesc.size();
    }
}
