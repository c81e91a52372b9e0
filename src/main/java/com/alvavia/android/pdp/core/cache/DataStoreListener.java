package com.alvavia.android.pdp.core.cache;

import androidx.annotation.NonNull;

import com.alvavia.android.pdp.core.detail.AriseDetailModel;

/**
 * 商详页 - 数据缓存监听 接口
 */
public interface DataStoreListener {

  /**
   * fullLoad is true when a full page model was loaded and false when only the SKU changed.
   */
  void onDetailChanged(@NonNull AriseDetailModel ariseDetailModel, boolean fullLoad);
}
