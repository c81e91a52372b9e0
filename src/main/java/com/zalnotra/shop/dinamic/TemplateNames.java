/*
 * Lists the one template name the shop engine passes for download when it is constructed.
 */
package com.zalnotra.shop.dinamic;

public final class TemplateNames {
  public static final String[] templateNames = {"arise_store_header"};
}
