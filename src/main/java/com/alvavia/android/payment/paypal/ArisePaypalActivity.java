/*
 * Runs one PayPal step through Braintree client objects built in onCreate and reports the outcome
 * by local broadcast before finishing. onResume picks one of three paths: completing a pending
 * request returned by braintreeClient.f, running only the paypalAuthClient step for bound
 * accounts, or starting a new pay-later checkout or vault request. The broadcast action and its
 * extras depend on the cashier chosen from the launch URI. The Mini cashier echoes back all the
 * original extras, while the traditional one returns the two serialized components. The
 * PaypalCheckoutErrorListener and PaypalVaultErrorListener classes route start-up errors into
 * sendFailureResult.
 */
package com.alvavia.android.payment.paypal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.payment.core.mode.entity.Cashier;
import com.alvavia.android.payment.core.track.PaymentTrackUtils;
import com.braintreepayments.api.PayPalAccountNonce;
import com.braintreepayments.api.PayPalCheckoutRequest;
import com.braintreepayments.api.PayPalVaultRequest;
import com.braintreepayments.api.d1;
import com.braintreepayments.api.g0_2;
import com.braintreepayments.api.h0_2;
import com.braintreepayments.api.i_2;
import com.braintreepayments.api.v_2;
import com.braintreepayments.api.z0_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.trade.kit.utils.GooglePayHelper;
import com.zaldelio.android.R;

import java.math.BigDecimal;
import java.util.HashMap;

public class ArisePaypalActivity extends FragmentActivity {
    i_2 braintreeClient;
    d1 paypalClient;
    g0_2 paypalAuthClient;
    Component placeOrderComponent;
    Component callThirdSdkComponent;
    Bundle bundleExtras;
    Cashier cashier;
    /**
     * Read from the isBound extra (false when absent); when true, onResume skips the new SDK
     * request and runs only the paypalAuthClient step.
     */
    boolean isBound = false;
    /**
     * Holds "paylater" or "vault" once a request is started and is cleared by both result methods;
     * while empty, trackPaypalEvent records nothing.
     */
    private String paypalType;
    private String fromSource;
    private String payAmount;
    private String payCurrency;
    /**
     * Only ever set to "pay_later", and only for the paylaterPlaceOrderAndCallSdk launch action;
     * otherwise it stays null and is broadcast as null.
     */
    private String actionType;

    static void sendSuccessResult(final ArisePaypalActivity activity, PayPalAccountNonce payPalAccountNonce, String orderId) {
        // Tracking must come before paypalType is cleared, or trackPaypalEvent would skip the
        // returnSuccess event.
        activity.trackPaypalEvent("/payment.paypal.paypalSDK.returnSuccess");
        activity.paypalType = null;
        Intent result;
        if (activity.cashier == Cashier.Mini) {
            result = new Intent("paypal_result_checkout");
        } else {
            result = new Intent("paypal_result_second");
        }
        Bundle extras = new Bundle();
        // Mini results carry every original launch extra; traditional results carry the
        // callThirdSdk and placeOrder components read in onCreate.
        if (activity.cashier == Cashier.Mini) {
            extras.putAll(activity.bundleExtras);
            result.putExtra("paypal_result_checkout", "success");
        } else {
            extras.putSerializable("callThirdSdk", activity.callThirdSdkComponent);
            extras.putSerializable("placeOrder", activity.placeOrderComponent);
            result.putExtra("paypal_result_second", "success");
        }
        // The nonce is null on the bound path, so only the auth result is sent there.
        if (payPalAccountNonce != null) {
            extras.putString("paymentNonceToken", payPalAccountNonce.getString());
            extras.putString("email", payPalAccountNonce.getEmail());
            extras.putString("countryCode", payPalAccountNonce.getBillingAddress().getCountryCodeAlpha2());
        }
        // orderId comes from the paypalAuthClient callback and is sent under paymentAuthToken even
        // when null.
        extras.putString("paymentAuthToken", orderId);
        extras.putString("actionType", activity.actionType);
        result.putExtras(extras);
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(result);
        activity.finish();
    }

