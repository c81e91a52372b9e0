/*
 * Keeps the choice card and bottom bar in step with the mini cart. Each shopItem's "added" flag is
 * set by whether its itemId is among the added items, and the card data is pushed to its
 * container. The order total for the entry is then read, and if the page's item id is one of the
 * "_"-separated selectItemIds the bottom bar shows "View Cart", otherwise "add cart". Both public
 * fields must be set before the first callback. dxRuntimeContext is used without a null check, and
 * the bottom bar step runs only with mPageContext.
 */
package com.alvavia.android.pdp.sections.chameleon.event;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.provider.IMiniCartDataObserver;
import com.alvavia.android.compat.provider.MiniCartProvider;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.core.IPageContext;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.ArrayList;

public class MiniCartDataObserver implements IMiniCartDataObserver {
  public IPageContext mPageContext;
  public DXRuntimeContext dxRuntimeContext;

  @Override
  public void onSkuStatusChanged(String bizEntrance, final ArrayList addItems) {
    if (dxRuntimeContext.getData() != null) {
      final JSONObject data = new JSONObject(dxRuntimeContext.getData());
      LoginUtils.logInfo(UtTrackHelper.startBuilder("onCardDataChanged: ").append(addItems.toString()).toString());
      final JSONArray shopItems = data.getJSONArray("shopItems");
      if (shopItems != null) {
        for (int i = 0; i < shopItems.size(); i++) {
          final JSONObject item = shopItems.getJSONObject(i);
          final String itemId = item.getString("itemId");
          LoginUtils.logInfo("onCardDataChanged: itemId " + itemId);
          //更新dx 数据上的itemId added状态
          item.put("added", addItems.contains(itemId));
        }
        LoginUtils.logInfo(UtTrackHelper.startBuilder("onCardDataChanged: ").append(data.toJSONString()).toString());
        final ChameleonContainer container = ChameleonWidgetUtil.getContainer(dxRuntimeContext);
        if (container != null) {
          container.updateData(data, false);
        }
      }
    }
    // 更新底部栏的choiceDisplayText
    final JSONObject orderTotal = MiniCartProvider.getInstance().getService().getOrderTotal(bizEntrance);
    if (orderTotal != null) {
      LoginUtils.logInfo(UtTrackHelper.startBuilder("onCardDataChanged:").append(orderTotal.toJSONString()).toString());
      if (mPageContext != null) {
        final ChameleonContainer container = mPageContext.getIBottombar().getBottombarView();
        final JSONObject fields = orderTotal.getJSONObject("fields");
        final String selectedItemIdsStr = fields.getString("selectItemIds");
        // Example: "12_34" with page item "34" gives "View Cart".
        final String[] split = selectedItemIdsStr.split("_");
        boolean isSelectedItem = false;
        for (String itemId : split) {
          if (mPageContext.getItemId().equals(itemId)) {
            isSelectedItem = true;
            break;
          }
        }
        fields.put("choiceDisplayText", isSelectedItem ?
                "View Cart" :
                "add cart");

        // fields was edited in place, so the copied order total carries the new choiceDisplayText.
        container.updateData(new com.alibaba.fastjson.JSONObject(orderTotal), false);
        LoginUtils.logInfo("refreshChoiceBottomBar: " + orderTotal.toJSONString());
      }
    }
  }
}
