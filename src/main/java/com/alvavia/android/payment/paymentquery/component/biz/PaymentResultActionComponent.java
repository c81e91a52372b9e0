/*
 * Caches the fields of a payment-result action on reload. These are the action and channel codes,
 * a redirect flag and target with its type, POST and redirect parameters, a pay-success value kept
 * as a string, a validation header object, a counter, and a flag nested under extendInfo. Getters
 * return these cached copies, while setCounter writes through to the component fields.
 */
package com.alvavia.android.payment.paymentquery.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.component.ArisePaymentBaseComponent;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.zalnotra.android.utils.SafeJsonUtil;

public class PaymentResultActionComponent extends ArisePaymentBaseComponent {

    private static final long serialVersionUID = -5188387368447198305L;
    private String actionCode;

    private boolean needRedirect;

    private String redirectUrl;

    private String redirectType;

    private JSONObject postParams;

    private JSONObject redirectParams;

    private String channelCode;

    private String isPaySuccess;

    private JSONObject validateHeaderExhibition;

    private int counter;

    private boolean enableBizumRtp;

    public String getActionCode() {
        return actionCode;
    }

    public boolean isNeedRedirect() {
        return needRedirect;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getPaySuccess() {
        return isPaySuccess;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public JSONObject getPostParams() {
        return postParams;
    }

    public JSONObject getRedirectParams() {
        return redirectParams;
    }

    public JSONObject getValidateHeaderExhibition() {
        return validateHeaderExhibition;
    }

    /**
     * Does not update the cached counter, so getCounter keeps returning the value read at the last
     * reload.
     */
    public void setCounter(int counter) {
        writeField("counter", counter);
    }

    public int getCounter() {
        return counter;
    }

    public PaymentResultActionComponent(JSONObject fields) {
        super(fields);
    }

    @Override
    public void reload(JSONObject fields) {
        super.reload(fields);
        JSONObject data = getFields();
        actionCode = PaymentFieldUtils.getString("actionCode", null, data);
        // Only the exact lowercase string "true" turns needRedirect on. "True", "1" or a missing
        // key, which falls back to "false", all give false.
        needRedirect = "true".equals(PaymentFieldUtils.getString("needRedirect", "false", data));
        redirectUrl = PaymentFieldUtils.getString("redirectUrl", null, data);
        isPaySuccess = PaymentFieldUtils.getString("isPaySuccess", null, data);
        channelCode = PaymentFieldUtils.getString("channelCode", null, data);
        redirectType = PaymentFieldUtils.getString("redirectType", null, data);
        postParams = PaymentFieldUtils.getJSONObject(data, "postParams");
        redirectParams = PaymentFieldUtils.getJSONObject(data, "redirectParams");
        validateHeaderExhibition = PaymentFieldUtils.getJSONObject(data, "validateHeaderExhibition");
        // A missing counter is cached as -1, the fallback passed here.
        counter = PaymentFieldUtils.getInt(-1, data, "counter");

        //convert string to boolean
        String s = SafeJsonUtil.getValue(data, String.class, new String[]{"extendInfo", "enableBizumRtp"});
        enableBizumRtp = "true".equals(s);
    }

    public boolean isEnableBizumRtp() {
        return enableBizumRtp;
    }

    /**
     * Changes only the cached flag; the next reload overwrites it from the fields.
     */
    public void setEnableBizumRtp(boolean enableBizumRtp) {
        this.enableBizumRtp = enableBizumRtp;
    }
}
