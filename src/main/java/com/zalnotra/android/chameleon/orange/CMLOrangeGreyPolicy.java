/*
 * Decides whether this device falls inside a grey-release ratio given in ten-thousandths, by
 * bucketing a hash of the device identifier so the answer stays stable per device.
 */
package com.zalnotra.android.chameleon.orange;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.ut.device.UTDevice;

public class CMLOrangeGreyPolicy {
  public int ratio;             // 灰度比例(万分之)
  public CMLOrangeTemplateConfig pre;   // 如果不在灰度范围内使用的模板

  /**
   * 当前用户是否在灰度区间内
   */
  public final boolean isInGreyRatio() {
    int greyRatio = this.ratio;
    String utdid = UTDevice.getUtdid(LazGlobal.application);
    boolean ratioValid = !TextUtils.isEmpty(utdid);
    try {
      // For example, ratio 2500 admits buckets 0 to 2499, about a quarter of devices. Ratio 0
      // admits none, and an empty identifier is always outside.
      return (ratioValid ? (Math.abs(utdid.hashCode()) % 10000) < greyRatio : false);
    } catch (Exception e) {
      return false;
    }
  }
}
