/*
 * Persists the splash material list as one MaterialListWrapper under SPLASH_LIST_KEY: JSON text in
 * SharedPrefHelper is the primary copy, and iavfsCache holds a second copy when it is non-null.
 * Each write either reloads the wrapper through queryListWrapper or builds a new one, changes it,
 * and stores the whole wrapper again through saveMaterialWrapper. The mutators are synchronized on
 * the single instance from getInstance, so these read-modify-write sequences do not interleave;
 * queryAll is not synchronized.
 */
package com.zalnotra.android.splash.db;

import android.taobao.windvane.cache.g_2;

import com.alibaba.fastjson.JSON;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.taobao.alivfssdk.cache.a_2;
import com.taobao.alivfssdk.cache.i_2;

import java.util.List;

public class MaterialDataSource {

    protected static MaterialDataSource INSTANCE;
    protected static final String TAG = "SPLASH_DB";
    protected static final String SPLASH_DB_NAME = "splash_db";
    protected static final String SPLASH_LIST_KEY = "SPLASH_LIST_KEY";
    protected static i_2 iavfsCache = null;

    /**
     * The JSON is parsed only when g_2.o returns false for the stored string, and the cache is
     * consulted only when that yields no wrapper. Any exception is swallowed, and the method
     * returns what was read so far, which may be null.
     */
    private static MaterialListWrapper queryListWrapper(String type) {
        MaterialListWrapper materialList = null;
        try {
            String listJson = SharedPrefHelper.getString(SPLASH_LIST_KEY, null);
            if (!g_2.o(listJson)) {
                materialList = JSON.parseObject(listJson, MaterialListWrapper.class);
            }
            if (materialList == null && iavfsCache != null) {
                materialList = (MaterialListWrapper) ((a_2) iavfsCache).c0(SPLASH_LIST_KEY);
            }
        } catch (Exception e) {
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,
                "queryListWrapper---type:" + type + "---" + "wrapper:" + materialList);
        return materialList;
    }

    private static void saveMaterialWrapper(MaterialListWrapper wrapper, String type) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG,
                "saveMaterialWrapper---type:" + type + "---" + wrapper.materialVOList);
        // Both stores are written inside one try, so if JSON serialization or the preference write
        // fails, the cache write is skipped and the error is discarded.
        try {
            String listJson = JSON.toJSONString(wrapper);
            SharedPrefHelper.putString(SPLASH_LIST_KEY, listJson);
            if (iavfsCache != null) {
                ((a_2) iavfsCache).K(SPLASH_LIST_KEY, wrapper);
            }

        } catch (Exception e) {
        }

    }


    /**
     * When nothing is stored, nothing is written; otherwise the first entry with the same
     * materialId is removed and the whole list is saved back.
     */
    public synchronized void deleteMaterial(MaterialVO materialVO) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "deleteMaterial: " + materialVO);
        MaterialListWrapper materialListWrapper = queryListWrapper("deleteMaterial");
        if (materialListWrapper != null) {
            materialListWrapper.deleteMaterial(materialVO);
            saveMaterialWrapper(materialListWrapper, "deleteMaterial");
        }
    }


    public List<MaterialVO> queryAll() {
        MaterialListWrapper queryListWrapper = queryListWrapper("queryAll");
        if (queryListWrapper != null) {
            // Null means that nothing was stored or that reading failed.
            return queryListWrapper.materialVOList;
        } else {
            return null;
        }
    }


    /**
     * Replaces the stored list entirely with materialVoList, without merging old entries, so their
     * lastShowTime values are not carried over.
     */
    public synchronized void saveAll(List<MaterialVO> materialVoList) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "saveOrUpdate: " + materialVoList);
        MaterialListWrapper materialListWrapper = new MaterialListWrapper();
        materialListWrapper.addAll(materialVoList);
        saveMaterialWrapper(materialListWrapper, "saveAll");
    }


    public synchronized void saveOrUpdate(MaterialVO materialVO) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "saveOrUpdate Material2: " + materialVO);
        MaterialListWrapper materialListWrapper = queryListWrapper("saveOrUpdate");
        if (materialListWrapper == null) {
            materialListWrapper = new MaterialListWrapper();
            materialListWrapper.addMaterialVO(materialVO);
        } else {
            materialListWrapper.saveUpdateMaterial(materialVO);
        }
        saveMaterialWrapper(materialListWrapper, "saveOrUpdate2");
    }


    public synchronized void saveOrUpdate(List<MaterialVO> materialVoList) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "saveOrUpdate Material1: " + materialVoList);
        MaterialListWrapper materialListWrapper = queryListWrapper("saveOrUpdate");
        if (materialListWrapper == null) {
            materialListWrapper = new MaterialListWrapper();
            materialListWrapper.addAll(materialVoList);
        } else {
            // Each item is merged by materialId; when nothing is stored yet, the given list is
            // stored as it is, without per-item merging.
            for (MaterialVO materialVO : materialVoList) {
                materialListWrapper.saveUpdateMaterial(materialVO);
            }
        }
        saveMaterialWrapper(materialListWrapper, "saveOrUpdate");
    }


    MaterialDataSource() {
    }

    /**
     * Return the only instance of this class(single instance mode).
     */
    public static MaterialDataSource getInstance() {
        // The lock is the SPLASH_DB_NAME string constant, so the instance is created once even
        // when getInstance is called from several threads.
        synchronized (SPLASH_DB_NAME) {
            if (INSTANCE == null) {
                INSTANCE = new MaterialDataSource();
            }

            return INSTANCE;
        }
    }
}
