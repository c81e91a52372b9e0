package com.zalnotra.aios.base.dinamic.model;

import com.zalnotra.aios.base.core.IDataObject;

/**
 * Holds the page-level span count and four margins, stored as doubles.
 */
public class DxPageLayout implements IDataObject {
  public int maxSpanCount;
  public double marginLeft;
  public double marginTop;
  public double marginRight;
  public double marginBottom;
}
