/*
 * Holds a page's layout and card list. getItemCount counts a null list as zero items.
 */
package com.zalnotra.aios.base.dinamic.model;

import com.zalnotra.aios.base.core.IListResponse;

import java.util.List;

public class DxCardItemList implements IListResponse {
  //页面整体布局配置
  public DxPageLayout layout;
  //DX组件列表
  public List<DxCardItem> dataList;

  @Override
  public long getItemCount() {
    return dataList != null ? dataList.size() : 0;
  }
}
