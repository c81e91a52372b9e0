package com.zalnotra.android.logistics.delivery.component.biz;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * Wraps tracking info data unchanged and adds no accessors of its own.
 */
public class TrackInfoComponent extends Component {

  public TrackInfoComponent(@NonNull JSONObject data) {
    super(data);
  }
}
