package com.alvavia.android.address.form.parser.contract;

import com.alvavia.android.address.form.component.FormButtonComponent;
import com.alvavia.android.address.form.parser.ultron.AddressFormUltron;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

public final class SaveAddressContract extends AbsLazTradeContract<FormButtonComponent> {
  public SaveAddressContract(LazTradeEngine engine) {
    super(engine, false);
  }

  /**
   * Sends the save with the stashed "from" source; the listener adds no handling beyond the
   * default.
   */
  public final void save() {
    showLoading();
    String source = (String) engine.getStashedObject(String.class, "from");
    engine
        .getUltron(AddressFormUltron.class)
        .submitAddress(
            new TradeContractListener() {
            },
            source);
  }

  @Override
  public final int getMonitorBiz() {
    return 0;
  }

  @Override
  public final int getMonitorPoint() {
    return 0;
  }
}
