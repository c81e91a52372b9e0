/*
 * Handles cart update notifications in three independent checks, run in order: for the "cart"
 * entrance it clears the whole mini-cart cache on checkout, or drops only the "choice_consignment"
 * entry when the payload flags a consignment change. For the "choice_consignment" entrance it
 * refreshes the cart count and unread-message status. For some cart actions with a payload it
 * sends an in-process broadcast asking the cart page to refresh from cache.
 */
package com.alvavia.android.trade.shopping.contract;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.choice.MiniCartDataCache;
import com.alvavia.android.trade.core.ultron.AriseTradeAction;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import message.MessageManager;

public final class CartUpdateManager {

  /**
   * One static provider instance is shared by every call to dispatchCartUpdate.
   */
  private static LazCartServiceProvider cartServiceProvider = new LazCartServiceProvider();

  /**
   * The three if-blocks are not exclusive, so a "cart" call can both touch the cache and send the
   * broadcast.
   */
  public static void dispatchCartUpdate(String bizEntrance, String action, JSONObject jsonObject) {
    a_2.c("CartUpdateManager", "update bizEntrance: " + bizEntrance +  " action: " + action + " args: " + (jsonObject == null ? "null" : jsonObject.toJSONString()));
    if(TextUtils.equals(bizEntrance, "cart")){
      if(TextUtils.equals(action, AriseTradeAction.CHECKOUT.desc)){
        MiniCartDataCache.clearAll();
      }else {
        // getBooleanValue yields false when the key is absent, so a payload without
        // "consignment_updated" leaves the cache untouched.
        if(jsonObject != null && jsonObject.getBooleanValue("consignment_updated")){
          //配送方式被修改
          MiniCartDataCache.removeData("choice_consignment");
        }
      }
    }

    if(TextUtils.equals(bizEntrance, "choice_consignment")){
      cartServiceProvider.refreshCartCount();
      MessageManager.refreshUnReadMessagesStatus(null, null);
    }

    // A null payload skips the broadcast even for a listed action, because isSecondaryPage is read
    // from it.
    if(TextUtils.equals(bizEntrance, "cart") && jsonObject != null){
      boolean isSecondaryPage = jsonObject.getBooleanValue("isSecondaryPage");
      boolean updateCartWhenCartOrSecondaryCartChange = TextUtils.equals(action, AriseTradeAction.ADD_WISH_LIST.desc) ||
          TextUtils.equals(action, AriseTradeAction.DELETE_ITEM.desc) ||
          TextUtils.equals(action, AriseTradeAction.DEFAULT.desc) ||
          TextUtils.equals(action, AriseTradeAction.CHANGE_SKU.desc) ||
          TextUtils.equals(action, AriseTradeAction.CHECK_CHANGED_ITEM.desc) ||
          TextUtils.equals(action,AriseTradeAction.MANAGEMENT_DELETE.desc);
      a_2.c("CartUpdateManager", "refreshNowWhenNotify " + "updateCartWhenCartOrSecondaryCartChange " + action +" args " + jsonObject.toJSONString());
      if(updateCartWhenCartOrSecondaryCartChange){
        // LocalBroadcastManager delivers only to receivers registered in this process for this
        // action string; "cacheRender" and isSecondaryPage tell them how and which page to
        // refresh.
        Intent intent = new Intent("laz_cart_force_fresh_when_return");
        intent.putExtra("refreshType", "cacheRender");
        intent.putExtra("bizEntrance", bizEntrance);
        intent.putExtra("action", action);
        intent.putExtra("isSecondaryPage", isSecondaryPage);
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
      };
    }
  }
}
