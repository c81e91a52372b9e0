/*
 * Holds default appIds for the JFY, mini PDP and voucher data as public mutable strings, with a
 * toString that prints all three.
 */
package com.zalnotra.android.traffic.landingpage.nativedata;

import org.jetbrains.annotations.NotNull;

public class NativeDataConfig {

  public String mJustForYouAppId = "10442";
  public String mMiniPDPAppId = "10443";
  public String mVoucherAppId = "11903";

  @NotNull
  @Override
  public final String toString() {
    return "NativeDataConfig{" +
            "mJustForYouAppId=" + mJustForYouAppId +
            ", mMiniPDPAppId=" + mMiniPDPAppId +
            ", mVoucherAppId=" + mVoucherAppId +
            '}';
  }
}
