package com.zalnotra.android.logistics.delivery.component.biz;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads a picking code with its display text and icon from the component data; each getter reads
 * one field by name.
 */
public class PickingCodeComponent extends Component {

  public PickingCodeComponent(@NonNull JSONObject data) {
    super(data);
  }
  public String getCode(){
    return getString("code");
  }

  public String getText(){
    return getString("text");
  }

  public String getIcon(){
    return getString("icon");
  }

}
