package com.zalnotra.android.logistics.delivery.component.biz;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

/**
 * Wraps collection point data unchanged and adds no accessors of its own; this is the class the
 * factory builds for the "collectionPoint" tag.
 */
public class CollectionPointComponent extends Component {
  public CollectionPointComponent(@NonNull JSONObject data) {
    super(data);
  }

}
