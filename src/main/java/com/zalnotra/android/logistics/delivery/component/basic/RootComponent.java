/*
 * Root component of the delivery page, whose getTitle reads the "title" field of its data.
 */
package com.zalnotra.android.logistics.delivery.component.basic;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class RootComponent extends Component {

  public RootComponent(@NonNull JSONObject data) {
    super(data);
  }

  public String getTitle() {
    return getString("title");
  }
}
