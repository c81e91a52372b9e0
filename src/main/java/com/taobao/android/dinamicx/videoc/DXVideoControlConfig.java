/*
 * Video-control configuration parameterised by the type of data it handles. create() is the only
 * way to obtain an instance, and the instance it returns is typed to ViewExposeData.
 */
package com.taobao.android.dinamicx.videoc;

import com.taobao.android.dinamicx.videoc.adapter.ViewExposeData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public final class DXVideoControlConfig<VideoData> {

  @Retention(RetentionPolicy.SOURCE)
  public @interface PlayOrder {
  }

  public static DXVideoControlConfig<ViewExposeData> create() {
    DXVideoControlConfig<ViewExposeData> config = new DXVideoControlConfig<>();

    int maxResultSize = 1;
    maxResultSize = Math.max(1, maxResultSize);

    long playStartMinIntervalInMillis = 300;
    playStartMinIntervalInMillis = Math.max(0, playStartMinIntervalInMillis);

    return config;
  }

  /**
   * The constructor is private, so every instance comes from create().
   */
  private DXVideoControlConfig() {
    new HashMap<>();
  }

}
