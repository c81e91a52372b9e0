/*
 * Describes a spacer by a height and a color taken from its fields.
 */
package com.alvavia.android.wishlist.core.component.biz;

import com.ali.alihadeviceevaluator.util.b_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class SpaceComponent extends Component {

  private static final long serialVersionUID = 4930237733613477733L;

  public SpaceComponent(JSONObject data) {
    this.reload(data);
  }

  public float getHeight() {
    JSONObject data = getFields();
    // Falls back to 6f when height is absent, when the cast throws, or when getFields() returns
    // null. A height of "12" yields 12.0f.
    try {
      Object value = data.get("height");
      if (value != null) {
        return com.alibaba.fastjson.util.TypeUtils.castToFloat(value);
      }
    } catch (Exception e) {
    }
    return 6f;
  }

  public String getColor() {
    return b_2.d("color","", fields);
  }
}
