/*
 * Supplies the video SDK runtime with its session callbacks. These are a fixed app code and spm A
 * value, the current account's id and name, a constant shop id of 0, and the Mtop instance from
 * MtopProvider. SessionRuntime receives a new instance each time the holder initialises it.
 */
package com.alvavia.android.homepage.second.viewholder.style;

import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.videosdk.runtime.VideoSdkRuntimeCallbacks;

import mtopsdk.mtop.intf.Mtop;

final class VideoSdkRuntimeConfig implements VideoSdkRuntimeCallbacks {
  @Override
  public final String getAppBizCode() {
    return "Lazada_buyer";
  }

  @Override
  public final String getUserId() {
    return LazAccountProvider.getInstance().getId();
  }

  @Override
  public final String getUserName() {
    return LazAccountProvider.getInstance().getName();
  }

  @Override
  public final long getShopId() {
    return 0L;
  }

  @Override
  public final Mtop getMtopInstance() {
    return com.alibaba.poplayer.utils.MtopProvider.getMtop();
  }

  @Override
  public final String getSpmA() {
    // This value matches the first segment of the spm strings built by the content view holders.
    return "a2a4p";
  }

  VideoSdkRuntimeConfig() {
  }
}
