/*
 * Built from a non-null DXVideoControlConfig typed to ViewExposeData, and exposes a prepare()
 * method for callers.
 */
package com.taobao.android.dinamicx.videoc;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.videoc.adapter.ViewExposeData;

public final class VideoControlHelper {

  public VideoControlHelper(@NonNull DXVideoControlConfig<ViewExposeData> config) {
  }

  public final void prepare() {
  }

}
