/*
 * Builds a card-token request from the typed card details, sends it to the token server that the
 * component's fields name, and reports the temporary token or an error to the listener. The server
 * settings are read from the component's fields, or from the fields argument when there are none,
 * and the request body is nested JSON built with fastjson. Whichever thread TokenUtil answers on,
 * every listener call is posted to the main looper. Subclasses supply only the bindCardMod value.
 */
package com.alvavia.android.payment.cardpay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.CardUtils;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.alvavia.android.payment.utils.TokenUtil;

/**
 * Turns the card details typed on the add-card page into a temporary card token from the token
 * server named by the component (tokenServerUrl, rsaPublicKey, clientId, ipaySignature,
 * originalHost). Subclasses name the binding mode sent with the card.
 */
public abstract class AbsCardPayment {

    /**
     * Bound to the main looper when the object is built. Both success and error go through it, so
     * a CardPaymentListener always runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The bindCardMod value this payment sends with the card. */
    protected abstract String getBindCardMode();

    public void requestCardToken(Component component, String cardNumber, String cvv, String expiryYear,
                                 String expiryMonth, String firstName, String lastName,
                                 final CardPaymentListener listener, JSONObject fields) {
        // The component's fields take priority. The fields argument is used only when the
        // component is null or has no fields.
        JSONObject data = component != null ? component.getFields() : null;
        if (data == null) {
            data = fields;
        }
        String tokenServerUrl = PaymentFieldUtils.getString("tokenServerUrl", null, data);
        // With no token server URL or no card number, no request is made. The fixed message
        // reaches the listener through the same posted error path as a server failure.
        if (TextUtils.isEmpty(tokenServerUrl) || TextUtils.isEmpty(cardNumber)) {
            deliverError(listener, "card token service unavailable");
            return;
        }
        JSONObject card = new JSONObject();
        card.put("cardNo", CardUtils.stripWhitespace(cardNumber));
        card.put("cvv", cvv);
        card.put("expiryYear", expiryYear);
        card.put("expiryMonth", expiryMonth);
        card.put("cardHolderFirstName", firstName);
        card.put("cardHolderLastName", lastName);
        // This is the only value that differs between subclasses ("arise" or "ipay").
        card.put("bindCardMod", getBindCardMode());
        // The body takes the shape
        // {"paymentMethodDetail":{"paymentMethodDetailType":"card","card":{...}}}.
        JSONObject paymentMethodDetail = new JSONObject();
        paymentMethodDetail.put("paymentMethodDetailType", "card");
        paymentMethodDetail.put("card", card);
        JSONObject tokenParams = new JSONObject();
        tokenParams.put("paymentMethodDetail", paymentMethodDetail);

        // The RSA key, client id, signature and host come from the same data as the URL. Any of
        // them may be null when the fields lack it.
        TokenUtil.requestToken(JSON.toJSONString(tokenParams),
            PaymentFieldUtils.getString("rsaPublicKey", null, data),
            PaymentFieldUtils.getString("clientId", null, data),
            PaymentFieldUtils.getString("ipaySignature", null, data),
            PaymentFieldUtils.getString("originalHost", null, data),
            tokenServerUrl,
            new TokenUtil.TokenCallback() {
                @Override
                public void onResult(String tokenResponse) {
                    String token = null;
                    String errorMsg = null;
                    try {
                        // The token sits at paymentMethodDetail.card.cardToken. Each level is
                        // null-checked, so a missing level leaves token null instead of throwing.
                        JSONObject result = JSON.parseObject(tokenResponse);
                        JSONObject pmd = result != null ? result.getJSONObject("paymentMethodDetail") : null;
                        JSONObject resultCard = pmd != null ? pmd.getJSONObject("card") : null;
                        token = resultCard != null ? resultCard.getString("cardToken") : null;
                        // The result message is read even on success. It is used only if no token
                        // was found.
                        if (result != null && result.getJSONObject("result") != null) {
                            errorMsg = result.getJSONObject("result").getString("resultMessage");
                        }
                    } catch (Exception e) {
                        // Malformed JSON lands here, and the exception's message becomes the error
                        // text.
                        errorMsg = e.getMessage();
                    }
                    // An empty or missing token counts as failure. The message may be null when
                    // the response had no result block.
                    if (TextUtils.isEmpty(token)) {
                        deliverError(listener, errorMsg);
                    } else {
                        final String tempToken = token;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The second argument is null because no zero-amount verification
                                // runs in this class.
                                listener.onResult(tempToken, null);
                            }
                        });
                    }
                }
            });
    }

    private void deliverError(final CardPaymentListener listener, final String errorMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(errorMsg);
            }
        });
    }
}
