/*
 * Wraps a single card response. isValid needs the success flag, a card, and both template and data
 * set on that card.
 */
package com.zalnotra.aios.base.dinamic.model;

import android.annotation.SuppressLint;

@SuppressLint({"ParcelCreator"})
public class DxDataObject extends TypedObject {
  public long rt;
  public boolean isSucc;
  public String msg;

  public DxCardItem data;

  @Override
  public String toString() {
    return "DxDataObject{isSucc=" + isSucc + ",dx=" + data + "}@" + Integer.toHexString(hashCode());
  }

  public boolean isValid() {
    return isSucc && data != null && data.isValid();
  }
}
