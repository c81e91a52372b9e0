/*
 * Holds the splash material list as the single object that MaterialDataSource stores, and applies
 * merges and deletions keyed by materialId.
 */
package com.zalnotra.android.splash.db;

import android.taobao.windvane.cache.MiscUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MaterialListWrapper implements Serializable{

    public List<MaterialVO> materialVOList;

    public MaterialListWrapper() {

    }

    /**
     * 如果MaterialId相同，则更新，否则新增
     */
    public void saveUpdateMaterial(MaterialVO matertialVo) {
        boolean hasSaved = false;
        if (MiscUtils.isEmptyCollection(materialVOList)) {
            addMaterialVO(matertialVo);
            return;
        }
        for (int i = 0; i < materialVOList.size(); i++) {
            MaterialVO materialVO = materialVOList.get(i);
            if (MiscUtils.equalsNullSafe(materialVO.materialId, matertialVo.materialId)) {
                // When the stored entry has a positive lastShowTime and the incoming one does not,
                // the incoming object is changed to carry it; for example, stored 1000 and
                // incoming 0 leave 1000 on the replacement.
                if (materialVO.lastShowTime > 0 && matertialVo.lastShowTime <= 0) {
                    matertialVo.setLastShowTime(materialVO.lastShowTime);
                }
                // Removing and re-inserting at index i keeps the entry's position; only the first
                // match is replaced.
                materialVOList.remove(i);
                materialVOList.add(i, matertialVo);
                hasSaved = true;
                break;
            }
        }
        if (!hasSaved) {
            addMaterialVO(matertialVo);
        }

    }

    public void addAll(List<MaterialVO> matertialVoList) {
        // Keeps the caller's list reference and replaces any existing list, so later changes
        // through this wrapper also modify the caller's list.
        this.materialVOList = matertialVoList;
    }

    public void addMaterialVO(MaterialVO matertialVo) {
        if (materialVOList == null) {
            materialVOList = new ArrayList<>();
        }
        materialVOList.add(matertialVo);
    }

    public void deleteMaterial(MaterialVO matertialVo) {
        if (MiscUtils.isEmptyCollection(materialVOList)) {
            return;
        }
        for (int i = 0; i < materialVOList.size(); i++) {
            MaterialVO materialVO = materialVOList.get(i);
            if (MiscUtils.equalsNullSafe(materialVO.materialId, matertialVo.materialId)) {
                // Only the first entry with a matching materialId is removed.
                materialVOList.remove(i);
                break;
            }
        }
    }

}
