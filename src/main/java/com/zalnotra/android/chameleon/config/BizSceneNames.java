/*
 * Holds a fixed public list of business scene identifier strings, such as pdp, cart and checkout,
 * as one static array that any caller shares.
 */
package com.zalnotra.android.chameleon.config;

public final class BizSceneNames {
  /**
   * Holds 31 entries with no duplicates, in the order shown.
   */
  public static final String[] bizScenes =
      new String[] {
        "pdp",
        "cart",
        "checkout",
        "component_kit",
        "account",
        "review",
        "hp",
        "om_list",
        "om_detail",
        "payment",
        "payment_query",
        "payment_result",
        "trafficx",
        "localpush",
        "redmart_pdp",
        "dghomepage",
        "wishlist",
        "wishlist_board_detail",
        "rv_return_create",
        "sku_panel",
        "logistic_detail",
        "search",
        "shop",
        "explore",
        "atmosphere",
        "pdp_review",
        "shopping",
        "arise_compat",
        "login",
        "launcher",
        "promotion"
      };
}
