package com.zalnotra.android.rocket.pha.core;

import android.widget.ImageView;

/**
 * Groups the image quality levels, the completion listener and the per-request strategy.
 */
public interface IImageLoader {

  enum ImageQuality {
    ORIGINAL,     // 原图
    LOW,          // 低质量
    NORMAL,       // 正常质量
    HIGH,         // 高质量
    AUTO          // 自适应
  }

  /** Loads imageUrl into target (original quality). */
  void load(ImageView target, String imageUrl);

  interface ImageListener {
    void onComplete();
  }

  /**
   * Options for a single image request. The fields are public and have no defaults beyond the Java
   * zero, false and null.
   */
  class ImageStrategy {
    public int blurRadius;
    public String placeHolder;
    public boolean isSharpen;
    public ImageListener listener;
  }
}
