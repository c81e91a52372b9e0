/*
 * Holds one cart request as tracked by MultipleRequestPool: its engine, contract, listener,
 * action, trigger component and params, plus the response fields that are filled in later.
 * requestId and requestTime are set when the object is created.
 */
package com.alvavia.android.trade.shopping.contract.multiplerequest;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.ultron.AriseTradeAction;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.contract.AbsLazTradeContract;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mtopsdk.mtop.domain.MtopResponse;

public class CartRequestInfo {
  public AbsLazTradeContract<? extends Component> lazTradeContract;

  public LazTradeEngine lazTradeEngine;

  public AbsUltronRemoteListener businessListener;

  public AriseTradeAction asyncAction;

  public JSONObject responseData;

  /**
   * A random id per instance is the key in the pool's request map, so each request gets its own
   * entry.
   */
  public String requestId = UUID.randomUUID().toString();

  /**
   * Creation time in milliseconds; the pool uses it as operationSeq and to pick the newest
   * response.
   */
  public Long requestTime = System.currentTimeMillis();

  public Map<String, String> params;

  public MtopResponse mtopResponse;

  public Component triggerComponent;

  public CartRequestInfo(LazTradeEngine lazTradeEngine, AbsUltronRemoteListener absUltronRemoteListener){
    this.lazTradeEngine = lazTradeEngine;
    this.businessListener = absUltronRemoteListener;
  }

  /**
   * The raw HashMap is kept by reference as the params, so the clientCache that the pool writes
   * back changes the caller's map.
   */
  public CartRequestInfo(LazTradeEngine lazTradeEngine, AbsLazTradeContract absLazTradeContract, AbsLazTradeContract.TradeContractListener businessListener, AriseTradeAction action, Component component, HashMap params){
    this.lazTradeEngine = lazTradeEngine;
    this.lazTradeContract = absLazTradeContract;
    this.businessListener = businessListener;
    this.asyncAction = action;
    this.triggerComponent = component;
    this.params = params;
  }


}
