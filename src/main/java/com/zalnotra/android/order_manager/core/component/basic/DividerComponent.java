/*
 * Holds a locally created divider that is not built from JSON: its tag and type are fixed strings,
 * and its layout sits in a DividerSpec that starts as a fresh instance and can be replaced.
 */
package com.zalnotra.android.order_manager.core.component.basic;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.order_manager.core.component.entity.DividerSpec;

public class DividerComponent extends Component {
  private DividerSpec dividerSpec = new DividerSpec();

  public DividerSpec getDividerSpec() {
    return dividerSpec;
  }

  @Override
  public String getTag() {
    return "local_divider";
  }

  @Override
  public String getType() {
    return "local";
  }

  public void setDividerSpec(DividerSpec dividerSpec) {
    this.dividerSpec = dividerSpec;
  }
}
