/*
 * Gives typed access to the fields of a card-number check. These cover display text, the masked
 * card number and the values a tokenizing step needs: token server URL, RSA public key, client id
 * and signature. Values are cached from the component's fields on each reload. Results go back
 * through writeField under tempToken and action.
 */
package com.alvavia.android.payment.paymentquery.component.biz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.core.component.ArisePaymentBaseComponent;
import com.alvavia.android.payment.utils.PaymentFieldUtils;

public class CardNumberValidateComponent extends ArisePaymentBaseComponent {

    private static final long serialVersionUID = -4699143435475591586L;

    private String icon;

    private String panMask;

    private String title;

    private String errTip;

    private String tokenServerUrl;

    private String rsaPublicKey;

    private String clientId;

    private String signature;

    private String originalHost;

    private String permToken;

    public String getIcon() {
        return icon;
    }

    public String getPanMask() {
        return panMask;
    }

    public String getTitle() {
        return title;
    }

    public String getErrTip() {
        return errTip;
    }

    public String getTokenServerUrl() {
        return tokenServerUrl;
    }

    public String getRsaPublicKey() {
        return rsaPublicKey;
    }

    public String getClientId() {
        return clientId;
    }

    public String getSignature() {
        return signature;
    }

    public String getOriginalHost() {
        return originalHost;
    }

    public CardNumberValidateComponent(JSONObject fields) {
        super(fields);
    }

    @Override
    public void reload(JSONObject fields) {
        // super.reload runs first so getFields returns the new data before anything is cached.
        // Missing keys are cached as null, the fallback passed on each line.
        super.reload(fields);
        JSONObject data = getFields();
        icon = PaymentFieldUtils.getString("icon", null, data);
        panMask = PaymentFieldUtils.getString("panMask", null, data);
        title = PaymentFieldUtils.getString("title", null, data);
        errTip = PaymentFieldUtils.getString("errTip", null, data);
        tokenServerUrl = PaymentFieldUtils.getString("tokenServerUrl", null, data);
        rsaPublicKey = PaymentFieldUtils.getString("rsaPublicKey", null, data);
        clientId = PaymentFieldUtils.getString("clientId", null, data);
        // The cached signature is read from the key given on this line, which is not named
        // signature.
        signature = PaymentFieldUtils.getString("ipaySignature", null, data);
        originalHost = PaymentFieldUtils.getString("originalHost", null, data);
        permToken = PaymentFieldUtils.getString("permToken", "YOUR_PERM_TOKEN", data);
    }

    public void setToken(String token) {
        writeField("tempToken", token);
    }

    public void setAction(String action) {
        writeField("action", action);
    }

    /**
     * Reads riskTriggerVersion straight from fields on every call instead of caching it.
     * TextUtils.equals is true only for exactly "v2" and false for a missing value.
     */
    public boolean isFullScreenValidate() {
        return TextUtils.equals("v2", fields.getString("riskTriggerVersion"));
    }

    public String getPermToken() {
        return permToken;
    }
}
