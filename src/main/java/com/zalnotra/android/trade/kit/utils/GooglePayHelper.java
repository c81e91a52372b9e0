/*
 * Builds Google Pay API 2.0 JSON requests and runs them through a PaymentsClient.
 * createPaymentsClient makes a production client. checkReadyToPay asks whether the card method is
 * usable and reports to a listener. startPayment adds gateway tokenization, price and merchant
 * data, then opens the payment sheet. getTokenFromIntent pulls the gateway token out of the intent
 * that comes back. Both requests start from the card method built by buildCardPaymentMethod.
 */
package com.zalnotra.android.trade.kit.utils;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GooglePayHelper {

  /**
   * Divisor from minor units to major units, so an amount of 12345 becomes 123.45.
   */
  public static final BigDecimal CENTS_PER_UNIT = new BigDecimal(100);

  /**
   * Returns without calling the listener when the activity or the client is null; otherwise the
   * listener receives the Boolean task result.
   */
  public static void checkReadyToPay(PaymentsClient paymentsClient, Activity activity, OnCompleteListener<Boolean> listener) {
    if (activity == null || paymentsClient == null) {
      return;
    }
    JSONObject isReadyToPayJson = null;
    try {
      isReadyToPayJson = new JSONObject()
              .put("apiVersion", 2)
              .put("apiVersionMinor", 0);

      JSONArray allowedPaymentMethods = new JSONArray()
              .put(buildCardPaymentMethod());
      isReadyToPayJson.put("allowedPaymentMethods", allowedPaymentMethods);
    } catch (JSONException e) {
      // As all of the above JSON objects and methods are hard-coded, details of the exception
      // are omitted here as you should not see this exception in a production app unless
      // you have edited this file in a way that breaks it.
      isReadyToPayJson = null;
    }

    IsReadyToPayRequest readyToPayRequest =
            IsReadyToPayRequest.fromJson(isReadyToPayJson.toString());
    Task<Boolean> task = paymentsClient.isReadyToPay(readyToPayRequest);
    AppLogger.log("GOOGLE_PAY","start check google pay available");
    // Registering with the activity scopes the listener to it, so the listener is removed when the
    // activity stops.
    task.addOnCompleteListener(activity, listener);
  }

  /**
   * Each call returns a new object, so startPayment can add tokenizationSpecification to its copy
   * without changing the readiness request.
   */
  private static JSONObject buildCardPaymentMethod() throws JSONException {
    JSONObject cardPaymentMethod = new JSONObject();
    cardPaymentMethod.put("type", "CARD");

    JSONObject parameters = new JSONObject();
    parameters.put("allowedAuthMethods", new JSONArray(Constants.AUTH_METHODS));
    parameters.put("allowedCardNetworks", new JSONArray(Constants.CARD_NETWORKS));
    // A full billing address is requested, and getTokenFromIntent reads the billing name from it.
    parameters.put("billingAddressRequired", true);

    JSONObject billingAddressParameters = new JSONObject();
    billingAddressParameters.put("format", "FULL");

    parameters.put("billingAddressParameters", billingAddressParameters);

    cardPaymentMethod.put("parameters", parameters);

    return cardPaymentMethod;
  }

  /**
   * The amount is an integer string in minor units. Long.parseLong throws NumberFormatException on
   * anything else, and that exception is not caught here.
   */
  public static void startPayment(PaymentsClient paymentsClient, Activity activity, String amount, String merchantName, String currency) {
    if (activity == null || amount == null) {
      return;
    }

    final long price = Long.parseLong(amount);
    // Dividing by 100 always terminates and gives at most two decimals, so neither divide nor
    // setScale(2) needs rounding: 12345 gives "123.45" and 500 gives "5.00".
    String priceString = new BigDecimal(price)
            .divide(CENTS_PER_UNIT)
            .setScale(2)
            .toString();
    JSONObject paymentDataRequestJson = null;
    try {
      paymentDataRequestJson = new JSONObject()
              .put("apiVersion", 2)
              .put("apiVersionMinor", 0);

      JSONArray allowedPaymentMethods = new JSONArray();
      JSONObject cardPaymentMethod = buildCardPaymentMethod();
      cardPaymentMethod.put("tokenizationSpecification", new PaymentGatewaySpec());
      paymentDataRequestJson.put(
              "allowedPaymentMethods", allowedPaymentMethods.put(cardPaymentMethod));

      paymentDataRequestJson.put(
              "transactionInfo",
              new JSONObject()
                      .put("totalPrice", priceString)
                      .put("totalPriceStatus", "FINAL")
                      .put("countryCode", "")
                      .put("currencyCode", currency)
                      .put("checkoutOption", "COMPLETE_IMMEDIATE_PURCHASE"));


      paymentDataRequestJson.put(
              "merchantInfo", new JSONObject().put("merchantName", merchantName));

      JSONObject shippingAddressParameters = new JSONObject();
      shippingAddressParameters.put("phoneNumberRequired", false);

      JSONArray allowedCountryCodes = new JSONArray(Constants.COUNTRY_CODES);
      shippingAddressParameters.put("allowedCountryCodes", allowedCountryCodes);

      paymentDataRequestJson.put("shippingAddressParameters", shippingAddressParameters);

    } catch (JSONException e) {
      // A JSON failure ends the call without opening the payment sheet.
      return;
    }

    PaymentDataRequest request =
            PaymentDataRequest.fromJson(paymentDataRequestJson.toString());

    paymentDataRequestJson.toString();

    Task<PaymentData> paymentDataTask = paymentsClient.loadPaymentData(request);
    // The result of the sheet comes back to the activity's onActivityResult with request code 991,
    // and its data intent is what getTokenFromIntent expects.
    AutoResolveHelper.resolveTask(
            paymentDataTask, activity, 991);
  }

  public static PaymentsClient createPaymentsClient(Activity activity) {
    Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder()
            .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
            .build();
    return Wallet.getPaymentsClient(activity, walletOptions);
  }

  /**
   * Returns the gateway token, or an empty string for a null intent, missing payment data or any
   * JSON error.
   */
  public static String getTokenFromIntent(Intent data) {
    if (data == null) return "";

    PaymentData paymentData = PaymentData.getFromIntent(data);
    if (paymentData == null) {
      return "";
    }
    String json = paymentData.toJson();
    try {
      JSONObject paymentMethodData = new JSONObject(json).getJSONObject("paymentMethodData");
      String token = paymentMethodData.getJSONObject("tokenizationData").getString("token");
      // getString throws when the billing address or its name is absent, so the method then
      // returns an empty string even if a token was present.
      String billingName = paymentMethodData.getJSONObject("info")
              .getJSONObject("billingAddress").getString("name");
      return token;
    } catch (JSONException e) {
    }
    return "";
  }
}
