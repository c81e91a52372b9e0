/*
 * Holds the outcome of comparing material lists: updated materials and expired materials, both
 * kept as the list references passed in.
 */
package com.zalnotra.android.splash.manager.vo;

import com.zalnotra.android.splash.db.MaterialVO;

import java.util.List;

public class CompareResultVO {

  public List<MaterialVO> updatedMaterialList;
  public List<MaterialVO> expiredMaterialList;

  public CompareResultVO(List<MaterialVO> updatedMaterialList, List<MaterialVO> expiredMaterialList) {
    this.updatedMaterialList = updatedMaterialList;
    this.expiredMaterialList = expiredMaterialList;
  }
}
