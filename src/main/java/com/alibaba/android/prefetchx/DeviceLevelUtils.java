/*
 * Reads the hardware evaluator's outline info to expose the device and runtime levels, either as a
 * map or as a high-end check; both methods swallow every Throwable, so callers never see an
 * exception.
 */
package com.alibaba.android.prefetchx;

import androidx.annotation.NonNull;

import com.ali.alihadeviceevaluator.AliHAHardware;

import java.util.HashMap;

/**
 * 设备档位工具类
 */
public final class DeviceLevelUtils {

  @NonNull
  public static HashMap getDeviceLevels() {
    // The map stays empty when the outline info is null or a call throws; otherwise both keys are
    // set.
    HashMap map = new HashMap(2);
    try {
      AliHAHardware.OutlineInfo outlineInfo = AliHAHardware.getInstance().getOutlineInfo();
      if (outlineInfo != null) {
        map.put("deviceLevel", outlineInfo.deviceLevel);
        map.put("runtimeLevel", outlineInfo.runtimeLevel);
      }
    } catch (Throwable ignore) {
    }
    return map;
  }

  @NonNull
  public static boolean isHighLevelDevice() {
    try {
      AliHAHardware.OutlineInfo outlineInfo = AliHAHardware.getInstance().getOutlineInfo();
      // Only deviceLevel 2 counts as high; a null outline or any failure yields false.
      if (outlineInfo != null && (outlineInfo.deviceLevel == 2)) {
        return true;
      }
    } catch (Throwable ignore) {
    }
    return false;
  }
}
