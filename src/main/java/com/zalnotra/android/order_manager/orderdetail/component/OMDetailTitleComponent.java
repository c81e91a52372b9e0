/*
 * Wraps order-detail title data, given as a JSON object, as an Ultron component, and lets callers
 * write a cart count string into its fields map when that map exists.
 */
package com.zalnotra.android.order_manager.orderdetail.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class OMDetailTitleComponent extends Component {

  public static final String KEY_TITLE = "title";
  public static final String TITLE_COMPONENT_TAG = "arise_order_biz_detail_new_title";

  public OMDetailTitleComponent(JSONObject data) {
    reload(data);
  }

  public void setCartCount(String cartCount) {
    if (getFields() != null) {
      getFields().put("cartCount", cartCount);
    }
  }
}
