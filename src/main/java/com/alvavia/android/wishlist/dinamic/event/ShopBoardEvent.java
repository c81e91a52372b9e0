/*
 * Handles a board-tab tap from a DinamicX cell by rewriting the wishlist rows around it. The
 * handler climbs from the cell's Chameleon container to the enclosing RecyclerView, then uses the
 * login state to pass the event data to the logged-in helper or the guest helper. Each helper
 * copies its adapter's rows, cuts them off at the first "opsBoardsHeader" row, appends the chosen
 * tab's header and boards there, and gives the new list back to the adapter. A params[0] equal to
 * "shopMen" selects the men boards; any other value selects the women boards.
 */
package com.alvavia.android.wishlist.dinamic.event;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.wishlist.allitem.MrvWishListAdapter;
import com.alvavia.android.wishlist.allitem.structure.WishListItemSimpleData;
import com.alvavia.android.wishlist.unlogin.MrvUnloginAdapter;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ShopBoardEvent extends b_2 {

  /**
   * Does nothing unless the adapter is a MrvWishListAdapter. The boards go in first at insertIndex
   * + i, keeping their array order, and then the event's data object is inserted at insertIndex,
   * which pushes the boards down one place. Example: rows [A, B, H, X], with H the header, give
   * insertIndex 2 and the trimmed list [A, B]; boards b0 and b1 make [A, B, b0, b1]; the data
   * object D then makes [A, B, D, b0, b1].
   */
  private static void insertLoggedInBoards(Object[] args, JSONObject dataObject, RecyclerView.Adapter adapter) {
    if (adapter instanceof MrvWishListAdapter) {
      MrvWishListAdapter wishListAdapter = (MrvWishListAdapter) adapter;
      List<WishListItemSimpleData> tmpData = wishListAdapter.getData();
      ArrayList<WishListItemSimpleData> itemsList = new ArrayList<>(tmpData);
      int insertIndex = trimAfterBoardsHeader(itemsList);
      if ("shopMen".equals(args[0])) {
        JSONArray boards = dataObject.getJSONArray("shopMenBoards");
        for (int i = 0; i < boards.size(); i ++) {
          JSONObject item = boards.getJSONObject(i);
          // Only the final board gets isLast, stored as the string "true" on that board's own JSON
          // object.
          if (i == boards.size() - 1) {
            item.put("isLast", "true");
          }
          WishListItemSimpleData simpleData = new WishListItemSimpleData();
          simpleData.item = item;
          itemsList.add(insertIndex + i, simpleData);
        }
        dataObject.put("selectedTab", "shopMen");
        WishListItemSimpleData simpleData = new WishListItemSimpleData();
        simpleData.item = dataObject;
        itemsList.add(insertIndex, simpleData);
      } else {
        JSONArray boards = dataObject.getJSONArray("shopWomenBoards");
        for (int i = 0; i < boards.size(); i ++) {
          JSONObject item = boards.getJSONObject(i);
          if (i == boards.size() - 1) {
            item.put("isLast", "true");
          }
          WishListItemSimpleData simpleData = new WishListItemSimpleData();
          simpleData.item = item;
          itemsList.add(insertIndex + i, simpleData);
        }
        dataObject.put("selectedTab", "shopWomen");
        WishListItemSimpleData simpleData = new WishListItemSimpleData();
        simpleData.item = dataObject;
        itemsList.add(insertIndex, simpleData);
      }
      wishListAdapter.setData(itemsList, wishListAdapter.getmCurrentType());
    }
  }

  /**
   * Follows the same steps as the logged-in helper, but for MrvUnloginAdapter, whose setData takes
   * only the list.
   */
  private static void insertUnloginBoards(Object[] args, JSONObject dataObject, RecyclerView.Adapter adapter) {
    if (adapter instanceof MrvUnloginAdapter) {
      MrvUnloginAdapter unloginAdapter = (MrvUnloginAdapter) adapter;
      List<WishListItemSimpleData> tmpData = unloginAdapter.getData();
      // A copy is needed because MrvUnloginAdapter.setData clears its old list before taking the
      // new one, so edits made directly to the list from getData would be wiped out.
      ArrayList<WishListItemSimpleData> itemsList = new ArrayList<>(tmpData);
      int insertIndex = trimAfterBoardsHeader(itemsList);
      if ("shopMen".equals(args[0])) {
        JSONArray boards = dataObject.getJSONArray("shopMenBoards");
        for (int i = 0; i < boards.size(); i ++) {
          JSONObject item = boards.getJSONObject(i);
          if (i == boards.size() - 1) {
            item.put("isLast", "true");
          }
          WishListItemSimpleData simpleData = new WishListItemSimpleData();
          simpleData.item = item;
          itemsList.add(insertIndex + i, simpleData);
        }
        dataObject.put("selectedTab", "shopMen");
        WishListItemSimpleData simpleData = new WishListItemSimpleData();
        simpleData.item = dataObject;
        itemsList.add(insertIndex, simpleData);
      } else {
        JSONArray boards = dataObject.getJSONArray("shopWomenBoards");
        for (int i = 0; i < boards.size(); i ++) {
          JSONObject item = boards.getJSONObject(i);
          if (i == boards.size() - 1) {
            item.put("isLast", "true");
          }
          WishListItemSimpleData simpleData = new WishListItemSimpleData();
          simpleData.item = item;
          itemsList.add(insertIndex + i, simpleData);
        }
        dataObject.put("selectedTab", "shopWomen");
        WishListItemSimpleData simpleData = new WishListItemSimpleData();
        simpleData.item = dataObject;
        itemsList.add(insertIndex, simpleData);
      }
      unloginAdapter.setData(itemsList);
    }
  }

  /**
   * Removes the first "opsBoardsHeader" row and every row after it, and returns that row's index
   * as the insert point. With no header, insertPos stays 0 and the whole list is emptied, so the
   * boards start at the top. Example: [A, H, B] gives insertPos 1 and trimSize 2, leaves [A], and
   * returns 1. Each row's item must be non-null.
   */
  private static int trimAfterBoardsHeader(ArrayList<WishListItemSimpleData> data) {
    int insertPos = 0;
    for (int i = 0; i < data.size(); i++) {
      WishListItemSimpleData simpleData = data.get(i);
      if ("opsBoardsHeader".equals(simpleData.item.get("dataType"))) {
        insertPos = i;
        break;
      }
    }
    int trimSize = data.size() - insertPos;
    for (int i = 0; i < trimSize; i++) {
      // Removing from the end avoids shifting the remaining elements.
      data.remove(data.size() - 1);
    }
    return insertPos;
  }
  
  @Override
  public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {
  }
  
  @Override
  public final void b(DXRuntimeContext runtimeContext, DXEvent event, Object[] params) {
    // Any Throwable, such as a container with no grandparent or a missing board array, is
    // swallowed, and the event then ends silently.
    try {
      if (params.length > 0) {
        Objects.toString(params[0]);

        View container = ChameleonWidgetUtil.getContainer(runtimeContext);
        JSONObject dataObject = runtimeContext.getData();

        // The RecyclerView must be the container's grandparent; with any other layout, the update
        // is skipped.
        ViewParent viewParent = container.getParent().getParent();
        if (viewParent instanceof RecyclerView) {
          RecyclerView recyclerView = (RecyclerView) viewParent;
          RecyclerView.Adapter adapter = recyclerView.getAdapter();
          // If the adapter found does not match the login state, the chosen helper's instanceof
          // check makes it do nothing.
          if (LazAccountProvider.getInstance().isLoggedIn()) {
            insertLoggedInBoards(params, dataObject, adapter);
          } else {
            insertUnloginBoards(params, dataObject, adapter);
          }
        }
      }

    } catch (Throwable e) {
    }
  }
}
