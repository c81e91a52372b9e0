/*
 * Exposes the title, message, image and button text of an empty-state component as typed accessors
 * over its fields map.
 */
package com.zalnotra.android.order_manager.core.component.basic;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class EmptyComponent extends Component {
  public EmptyComponent(JSONObject jsonObject) {
    super(jsonObject);
  }

  public String getButtonText() {
    return getString("buttonTitle");
  }

  public String getImage() {
    return getString("image");
  }

  public String getMessage() {
    return getString("message");
  }

  public String getTitle() {
    return getString("title");
  }

  /**
   * Each setter writes into the map from getFields() under the same key its getter reads, for
   * example button text under "buttonTitle", so set and get stay paired by key.
   */
  public void setButtonText(String text) {
    this.getFields().put("buttonTitle", text);
  }

  public void setImage(String image) {
    this.getFields().put("image", image);
  }

  public void setMessage(String message) {
    this.getFields().put("message", message);
  }

  public void setTitle(String title) {
    this.getFields().put("title", title);
  }
}