    /**
     * Sends no tracking event; every caller passes a non-null exception, since
     * exception.getMessage() is read without a check.
     */
    static void sendFailureResult(ArisePaypalActivity activity, Exception exception) {
        activity.paypalType = null;
        String resultKey;
        Intent result;
        // 失败
        Bundle extras = new Bundle();
        if (activity.cashier == Cashier.Mini) {
            extras.putAll(activity.bundleExtras);
            resultKey = "paypal_result_checkout";
            result = new Intent("paypal_result_checkout");
        } else {
            resultKey = "paypal_result_second";
            result = new Intent("paypal_result_second");
        }
        result.putExtra(resultKey, "failed");
        extras.putString("exception", exception.getMessage());
        result.putExtras(extras);
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(result);
        activity.finish();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // The pending-request path needs both callbacks to report no error before success is sent;
        // the first error returned ends the flow as a failure.
        v_2 pendingRequest = braintreeClient.f(this);
        if (pendingRequest != null) {
            paypalClient.e(pendingRequest, new z0_2() {
                @Override
                public final void a(@Nullable PayPalAccountNonce payPalAccountNonce, @Nullable Exception nonceError) {
                    if (nonceError == null) {
                        paypalAuthClient.c(ArisePaypalActivity.this, new h0_2() {
                            @Override
                            public final void a(@Nullable String orderId, @Nullable Exception authError) {
                                if (authError == null) {
                                    sendSuccessResult(ArisePaypalActivity.this, payPalAccountNonce, orderId);
                                } else {
                                    sendFailureResult(ArisePaypalActivity.this, authError);
                                }
                            }
                        });
                    } else {
                        sendFailureResult(ArisePaypalActivity.this, nonceError);
                    }
                }
            });

        } else if (isBound) {
            // The bound path has no nonce, so success carries only the auth result.
            paypalAuthClient.c(ArisePaypalActivity.this, new h0_2() {
                @Override
                public final void a(@Nullable String orderId, @Nullable Exception authError) {
                    if (authError == null) {
                        sendSuccessResult(ArisePaypalActivity.this, null, orderId);
                    } else {
                        sendFailureResult(ArisePaypalActivity.this, authError);
                    }
                }
            });

        } else {
            if (TextUtils.equals(actionType, "pay_later")) {
                // payAmount must be a numeric string, or parseLong throws. It is divided by
                // GooglePayHelper.CENTS_PER_UNIT. The quotient must fit two decimals, because
                // divide with no MathContext and setScale(2) with no rounding mode throw
                // ArithmeticException when rounding would be needed.
                long min = Long.parseLong(payAmount);
                BigDecimal valueOf = new BigDecimal(min);
                BigDecimal bigDecimal = GooglePayHelper.CENTS_PER_UNIT;
                PayPalCheckoutRequest payPalCheckoutRequest = new PayPalCheckoutRequest(valueOf.divide(bigDecimal).setScale(2).toString());
                payPalCheckoutRequest.setCurrencyCode(payCurrency);
                payPalCheckoutRequest.setShouldOfferPayLater(true);
                // paypalType is set before the enterPaypalSDK event so that the event is recorded.
                paypalType = "paylater";
                trackPaypalEvent("/payment.paypal.enterPaypalSDK");
                paypalClient.g(this, payPalCheckoutRequest, new PaypalCheckoutErrorListener(this));

            } else {
                // Every actionType other than pay_later, including null, takes the vault path.
                PayPalVaultRequest payPalVaultRequest = new PayPalVaultRequest();
                paypalType = "vault";
                trackPaypalEvent("/payment.paypal.enterPaypalSDK");
                paypalClient.g(this, payPalVaultRequest, new PaypalVaultErrorListener(this));
            }
        }
    }

    /**
     * The extras are read from the current intent, which onNewIntent may have replaced, while
     * fromSource still comes from the launch intent.
     */
    private void trackPaypalEvent(String eventId) {
        if (!TextUtils.isEmpty(paypalType)) {
            HashMap hashMap = new HashMap();
            hashMap.put("paypalType", paypalType);
            hashMap.put("from", fromSource);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                hashMap.put("actionType", extras.getString("actionType"));
                hashMap.put("requestParam", extras.getString("requestParam"));
            }
            PaymentTrackUtils.trackPaymentEvent(fromSource, eventId, hashMap);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arise_paypal);
        Bundle extras = getIntent().getExtras();
        String clientToken = "";
        if (extras != null) {
            // Only this launch action fills the token, amount and currency used by the pay-later
            // path; from is read for every launch.
            if ("paylaterPlaceOrderAndCallSdk".equals(extras.getString("actionType"))) {
                actionType = "pay_later";
                clientToken = extras.getString("token");
                payAmount = extras.getString("payAmount");
                payCurrency = extras.getString("payCurrency");
            }
            fromSource = extras.getString("from");
        }
        // The fixed key applies only outside pay_later; the pay-later path keeps its token even
        // when it is empty.
        if ((TextUtils.isEmpty(clientToken) && !TextUtils.equals(actionType, "pay_later"))) {
            clientToken = "YOUR_BRAINTREE_TOKENIZATION_KEY";
        }
        // Both paypalClient and paypalAuthClient are built on this one braintreeClient.
        braintreeClient = new i_2(this, clientToken);
        paypalClient = new d1(braintreeClient);
        paypalAuthClient = new g0_2(braintreeClient);
        Uri data = getIntent().getData();
        // Any other path, or no data URI, selects the traditional cashier.
        cashier = data != null && "/cashier-mini/paypal".equals(data.getPath()) ? Cashier.Mini : Cashier.Tradition;
        if (extras != null) {
            isBound = extras.getBoolean("isBound");
            if (cashier == Cashier.Mini) {
                bundleExtras = extras;
            } else {
                // A failed cast finishes the activity. When finish runs inside onCreate, Android
                // goes straight to onDestroy, so onResume never runs with missing components.
                try {
                    callThirdSdkComponent = (Component) extras.getSerializable("callThirdSdk");
                    placeOrderComponent = (Component) extras.getSerializable("placeOrder");
                } catch (Exception ignored) {
                    finish();
                }
            }
        } else {
            // With no extras there is nothing to send back, so the activity closes before
            // onResume.
            finish();
        }
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This updates only what later getIntent calls see; the fields set in onCreate are not
        // read again.
        setIntent(intent);
    }
}
