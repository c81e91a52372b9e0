/*
 * Wraps an editable text field shown in a bottom sheet. Edits are kept in a temporary buffer,
 * separate from the stored "value". The buffer is filled from "value" on each reload and copied
 * back by tempDataWriteToOfficial, which skips an empty buffer when the field is required.
 */
package com.alvavia.android.trade.core.component;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class BottomSheetEditorComponent extends Component {

  /**
   * The edit buffer. Changing it leaves the stored value untouched until tempDataWriteToOfficial
   * runs.
   */
  private String tempInputData;


  public BottomSheetEditorComponent(JSONObject fields) {
    reload(fields);
  }

  /**
   * After this, a write-back stores null only when the field is not required; a required field
   * keeps its old value.
   */
  @Override public void clearTempData() {
    tempInputData = null;
  }

  public boolean getEditable() {
    return getBoolean("editable", true);
  }

  public String getErrorMsg() {
    return getString("errorMsg");
  }

  public String getHint() {
    return getString("placeHolder");
  }

  public String getIcon() {
    return getString("icon");
  }

  public String getName() {
    return getString("name");
  }

  public boolean getRequired() {
    return getBoolean("required", true);
  }

  public String getTempInputData() {
      return tempInputData;
  }

  public String getTip() {
    return getString("tip");
  }

  public String getValue() {
    return getString("value");
  }

  @Override public void reload(JSONObject fields) {
    super.reload(fields);

    // Resets the buffer to the stored value, dropping any unsaved edits.
    setTempInputData(getValue());
  }

    public void setTempInputData(String data) {
        tempInputData = data;
    }

  @Override public void tempDataWriteToOfficial() {
    // For a required field with an empty buffer, "value" is left unchanged. For an optional field,
    // even an empty or null buffer overwrites it.
    if (!TextUtils.isEmpty(tempInputData) || !getRequired()) {
      getFields().put("value", tempInputData);
    }
  }

}
