/*
 * Plain component built from JSON through the no-arg constructor and reload; the reload override
 * only delegates to Component.
 */
package com.zalnotra.android.order_manager.core.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class CustomerComponent extends Component {
  public CustomerComponent(JSONObject fields) {
    super();
    reload(fields);
  }

  @Override
  public void reload(JSONObject fields) {
    super.reload(fields);
  }
}
