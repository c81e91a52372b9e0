package com.alvavia.android.payment.payment.parser;

import com.alvavia.android.payment.core.mode.entity.Cashier;

import java.util.Map;

/**
 * Values read from the launching intent for the payment page; both flags default to false.
 */
public class IntentData {

  public Cashier cashier;

  public boolean isFullScreen = false;

  public boolean isMock = false;

  public String backUrl;

  public String prefetchId;

  public Map<String, Object> params;

  public String checkoutOrderId;

  public String entranceName;
}
