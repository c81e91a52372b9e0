package com.zalnotra.android.logistics.delivery.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Holds order-level fields read from data, plus a list of order items.
 */
public class OrderComponent extends Component {
  /**
   * Not parsed from data: this stays null until setOrderItemList supplies the items.
   */
  private List<OrderItemComponent> orderItemList;

  public OrderComponent(JSONObject data) {
    super(data);
  }

  public String getTradeOrderId() {
    return getString("tradeOrderId");
  }

  public String getOrderDetailUrl() {
    return getString("orderDetailUrl");
  }

  public void setOrderItemList(List<OrderItemComponent> orderItemList) {
    this.orderItemList = orderItemList;
  }

  public List<OrderItemComponent> getOrderItemList() {
    return orderItemList;
  }

  public String getCheckOrderTip(){
    return getString("checkOrderTip");
  }

  public String getOrderNumberTip(){
    return getString("orderNumberTip");
  }
}
