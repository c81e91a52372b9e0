/*
 * Wraps a component's JSON fields under its own type and adds no accessors of its own.
 */
package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class AddressOccupiedComponent extends Component {

  public AddressOccupiedComponent(JSONObject fields) {
    super(fields);
  }
}
