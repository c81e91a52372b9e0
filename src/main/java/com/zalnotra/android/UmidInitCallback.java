/*
 * Handles the UMID init result: on success it records a success metric and puts the token into the
 * x-umidtoken header through MtopSetting.g; otherwise it records a failure carrying the code as
 * text.
 */
package com.zalnotra.android;

import com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx;

import mtopsdk.mtop.intf.MtopSetting;
import tracking.AliPayTracker;

final class UmidInitCallback implements IUMIDInitListenerEx {

  /**
   * 初始化结果：
   * 1、200 成功；
   * 2、其他：失败。
   */
  @Override
  public final void onUMIDInitFinishedEx(String umidToken, int code) {
    if (code == 200) {
      //success
      AliPayTracker.commitSuccess(0, 1);
      MtopSetting.g("HEADER", "x-umidtoken", umidToken);
    } else {
      //failed
      AliPayTracker.commitFailure(0, -1, String.valueOf(code));
    }
  }
}
