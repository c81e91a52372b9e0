/*
 * Describes a local divider row by a DividerSpec holding a height and a background colour
 * resource. Its tag and type are fixed in code rather than read from JSON fields. Two static
 * factories give the bundle and line presets, and a spec can be swapped through setDividerSpec.
 */
package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.core.mode.entity.DividerSpec;
import com.zaldelio.android.R;

public class DividerComponent extends Component {
  /**
   * A new component starts with a default DividerSpec until setDividerSpec replaces it.
   */
  private DividerSpec dividerSpec = new DividerSpec();

  /**
   * Both presets share the page background colour and differ only in height: 8 for the bundle gap
   * and 1 for a line.
   */
  public static DividerSpec getBundleDividerSpec() {
    DividerSpec spec = new DividerSpec();
    spec.height = 8;
    spec.bgResId = R.color.colour_secondary_background_page;
    return spec;
  }

  public static DividerSpec getLineDividerSpec() {
    DividerSpec spec = new DividerSpec();
    spec.height = 1;
    spec.bgResId = R.color.colour_secondary_background_page;
    return spec;
  }

  @Override
  public String getTag() {
    // A fixed tag and type, so every instance reports "local_divider" and "local".
    return "local_divider";
  }

  @Override
  public String getType() {
    return "local";
  }

  public void setDividerSpec(DividerSpec dividerSpec) {
    this.dividerSpec = dividerSpec;
  }

  public DividerSpec getDividerSpec() {
    return dividerSpec;
  }
}
