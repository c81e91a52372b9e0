/*
 * Loads the address form. queryAddress shows loading, copies the stashed "from" source into the
 * bundle and asks AddressFormUltron to render it. On success, the listener stashes the global
 * role_type. For role ADDRESS_PAGE_ES_V5 it also stashes, as "discardAlert", the first data entry
 * whose key starts with "addr_alert_". The result then goes to the default success handling.
 */
package com.alvavia.android.address.form.parser.contract;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.parser.ultron.AddressFormUltron;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;
import com.zalnotra.android.utils.SafeJsonUtil;

import java.util.Iterator;

public final class QueryAddressContract extends AbsLazTradeContract<Bundle> {
  public QueryAddressContract(LazTradeEngine engine) {
    super(engine, false);
  }

  public final void queryAddress(Bundle bundle) {
    showLoading();
    String preSource = engine.getStashedObject(String.class, "from");
    // The caller's bundle is changed in place.
    bundle.putString("from", preSource);
    engine
        .getUltron(AddressFormUltron.class)
        .renderAddress(
            bundle,
            new TradeContractListener() {
              @Override
              public void onResultSuccess(JSONObject result) {
                String roleType = SafeJsonUtil.getValue(result, String.class, "global", "role_type");
                // role_type is stashed even when the result lacks it, overwriting any earlier
                // value.
                engine.stashObject(roleType, "role_type");
                if (TextUtils.equals(roleType, "ADDRESS_PAGE_ES_V5")) {
                  JSONObject resultData = SafeJsonUtil.getValue(result, JSONObject.class, "data");
                  if (resultData != null) {
                    // Keys are scanned in iteration order. With no match, the default handler runs
                    // and the method returns. On the first match the loop stops, that object is
                    // stashed and the same handler runs below. For example, keys a and
                    // addr_alert_x stash the addr_alert_x object.
                    Iterator iterator = resultData.keySet().iterator();
                    String key;
                    do {
                      if (!iterator.hasNext()) {
                        super.onResultSuccess(result);
                        return;
                      }
                      key = (String) iterator.next();
                    } while (!key.startsWith("addr_alert_"));
                    engine.stashObject(resultData.getJSONObject(key), "discardAlert");
                  }
                }
                super.onResultSuccess(result);
              }
            });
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
