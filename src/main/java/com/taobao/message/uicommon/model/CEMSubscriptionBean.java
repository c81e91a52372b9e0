/*
 * Plain holder for subscription state, action texts, icon addresses and seller and buyer ids;
 * every field starts as a non-null string.
 */
package com.taobao.message.uicommon.model;

public class CEMSubscriptionBean {
    /**
     * Kept as a String, not a boolean, and it starts empty rather than null.
     */
    public String isSubscribed = "";
    public String subscribeActionTxt = "";
    public String subscribeIconUrl = "https://img.cdn.example/g/tps/imgextra/i2/O1CN01eATTxG1YEs7qmtNek_!!6000000003028-2-tps-37-37.png";
    public String unsubscribeActionTxt = "";
    public String unsubscribeIconUrl = "https://img.cdn.example/g/tps/imgextra/i2/O1CN01JUIxaE1M2Fp5t7BaQ_!!6000000001376-2-tps-36-37.png";

    public String sellerUserId = "";
    public String buyerUserId = "";
}
