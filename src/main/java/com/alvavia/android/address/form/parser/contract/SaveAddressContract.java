package com.alvavia.android.address.form.parser.contract;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.component.FormButtonComponent;
import com.alvavia.android.address.form.parser.ultron.AddressFormUltron;
import com.alvavia.android.address.form.parser.view.AddressFormView;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

import mtopsdk.mtop.domain.MtopResponse;

public final class SaveAddressContract extends AbsLazTradeContract<FormButtonComponent> {
  public SaveAddressContract(LazTradeEngine engine) {
    super(engine, false);
  }

  /**
   * Sends the save with the stashed "from" source. An answer with result true closes the form
   * with its addressId; another answer is drawn as the form; a failure stays on the form with
   * the server's message.
   */
  public final void save() {
    showLoading();
    String source = engine.getStashedObject(String.class, "from");
    engine
        .getUltron(AddressFormUltron.class)
        .submitAddress(
            new TradeContractListener() {
              @Override
              public void onResultSuccess(JSONObject data) {
                if (!data.getBooleanValue("result")) {
                  super.onResultSuccess(data);
                  return;
                }
                dismissLoading();
                ((AddressFormView) engine.getTradePage()).saveAddressSuccess(data.getString("addressId"));
              }

              @Override
              public void onResultError(MtopResponse response, String eventId) {
                dismissLoading();
                ((AddressFormView) engine.getTradePage()).saveAddressFailed(response.getRetCode(), response.getRetMsg());
              }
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
