/*
 * A sticker track with a nullable path that is set from a File or a String and read back as a
 * String.
 */
package com.taobao.tixel.dom.v1;

import androidx.annotation.Nullable;

import java.io.File;

public interface StickerTrack
    extends Track {

  public void setPath(@Nullable File path);

  public void setPath(@Nullable String path);

  @Nullable
  public String getPath();
}
