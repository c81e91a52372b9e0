/*
 * Submits one form component: submitComponent shows loading, reads the stashed "from" source, and
 * passes component, payload, source, field and value to AddressFormUltron.submitAddressAsync with
 * a default TradeContractListener.
 */
package com.alvavia.android.address.form.parser.contract;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.parser.ultron.AddressFormUltron;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

public final class ComponentSubmitContract extends AbsLazTradeContract<Component> {

  public ComponentSubmitContract(LazTradeEngine engine) {
    super(engine, false);
  }

  public final void submitComponent(
      Component component, JSONObject payload, String field, String value) {
    showLoading();
    String source = engine.getStashedObject(String.class, "from");
    engine.getUltron(AddressFormUltron.class)
        .submitAddressAsync(component, new TradeContractListener(), payload, source, field, value);
  }

  @Override
  public final int getMonitorBiz() {
    // Both monitor identifiers of this contract are 0.
    return 0;
  }

  @Override
  public final int getMonitorPoint() {
    return 0;
  }
}
