/*
 * Exposes two selection lists from the component data, collected-by and delivery date, each as a
 * CollectParcelInteractBean. Each getter builds its bean on first call from the matching title,
 * selected value and item list fields, then returns the cached bean. updateBeans writes an edited
 * bean back into fields, and isFrozen reads the "frozen" flag.
 */
package com.zalnotra.android.logistics.delivery.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.delivery.component.entity.CollectParcelInteractBean;

public class CollectParcelComponent extends Component {

  private CollectParcelInteractBean collectByBean;
  private CollectParcelInteractBean deliveryTimeBean;

  public CollectParcelComponent(JSONObject data) {
    super(data);
  }

  public CollectParcelInteractBean getCollectByBean() {
    // Built once; later changes to the fields do not reach an already-built bean unless the bean
    // itself is edited.
    if (collectByBean == null) {
      collectByBean = new CollectParcelInteractBean(
          "collectedBySelectList",
          "selectedCollectedBy");
      collectByBean.setTitle(getString("collectedBySelectTitle"));
      collectByBean.setSelctValue(getString("selectedCollectedBy"));
      collectByBean.setContents(getList("collectedBySelectList",
          CollectParcelInteractBean.CollectParcelInteractItem.class));
    }
    return collectByBean;
  }

  public CollectParcelInteractBean getDeliveryTimeBean() {
    if (deliveryTimeBean == null) {
      deliveryTimeBean = new CollectParcelInteractBean(
          "deliveryDateSelectList",
          "selectedDeliveryDate");
      deliveryTimeBean.setTitle(getString("deliveryDateSelectTitle"));
      deliveryTimeBean.setSelctValue(getString("selectedDeliveryDate"));
      deliveryTimeBean.setContents(
          getList("deliveryDateSelectList",
              CollectParcelInteractBean.CollectParcelInteractItem.class));
    }
    return deliveryTimeBean;
  }

  public boolean isFrozen() {
    Boolean temp = fields.getBoolean("frozen");
    // A missing or null "frozen" value counts as not frozen.
    return temp == null ? false : temp;
  }

  /**
   * beans and its contents must be non-null. The contents are copied into a new JSONArray, so
   * later edits to the bean's list do not reach fields.
   */
  public void updateBeans(CollectParcelInteractBean beans) {
    JSONArray array = new JSONArray(beans.getContents().size());
    array.addAll(beans.getContents());
    fields.put(beans.getKey(), array);
    fields.put(beans.getSelctValueKey(), beans.getSelctValue());
  }
}
