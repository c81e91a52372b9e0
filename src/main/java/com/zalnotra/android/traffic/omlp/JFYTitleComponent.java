/*
 * A SilkRoad component built from a JSON object that also holds a text color string, set and read
 * through plain accessors.
 */
package com.zalnotra.android.traffic.omlp;

import com.alibaba.fastjson.JSONObject;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;

public class JFYTitleComponent extends SilkRoadComponent {

  private String textColor;

  public JFYTitleComponent(JSONObject jsonObject) {
    super(jsonObject);
  }

  public String getTextColor() {
    return textColor;
  }

  public void setTextColor(String textColor) {
    this.textColor = textColor;
  }
}
