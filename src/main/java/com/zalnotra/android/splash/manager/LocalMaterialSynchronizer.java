/*
 * Applies the outcome of a material comparison. onResult saves the updated materials through
 * MaterialDataSource.saveAll, deletes downloaded videos of synced expired materials, and then
 * preloads resources for updated materials not yet synced. Types 3 and 4 go through
 * VideoMaterialLoader, and any other type being preloaded goes through ImageMaterialLoader.
 * syncAllLocalMaterials repeats the preload step over every stored row.
 */
package com.zalnotra.android.splash.manager;

import android.taobao.windvane.cache.MiscUtils;

import com.ali.ha.fulltrace.a_2;
import com.alibaba.analytics.core.network.d_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.splash.db.MaterialDataSource;
import com.zalnotra.android.splash.db.MaterialVO;
import com.zalnotra.android.splash.manager.loader.ImageMaterialLoader;
import com.zalnotra.android.splash.manager.loader.VideoMaterialLoader;
import com.zalnotra.android.splash.manager.vo.CompareResultVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步开屏物料
 *
 */
public class LocalMaterialSynchronizer implements IMaterialInspector.InspectorListener<CompareResultVO> {
    private static final String TAG = "SPLASH_SYNC";

    /**
     * 删除本地已经下载好的视频
     */
    private void removeMaterials(List<MaterialVO> removeMaterials) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, a_2.a("start remove expired materials: ").append(removeMaterials != null ? Integer.valueOf(removeMaterials.size()) : null).toString());
        if (MiscUtils.isEmptyCollection(removeMaterials)) {
            return;
        }
        for (MaterialVO removeMaterial : removeMaterials) {
            // Materials not marked isSynced are skipped during removal.
            if (!removeMaterial.isSynced) {
                continue;
            }

            // Types 1 and 2 are skipped explicitly; any type other than 3 or 4 also passes through
            // without action.
            if (1 == removeMaterial.getMaterialType()
                    || 2 == removeMaterial.getMaterialType()) {
                continue;
            }
            if (4 == removeMaterial.getMaterialType()
                    || 3 == removeMaterial.getMaterialType()) {

                VideoMaterialLoader videoMaterialLoader = new VideoMaterialLoader(removeMaterial);
                videoMaterialLoader.delete();
            }
        }
    }

    private void syncMaterialResource(List<MaterialVO> updatedMaterials) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, a_2.a("start sync updated materials: ").append(updatedMaterials != null ? Integer.valueOf(updatedMaterials.size()) : null).toString());
        if (MiscUtils.isEmptyCollection(updatedMaterials)) {
            return;
        }
        for (MaterialVO updatedMaterial : updatedMaterials) {
            // Already synced materials are not preloaded again.
            if (updatedMaterial.isSynced) {
                continue;
            }
            // Unless isMobilePreload is set, a material is skipped whenever d_2.l returns false
            // for the application.
            if (!updatedMaterial.isMobilePreload && !d_2.l(LazGlobal.application)) {
                continue;
            }
            if (4 == updatedMaterial.getMaterialType()
                    || 3 == updatedMaterial.getMaterialType()) {
                VideoMaterialLoader videoMaterialLoader = new VideoMaterialLoader(updatedMaterial);
                videoMaterialLoader.preload();
                continue;
            }
            // Every type other than 3 or 4, including unknown values, is preloaded as an image.
            ImageMaterialLoader imageMaterialLoader = new ImageMaterialLoader(updatedMaterial);
            imageMaterialLoader.preload();
        }
    }

    @Override
    public void onResult(CompareResultVO result) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "onResult: " + result);
        if (result == null) {
            return;
        }
        // Only updatedMaterialList is saved; expired entries go to removeMaterials, which deletes
        // video resources but does not remove rows from the table.
        List<MaterialVO> localMaterialList = new ArrayList<MaterialVO>();
        if (!MiscUtils.isEmptyCollection(result.updatedMaterialList)) {
            localMaterialList.addAll(result.updatedMaterialList);
        }

        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "onResult---localMaterialList：: " + localMaterialList);
        if (!MiscUtils.isEmptyCollection(localMaterialList)) {
            MaterialDataSource.getInstance().saveAll(localMaterialList);
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, a_2.a("onResult---removeMaterials：: ").append(result.expiredMaterialList).toString());
        // Removal is called before preloading, and both use the lists from this one result.
        removeMaterials(result.expiredMaterialList);
        syncMaterialResource(localMaterialList);
    }

    private void addNewMaterials(List<MaterialVO> localMaterialList, List<MaterialVO> adds) {
        if (!MiscUtils.isEmptyCollection(adds)) {
            localMaterialList.addAll(adds);
        }
    }

    /**
     * 替换同id的物料时保留本地的上次展示时间，不被更新覆盖
     */
    private void updateMaterials(List<MaterialVO> localMaterialList, List<MaterialVO> updates) {
        // For each update, the first list entry with the same materialId is replaced at the same
        // index after its lastShowTime is copied onto the update object, which is modified.
        // Updates whose id is not in the list are dropped, not appended.
        if (!MiscUtils.isEmptyCollection(updates)) {
            for (MaterialVO update : updates) {
                for (int i = 0; i < localMaterialList.size(); i++) {
                    MaterialVO remoteMaterial = localMaterialList.get(i);
                    if (MiscUtils.equalsNullSafe(remoteMaterial.materialId, update.materialId)) {
                        update.setLastShowTime(remoteMaterial.getLastShowTime());
                        localMaterialList.remove(i);
                        localMaterialList.add(i, update);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns null instead of throwing when the query fails.
     */
    public List<MaterialVO> getAllLocalMaterials(){
        try {
            return MaterialDataSource.getInstance().queryAll();
        }catch (Exception e){

        }
        return null;
    }


    public void syncAllLocalMaterials(){
        List<MaterialVO> allLocalMaterials = getAllLocalMaterials();
        if(MiscUtils.isEmptyCollection(allLocalMaterials))
            return;
        // Every stored material passes through the same isSynced and isMobilePreload checks as in
        // onResult, so only unsynced entries are preloaded.
        syncMaterialResource(allLocalMaterials);
    }
}
