package com.zalnotra.android.logistics.delivery.component.biz;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads a single order item's display fields from the component data. Price and quantity come back
 * as strings, not numbers. isFreeSample and isFreeGift pass false as the fallback, so a missing
 * flag reads as false.
 */
public class OrderItemComponent extends Component {

  public OrderItemComponent(@NonNull JSONObject data) {
    super(data);
  }

  public String getTitle() {
    return getString("title");
  }

  public String getPrice() {
    return getString("price");
  }

  public String getQuantity() {
    return getString("quantity");
  }

  public String getPicUrl() {
    return getString("picUrl");
  }

  public boolean isFreeSample(){
    return getBoolean("isFreeSample", false);
  }
  public boolean isFreeGift(){
    return getBoolean("isFreeGift", false);
  }

  public String getTradeOrderId() {
    return getString("tradeOrderId");
  }

  public String getStatus() {
    return getString("status");
  }

}
