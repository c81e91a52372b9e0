/*
 * Holds the image monitor's size and time limits, starting at 819200 and 5000. parseConfig lets
 * the base class parse first, then overwrites each limit only when its key is present in the
 * injected JSON.
 */
package com.zalnotra.android.nexp.image;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpBaseConfig;

public final class ImageConfig extends NExpBaseConfig {

  private int oversizeThreshold = 819200;
  private int overtimeThreshold = 5000;

  public ImageConfig(JSONObject injectedConfig) {
    super(injectedConfig);
  }

  @Override
  public final NExpBaseConfig parseConfig() {
    super.parseConfig();

    // An exception here stops reading but keeps whatever limits were already set, and the method
    // still returns this.
    try {
      if (config.containsKey("image_oversize")) {
        oversizeThreshold = config.getIntValue("image_oversize");
      }
      if (config.containsKey("image_overtime")) {
        overtimeThreshold = config.getIntValue("image_overtime");
      }
    } catch (Exception e) {

    }
    return this;
  }

  public final int getOversizeThreshold() {
    return oversizeThreshold;
  }

  public final int getOvertimeThreshold() {
    return overtimeThreshold;
  }
}
