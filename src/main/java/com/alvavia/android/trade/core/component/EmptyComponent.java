/*
 * Wraps the empty-state component, reading its title, description and button text from the fields.
 */
package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class EmptyComponent extends Component {

  public EmptyComponent(JSONObject o) {
    super(o);
  }

  public String getButtonText() {
    return getString("buttonTitle");
  }

  public String getDesc() {
    return getString("desc");
  }

  /**
   * Reads the "title" key, and getButtonText likewise reads "buttonTitle".
   */
  public String getMessage() {
    return getString("title");
  }
}
