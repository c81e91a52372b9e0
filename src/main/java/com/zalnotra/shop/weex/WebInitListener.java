/*
 * Init callback whose success hook does nothing.
 */
package com.zalnotra.shop.weex;

import com.zalnotra.android.lazadarocket.LazadaWebInit;

final class WebInitListener implements LazadaWebInit.InitCallback {

  @Override
  public void initSuccessful() {
  }
}
