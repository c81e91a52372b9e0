/*
 * Performs wishlist actions from DinamicX events in three stages. First, if args[0] is a JSON
 * object, it is wrapped as a Component and passed to AriseUpdateContract against the engine. Next,
 * an optional action type in args[1] sends a local broadcast for delete, add-to-board or
 * remove-from-board, with item and SKU ids taken from args[2] and args[3]. Last, when there are
 * more than seven arguments, a custom analytics hit is built from args[4] through args[7].
 */
package com.alvavia.android.wishlist.dinamic.event;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.core.contract.AriseUpdateContract;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.wishlist.WishListProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class WishListActionEventHandler extends TradeEventHandler {
  public WishListActionEventHandler(LazTradeEngine engine) {
    super(engine);
  }

  @Override
  public void b(DXRuntimeContext context, DXEvent event, Object[] args) {
    // The outer catch drops any exception so nothing reaches the event caller.
    try {
      if (this.engine == null
          || this.engine.getContext() == null
          || this.engine.getEventCenter() == null) {
        return;
      }
      if (context == null || context.getContext() == null) {
        return;
      }
      if (args.length < 1) {
        return;
      }

      // This update runs outside the inner try blocks. An exception here therefore skips both the
      // action and the tracking through the outer catch.
      if (args[0] instanceof JSONObject) {
        Component component = new Component((JSONObject) args[0]);
        new AriseUpdateContract(this.engine).update(component);
      }
      try {
        if (args.length > 1 && (args[1] instanceof String)) {
          String actionType = (String) args[1];

          // Both ids are optional; an empty or absent id is simply left out of the intent extras.
          String itemId = null;
          String skuId = null;
          if (args.length > 2 && (args[2] instanceof String)) {
            itemId = (String) args[2];
          }

          if (args.length > 3 && (args[3] instanceof String)) {
            skuId = (String) args[3];
          }

          // An unknown action type sends no broadcast, and tracking still runs afterwards.
          switch (actionType) {
            case "delete":
              {
                Intent intent = new Intent("arise_wish_list_delete");
                if (!TextUtils.isEmpty(itemId)) {
                  intent.putExtra("itemId", itemId);
                }
                if (!TextUtils.isEmpty(skuId)) {
                  intent.putExtra("skuId", skuId);
                }
                LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(LazGlobal.application);
                localBroadcastManager.sendBroadcast(intent);

                // After the broadcast, the deletion is also reported to WishListProvider with the
                // SKU id as read, which may be null.
                WishListProvider.notifyItemDeleted(skuId);
                break;
              }
            case "addToBoard":
              {
                Intent intent = new Intent("arise_wish_list_add_to_board");
                if (!TextUtils.isEmpty(itemId)) {
                  intent.putExtra("itemId", itemId);
                }
                if (!TextUtils.isEmpty(skuId)) {
                  intent.putExtra("skuId", skuId);
                }
                LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(LazGlobal.application);
                localBroadcastManager.sendBroadcast(intent);
                break;
              }
            // Carries the same extras as the other cases, under the board-detail removal action
            // name.
            case "removeFromBoard":
              {
                Intent intent = new Intent("arise_board_detail_remove");
                if (!TextUtils.isEmpty(itemId)) {
                  intent.putExtra("itemId", itemId);
                }
                if (!TextUtils.isEmpty(skuId)) {
                  intent.putExtra("skuId", skuId);
                }
                LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(LazGlobal.application);
                localBroadcastManager.sendBroadcast(intent);
                break;
              }
          }
        }

      } catch (Throwable t) {
        // a failed action also skips the tracking below
        return;
      }

      try {
        // Tracking needs indices 4 to 7: page name, a numeric page id held as a string, event id,
        // and an optional JSON object of extra fields. For example, args[5] "2101" gives page id
        // 2101. A non-numeric value throws, and the hit is dropped.
        if (args.length > 7) {
          String utPageName = (String) args[4];
          int utPageId = Integer.valueOf((String) args[5]);
          String utEventId = (String) args[6];
          // A missing page name or event id sends nothing.
          if (TextUtils.isEmpty(utPageName) || TextUtils.isEmpty(utEventId)) {
            return;
          }

          HashMap<String, String> kvMap = new HashMap<>();

          // Each top-level JSON key is copied with its value read as a string, so {"a":1} becomes
          // a -> "1".
          String extraParamsJson = args[7] != null ? args[7].toString() : null;
          if (!TextUtils.isEmpty(extraParamsJson)) {
            JSONObject obj = JSON.parseObject(extraParamsJson);
            for (String key : obj.keySet()) {
              kvMap.put(key, obj.getString(key));
            }
          }
          // Empty strings fill the two remaining builder arguments.
          UTOriginalCustomHitBuilder builder =
              new UTOriginalCustomHitBuilder(
                  utPageName, utPageId, utEventId, "", "", kvMap);
          Map<String, String> trackParams = builder.build();
          UTAnalytics.getInstance().getDefaultTracker().send(trackParams);
        }
      } catch (Throwable ignored) {
      }
    } catch (Throwable t) {
      // swallow exception
    }
  }

  /**
   * Passes straight through to the base class.
   */
  @Override
  public void a(Object[] params, DXRuntimeContext runtimeContext) {
    super.a(params, runtimeContext);
  }
}
