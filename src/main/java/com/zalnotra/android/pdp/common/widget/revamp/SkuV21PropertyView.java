/*
 * Layout that implements ParamsCallback and keeps two listeners, one for SKU item changes and one
 * for color clicks. Each listener is stored by its own setter, and a later call replaces the
 * earlier one.
 */
package com.zalnotra.android.pdp.common.widget.revamp;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.zalnotra.android.pdp.common.adapter.ISkuItem;
import com.zalnotra.android.pdp.common.logic.OnColorClickCallback;
import com.zalnotra.android.pdp.common.logic.OnSkuItemChangedCallback;
import com.zalnotra.android.pdp.common.logic.ParamsCallback;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuV21PropertyView extends RelativeLayout implements ParamsCallback {

  /**
   * Set only through setCallback; null until then.
   */
  private OnSkuItemChangedCallback skuItemChangedCallback;
  /**
   * Set only through setOnColorClickCallback; null until then.
   */
  private OnColorClickCallback colorClickCallback;

  public void setCallback(OnSkuItemChangedCallback callback) {
    skuItemChangedCallback = callback;
  }

  public void setOnColorClickCallback(OnColorClickCallback colorClickCallback) {
    this.colorClickCallback = colorClickCallback;
  }

  public void setPropertyModel(int i, final SkuPropertyModel skuPropertyModel, final Map<String, Boolean> selectedStatus, int mainImage) {
    TextUtils.isEmpty(skuPropertyModel.sizeChartURL);
    throw null;
  }

  @Override
  public final void onParams(HashMap position, Map disableStatus) {
    throw null;
  }

  /**
   * Returns -1 in every case, so callers never get a selected position from this method.
   */
  public int getSelectPosition() {
    return -1;
  }

  @NonNull
  public List<ISkuItem> getItems() {
    return null;
  }

  protected SkuV21PropertyView() {
    super(null);
  }
}
