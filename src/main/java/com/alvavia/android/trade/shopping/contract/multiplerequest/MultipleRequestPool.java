/*
 * Merges cart operations that run at the same time. updateRequest saves each item's latest state
 * and any select-all choice taken from a request's trigger component. It rewrites the request's
 * clientCache param with a "multiOperation" snapshot of all saved state, then registers the
 * request by its id. callbackWithLatestResponse calls back only once every registered request has
 * a response, passing the newest request that carries response data.
 */
package com.alvavia.android.trade.shopping.contract.multiplerequest;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.mode.entity.ItemQuantity;
import com.alvavia.android.trade.core.ultron.AriseTradeAction;
import com.zalnotra.android.utils.SafeJsonUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MultipleRequestPool {
  /**
   * Keyed by cartItemId, so repeated operations on one item keep a single entry holding its latest
   * state.
   */
  private ConcurrentHashMap<String, ItemCacheInfo> itemCacheInfos = new ConcurrentHashMap<>();
  private ConcurrentHashMap<String, CartRequestInfo> requestInfos = new ConcurrentHashMap<>();
  /**
   * Null until an orderTotal checkbox change is seen; while null, selectAll is left out of
   * multiOperation.
   */
  private Boolean selectAll = null;

  public final void updateRequest(CartRequestInfo cartRequestInfo){
    // Uses the same monitor as callbackWithLatestResponse, so registering and completion checks
    // never interleave.
    synchronized(this) {
      try {
        Component component = cartRequestInfo.triggerComponent;
        // A null component or missing tag gives a null tag, so neither branch below runs and only
        // the params are rewritten.
        String tag = component != null ? SafeJsonUtil.getValue(component.getComponentData(), String.class, "tag") : null;

        if (cartRequestInfo.asyncAction != null && TextUtils.equals(tag, "item")) {
          // The cast assumes "item" components are ItemComponent; if it fails, the Throwable catch
          // logs it and the request is never registered.
          String cartItemId = ((ItemComponent) component).getCartItemId();
          String skuId = SafeJsonUtil.getValue(component.getFields(), String.class, "sku", "skuId");
          boolean isSelected = ((ItemComponent) component).isSelected();
          ItemQuantity quantity = ((ItemComponent) component).getItemQuantity();
          Integer quantityValue = quantity != null ? quantity.getQuantity() : null;

          // An existing entry is reused, so its isDelete and isAddToWishList values survive while
          // the other fields are overwritten.
          ItemCacheInfo itemCacheInfo = itemCacheInfos.get(cartItemId);
          if (itemCacheInfo == null) {
            itemCacheInfo = new ItemCacheInfo();
          }

          itemCacheInfo.cartItemId = cartItemId;
          itemCacheInfo.skuId = skuId;
          itemCacheInfo.quantity = quantityValue;
          itemCacheInfo.isSelect = isSelected;

          itemCacheInfos.put(cartItemId, itemCacheInfo);
          a_2.c("MultipleRequestPool", "updateRequest" + "\n" + itemCacheInfo);
        } else if (AriseTradeAction.DEFAULT == cartRequestInfo.asyncAction && TextUtils.equals(tag, "orderTotal")) {
          // The component is non-null here because the tag matched "orderTotal".
          Boolean isSelectAll = SafeJsonUtil.getValue(component.getFields(), Boolean.class, "checkbox", "selected");
          if (isSelectAll != null) {
            this.selectAll = isSelectAll;
            //当我点了选择全部的时候,用户对每个item的选择失效了,这时需要将itemCacheInfo对每个item的缓存至于用户点的值
            for (String cartItemId : itemCacheInfos.keySet()) {
              ItemCacheInfo itemCacheInfo = itemCacheInfos.get(cartItemId);
              if (itemCacheInfo != null) {
                itemCacheInfo.isSelect = isSelectAll;
                a_2.c("MultipleRequestPool", "updateRequest cartItemId: " + cartItemId + " isSelectAll " + selectAll);
              }
            }
          }
        }

        Map<String, String> params = cartRequestInfo.params;
        if (params != null){
          //替换clientCache中的item数据
          String clientCache = params.get("clientCache");
          JSONObject clientCacheJson;
          if(!TextUtils.isEmpty(clientCache)){
            clientCacheJson = JSON.parseObject(clientCache);
          }else {
            clientCacheJson = new JSONObject();
          }

          // Any incoming multiOperation is dropped so that only the snapshot rebuilt below is
          // sent.
          clientCacheJson.remove("multiOperation");

          // Example: selectAll=true and item "A" with quantity 2 give
          // {"selectAll":true,"cartItems":[{"cartItemId":"A","quantity":2,"selected":true}],"operationSeq":requestTime}.
          if (selectAll != null || !itemCacheInfos.isEmpty()) {
            JSONObject multiOperation = new JSONObject();
            if (selectAll != null) {
              multiOperation.put("selectAll", selectAll);
            }

            if (!itemCacheInfos.isEmpty()) {
              JSONArray cartItems = new JSONArray();
              for (String cartItemId : itemCacheInfos.keySet()) {
                ItemCacheInfo itemCacheInfo = itemCacheInfos.get(cartItemId);
                if (itemCacheInfo != null) {
                  JSONObject cartItem = new JSONObject();
                  cartItem.put("cartItemId", cartItemId);
                  if (!TextUtils.isEmpty(itemCacheInfo.skuId)) {
                    cartItem.put("skuId", itemCacheInfo.skuId);
                  }
                  if (itemCacheInfo.quantity != null) {
                    cartItem.put("quantity", itemCacheInfo.quantity);
                  }
                  cartItem.put("selected", itemCacheInfo.isSelect);
                  cartItems.add(cartItem);
                }
              }

              multiOperation.put("cartItems", cartItems);
            }

            multiOperation.put("operationSeq", cartRequestInfo.requestTime);
            clientCacheJson.put("multiOperation", multiOperation);
          }
          //将参数重新赋值给到原来的参数对象中
          if (!clientCacheJson.isEmpty()) {
            String clientCacheText = clientCacheJson.toJSONString();
            params.put("clientCache", clientCacheText);
            a_2.c("MultipleRequestPool", "updateRequest" + " clientCache:\n" + clientCacheText);
          }
        }

        // Registration happens even when params is null; it is skipped only when an exception is
        // thrown above.
        requestInfos.put(cartRequestInfo.requestId, cartRequestInfo);
      }catch (Throwable e){
        a_2.f("MultipleRequestPool", null, e);
      }
    }
  }

  public synchronized final void callbackWithLatestResponse(RequestCompletionCallback requestCompletionCallback){
    // A request counts as finished when it has either an mtopResponse or responseData; only those
    // with responseData can be chosen as the latest.
    int successResponseCount = 0;
    CartRequestInfo latestResponseInfo = null;
    for(String key: requestInfos.keySet()){
      CartRequestInfo cartRequestInfo = requestInfos.get(key);
      if(null != cartRequestInfo.mtopResponse || cartRequestInfo.responseData != null){
        successResponseCount++;
        if(cartRequestInfo.responseData != null){
          if(latestResponseInfo == null){
            latestResponseInfo = cartRequestInfo;
          }else if(latestResponseInfo.requestTime <= cartRequestInfo.requestTime){
            latestResponseInfo = cartRequestInfo;
          }
        }
      }
    }
    // With three registered requests and two finished, no callback is made; an empty pool passes 0
    // == 0 and calls back with null, as does a pool where no finished request has responseData.
    if(successResponseCount == requestInfos.size()){
      requestCompletionCallback.onRequestCompleted(latestResponseInfo);
    }
  }

  public interface RequestCompletionCallback {
    void onRequestCompleted(CartRequestInfo cartRequestInfo);
  }
}
