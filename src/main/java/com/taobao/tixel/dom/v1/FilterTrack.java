/*
 * A filter track with a weight and a color palette path, plus a content directory that can be set
 * but not read.
 */
package com.taobao.tixel.dom.v1;

import java.io.File;

public interface FilterTrack
    extends Track {

  public float getWeight();

  public String getColorPalettePath();

  public void setWeight(float weight);

  public void setColorPalettePath(String path);

  public void setContentDir(File dir);
}
