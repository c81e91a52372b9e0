package com.zalnotra.android.logistics.delivery.component.biz;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * Wraps need-help data unchanged and adds no accessors; this is the class the factory builds for
 * the "needHelp" tag.
 */
public class NeedHelpComponent extends Component {
  public NeedHelpComponent(@NonNull JSONObject data) {
    super(data);
  }
}
