/*
 * Parses the launching intent into one flat IntentData. Every query parameter and every string
 * extra lands in params, and the typed fields are then copied out of that map. from returns a
 * non-null object; for a null intent that object has an empty map and the Tradition cashier.
 * Extras are read after the link, so an extra replaces a link parameter with the same key.
 */
package com.alvavia.android.payment.payment.parser;

import com.alvavia.android.payment.core.mode.entity.Cashier;

import java.util.Map;

public class IntentData {

  /**
   * Tradition unless the link path contains cashier-mini or params hold cashier=mini in any letter
   * case.
   */
  public Cashier cashier;

  public boolean isFullScreen = false;

  public boolean isMock = false;

  public String backUrl;

  public String prefetchId;

  public Map<String, Object> params;

  public String checkoutOrderId;

  public String entranceName;

  /**
   * Reads the launching intent: the query parameters of its link (the link wrapped in
   * __original_url__ when there is one) and its string extras become params; the named values are
   * taken from them. A link to the mini cashier or cashier=mini means the mini cashier.
   */
  public static IntentData from(android.content.Intent intent) {
    IntentData data = new IntentData();
    data.params = new java.util.HashMap<>();
    data.cashier = Cashier.Tradition;
    if (intent == null) {
      return data;
    }
    // When the link wraps another in __original_url__, only the wrapped link is read, and the
    // outer link's other parameters are dropped.
    android.net.Uri uri = intent.getData();
    if (uri != null && uri.isHierarchical() && uri.getQueryParameter("__original_url__") != null) {
      uri = android.net.Uri.parse(android.net.Uri.decode(uri.getQueryParameter("__original_url__")));
    }
    if (uri != null && uri.isHierarchical()) {
      for (String key : uri.getQueryParameterNames()) {
        data.params.put(key, uri.getQueryParameter(key));
      }
      if (uri.getPath() != null && uri.getPath().contains("cashier-mini")) {
        data.cashier = Cashier.Mini;
      }
    }
    android.os.Bundle extras = intent.getExtras();
    if (extras != null) {
      for (String key : extras.keySet()) {
        // Non-string extras such as numbers or parcelables are skipped, so they never reach
        // params.
        Object value = extras.get(key);
        if (value instanceof String) {
          data.params.put(key, value);
        }
      }
    }
    // Example: a link whose path contains cashier-mini gives Mini. An extra cashier=Mini also
    // gives Mini, whatever the path is.
    if ("mini".equalsIgnoreCase(text(data.params, "cashier"))) {
      data.cashier = Cashier.Mini;
    }
    // A wxvBackURL value wins; backUrl is used only when wxvBackURL is absent.
    data.backUrl = text(data.params, "wxvBackURL") != null ? text(data.params, "wxvBackURL") : text(data.params, "backUrl");
    data.prefetchId = text(data.params, "prefetchId");
    data.checkoutOrderId = text(data.params, "checkoutOrderId");
    data.entranceName = text(data.params, "entranceName");
    // Only the exact, case-sensitive text true sets these flags; TRUE or 1 leave them false.
    data.isFullScreen = "true".equals(text(data.params, "nativeFullScreen"));
    data.isMock = "true".equals(text(data.params, "mock"));
    return data;
  }

  /**
   * Returns the map value as text, or null when the key is missing.
   */
  private static String text(Map<String, Object> params, String key) {
    Object value = params.get(key);
    return value != null ? String.valueOf(value) : null;
  }
}
