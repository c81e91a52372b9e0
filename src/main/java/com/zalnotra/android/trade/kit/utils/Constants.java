/*
 * Fixed lists that GooglePayHelper turns into Google Pay JSON arrays: the card networks and auth
 * methods of the card payment method, and the allowed shipping country codes.
 */
package com.zalnotra.android.trade.kit.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class Constants {

  /**
   * Lists from Arrays.asList are fixed-size, so add or remove throws.
   */
  public static final List<String> CARD_NETWORKS = Arrays.asList("MASTERCARD", "VISA");

  public static final List<String> AUTH_METHODS = Arrays.asList("", "CRYPTOGRAM_3DS");

  public static final List<String> COUNTRY_CODES = Arrays.asList("");

  // Gateway and direct tokenization parameter maps; built but not kept.
  static {
    new HashMap<String, String>(){
      {
        put("gateway", "alipayintl");
        put("gatewayMerchantId", "");
      }
    };
    new HashMap<String, String>(){
      {
        put("protocolVersion", "");
        put("publicKey", "REPLACE_ME");
      }
    };
  }
}
