/*
 * Stores a toast's type, text and invalid flag in its JSON fields. The setters write back into
 * those fields, so later getter calls read the updated values.
 */
package com.alvavia.android.wishlist.core.component.biz;

import com.ali.alihadeviceevaluator.util.b_2;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class ToastComponent extends Component {

  private static final long serialVersionUID = 7443884667206657826L;

  public ToastComponent(JSONObject data) {
    this.reload(data);
  }

  public int getToastType() {
    JSONObject data = getFields();
    // A missing toastType, or one the cast rejects, gives 0. For example, "2" reads as 2.
    try {
      Object value = data.get("toastType");
      if (value != null) {
        return com.alibaba.fastjson.util.TypeUtils.castToInt(value);
      }
    } catch (Exception e) {
    }
    return 0;
  }

  public void setToastType(int toastType) {
    // With null fields the write is skipped, and the getter keeps returning its default.
    if (fields != null) {
      fields.put("toastType", toastType);
    }
  }

  public String getText() {
    return b_2.d("text", "", fields);
  }

  public boolean isInvalid() {
    JSONObject data = this.fields;
    try {
      Object value = data.get("invalid");
      if (value != null) {
        return com.alibaba.fastjson.util.TypeUtils.castToBoolean(value);
      }
    } catch (Exception e) {
    }
    return false;
  }

  public void setInvalid(boolean invalid) {
    if (this.fields != null) {
      this.fields.put("invalid", invalid);
    }
  }
}
