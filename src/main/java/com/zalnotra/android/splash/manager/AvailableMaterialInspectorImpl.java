/*
 * Picks the single splash material to show from the locally stored list, moving on past the one
 * recorded as last shown. The public entry points read the rows from MaterialDataSource, the
 * environment country code and language tag from I18NMgt, and the last shown id from
 * SplashPrefHelper. They pass these to the private overload, which finds the index after that id
 * and scans forward for the first material that SplashShowChecker.shouldShow accepts. If none
 * qualifies, it restarts from the top, and it finally drops the pick if its id is in the
 * SplashOrangeConfig offline list. The inspector overrides run this either on the calling thread
 * or on the ThreadPoolManager executor with a listener.
 */
package com.zalnotra.android.splash.manager;

import android.taobao.windvane.cache.MiscUtils;

import androidx.fragment.app.v_2;

import com.alibaba.android.dingtalk.anrcanary.reason.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.splash.config.SplashPrefHelper;
import com.zalnotra.android.splash.config.SplashOrangeConfig;
import com.zalnotra.android.splash.db.MaterialDataSource;
import com.zalnotra.android.splash.db.MaterialVO;
import com.zalnotra.android.splash.utils.ThreadPoolManager;
import com.zalnotra.android.splash.utils.SplashShowChecker;

import java.util.HashMap;
import java.util.List;

public class AvailableMaterialInspectorImpl implements IMaterialInspector<Boolean, MaterialVO>{
    private static final String TAG = "SPLASH_LOCAL_FETCHER";

    /**
     * Returns true only when the material is non-null and its materialId equals one of the ids
     * from SplashOrangeConfig.getOfflineMaterialIds. A null material, or a null or empty id array,
     * yields false, and the loop stops at the first match.
     */
    private boolean checkMatchOfflineConfig(MaterialVO availableMaterial) {
        String[] offlineMids = SplashOrangeConfig.getOfflineMaterialIds();
        boolean isOfflineMaterial = false;
        if (availableMaterial != null) {
            if (offlineMids != null && offlineMids.length != 0) {
                for (String mid : offlineMids) {
                    if (MiscUtils.equalsNullSafe(mid, availableMaterial.materialId)) {
                        isOfflineMaterial = true;
                        break;
                    }
                }
            }

        }
        return isOfflineMaterial;
    }

    /**
     * 这个方法必须在子线程调用
     */
    public MaterialVO getAvailableMaterial(boolean isColdBoot){
        a_2.a("getAvailableMaterial---isColdBoot:", isColdBoot, TAG);
        MaterialVO materialVO = null;
        if (isColdBoot) {
            // 冷启动的时候需要同步获取物料数据
            SplashMaterialManager.getInstance().checkAndSyncMaterial(500L, "LifeCycleListenerManager");
        }
        // An empty table returns null. Any exception from the query or the selection is swallowed,
        // so the method then returns whatever materialVO held, which is null unless selection had
        // already finished.
        try {
            List<MaterialVO> alls = MaterialDataSource.getInstance().queryAll();
            if (MiscUtils.isEmptyCollection(alls)) {
                return null;
            }

            materialVO = getAvailableMaterial(alls, isColdBoot);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "availableMaterial -> " + (materialVO == null ? "null" : materialVO.toString()));
        } catch (Exception e) {

        }
        return materialVO;
    }

    /**
     * Returns {earliest startTime, latest expireTime} over the materials whose regionId and
     * language equal the current environment country code and language tag. It returns null for an
     * empty list or on any exception.
     */
    public long[] getAvailableTimeIntervalForSplash(List<MaterialVO> localMaterials){
        try {
            if (MiscUtils.isEmptyCollection(localMaterials)) {
                return null;
            }

            I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
            String countryCode = i18NMgt.getENVCountry().getCode();
            String language = i18NMgt.getENVLanguage().getTag();
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "getAvailableTimeIntervalForSplash.countryCode： " + countryCode + " language： " + language);
            // Zero in either slot means not yet set, so the first match always overwrites it. For
            // example, matches (start 300, expire 500) and (start 100, expire 900) give {100,
            // 900}, and no match at all leaves {0, 0}.
            long[] result = new long[2];

            for (int i = 0; i < localMaterials.size(); i++) {
                MaterialVO vo = localMaterials.get(i);
                boolean isMatch = false;
                if (vo != null) {
                    isMatch = MiscUtils.equalsNullSafe(vo.regionId, countryCode)
                            && MiscUtils.equalsNullSafe(vo.language, language);
                }

                if (isMatch) {
                    if (result[0] == 0 || result[0] > vo.startTime) {
                        result[0] = vo.startTime;
                    }

                    if (result[1] == 0 || result[1] < vo.expireTime) {
                        result[1] = vo.expireTime;
                    }
                }
            }
            return result;
        } catch (Exception e) {
            v_2.c(e, com.ali.ha.fulltrace.a_2.a("getAvailableTimeIntervalForSplash.error： "), TAG);
        }
        return null;
    }

    /**
     * Moves the blocking lookup onto the shared ThreadPoolManager executor as a PriorityRunnable
     * built with 8. The listener is invoked on that worker thread, with null when nothing is
     * available or the lookup threw.
     */
    private void asyncGetAvailableMaterial(boolean isColdBoot, IMaterialInspector.InspectorListener<MaterialVO> listener) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "asyncGetAvailableMaterial.isColdBoot: " + isColdBoot);
        ThreadPoolManager.getInstance().getExecutor().execute(new ThreadPoolManager.PriorityRunnable(8) {
            @Override
            public void run() {
                MaterialVO materialVO = null;
                try {
                    materialVO = getAvailableMaterial(isColdBoot);
                } catch (Exception e) {

                }
                if (listener != null) {
                    listener.onResult(materialVO);
                }
            }
        });
    }


    /**
     * Returns the index just after the first material whose id equals lastShowMaterialId. It wraps
     * to 0 when that material is last, and it also returns 0 when the id is absent. For example,
     * with ids [a, b, c], last shown b gives 2, c gives 0 and x gives 0.
     */
    private int findNextIndex(List<MaterialVO> originalMaterials, String lastShowMaterialId){
        for (int i = 0; i < originalMaterials.size(); i++) {
            MaterialVO vo = originalMaterials.get(i);
            if(MiscUtils.equalsNullSafe(lastShowMaterialId, vo.materialId)){
                if(i < originalMaterials.size() - 1) {
                    return i + 1;
                }else {
                    return 0;
                }
            }
        }
        return 0;
    }


    /**
     * Scans from fromIndex to the end and returns the first material that
     * SplashShowChecker.shouldShow accepts for this country and language. It never wraps; a
     * fromIndex past the end returns null without scanning.
     */
    private MaterialVO getAvailableMaterial(List<MaterialVO> originalMaterials, boolean isColdBoot,String countryCode, String language, int fromIndex){
        if(fromIndex > originalMaterials.size() - 1){
            return null;
        }

        for (int i = fromIndex; i < originalMaterials.size(); i++) {
            MaterialVO vo = originalMaterials.get(i);
            if (SplashShowChecker.shouldShow(vo, countryCode, language)) {
                return vo;
            }
        }
        return null;
    }


    private MaterialVO getAvailableMaterial(List<MaterialVO> originalMaterials, boolean isColdBoot, String countryCode, String language, String lastShowSplashId){
        // The start time is used only for the elapsed milliseconds appended after "cast:" at the
        // end.
        long startTime = System.currentTimeMillis();
        if(MiscUtils.isEmptyCollection(originalMaterials)){
            return null;
        }

        // index stays 0 when lastShowSplashId is blank or null, so selection then starts from the
        // top.
        int index = 0;
        //上次展示的不为null，计算需要展示的新的下一条数据
        if(!MiscUtils.isBlankOrNullString(lastShowSplashId)){
            index = findNextIndex(originalMaterials, lastShowSplashId);
        }
        MaterialVO availableMaterial = null;
        if (originalMaterials.size() == 1) {
            //如果只有一条数据，那么需要判断是否满足展示条件
            availableMaterial = originalMaterials.get(0);
            availableMaterial = SplashShowChecker.shouldShow(availableMaterial, countryCode, language) ? availableMaterial : null;
        }else{
            //从指定索引位置开始查询可以展示的开屏
            availableMaterial = getAvailableMaterial(originalMaterials, isColdBoot, countryCode, language, index);
            // When nothing from index onward qualifies, the search restarts at 0, so materials
            // before the last shown one are reconsidered. For example, with [a, b, c], last shown
            // b and only a showable, the scan over c fails and the retry returns a. The retry can
            // also return the material that was shown last.
            if(availableMaterial == null){
                availableMaterial = getAvailableMaterialFromTop(originalMaterials, isColdBoot, countryCode, language);
            }
        }
        HashMap<String, String> stringHashMap = new HashMap<String, String>();
        // Even a valid pick is suppressed here if its id is listed as offline. The method then
        // returns null rather than trying another candidate, and the report is sent with an empty
        // map.
        if (checkMatchOfflineConfig(availableMaterial)) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("startUp", "LocalMaterialFetcher.getAvailableMaterial match the offlineMaterialIds ");
            NExpManager.getInstance().reportWithTransformer("splash", "SplashIsOffline", stringHashMap);
            availableMaterial = null;
        }

        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("startUp", "LocalMaterialFetcher.getAvailableMaterial: " + availableMaterial + " cast: " + (System.currentTimeMillis() - startTime));
        return availableMaterial;
    }



    /**
     * Reads the whole table and applies the id-based rotation; an empty table gives null.
     * Exceptions are not caught here.
     */
    private MaterialVO getAvailableMaterial(boolean isColdBoot, String countryCode, String language, String lastShowSplashId){
        List<MaterialVO> all = MaterialDataSource.getInstance().queryAll();
        if(MiscUtils.isEmptyCollection(all)){
            return null;
        }

        return getAvailableMaterial(all, isColdBoot, countryCode, language, lastShowSplashId);
    }

    private MaterialVO getAvailableMaterialFromTop(List<MaterialVO> originalMaterials, boolean isColdBoot, String countryCode, String language){
        return  getAvailableMaterial(originalMaterials, isColdBoot, countryCode,language,0);
    }

    /**
     * Writes the material through MaterialDataSource.saveOrUpdate on the executor. A null material
     * is ignored, and a failed write is silently dropped, so callers get no confirmation.
     */
    public void asyncUpdateMaterial(final MaterialVO materialVO) {
        if (materialVO == null) {
            return;
        }
        ThreadPoolManager.getInstance().getExecutor().execute(new ThreadPoolManager.PriorityRunnable(8) {
            @Override
            public void run() {
                try {
                    MaterialDataSource.getInstance().saveOrUpdate(materialVO);
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Gathers the last shown id, country code and language tag itself before selecting, and any
     * exception during selection returns null. The I18NMgt lookups sit outside the try, so
     * failures there reach the caller.
     */
    public MaterialVO getAvailableMaterial(List<MaterialVO> originalMaterials, boolean isColdBoot){
        String lastShowSplashId = SplashPrefHelper.getLastShowSplashId();
        I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
        String countryCode = i18NMgt.getENVCountry().getCode();
        String language = i18NMgt.getENVLanguage().getTag();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "asyncGetAvailableMaterial.isColdBoot: " + isColdBoot + " lastMaterialId: " + lastShowSplashId + " countryCode： " + countryCode + " language： " + language );
        try {
            return getAvailableMaterial(originalMaterials, isColdBoot, countryCode, language, lastShowSplashId);
        }catch (Exception e) {

        }
        return null;
    }


    /**
     * For callers that already know country and language. Only the last shown id is read here, and
     * exceptions from selection propagate.
     */
    public MaterialVO getAvailableMaterial(List<MaterialVO> originalMaterials, boolean isColdBoot,String countryCode, String language){
        String lastShowSplashId = SplashPrefHelper.getLastShowSplashId();
        return getAvailableMaterial(originalMaterials, isColdBoot, countryCode, language, lastShowSplashId);
    }

    @Override
    public MaterialVO inspector(Boolean isColdBoot) {
        // Unboxing means a null isColdBoot throws NullPointerException before any lookup.
        return getAvailableMaterial(isColdBoot.booleanValue());
    }

    @Override
    public void inspector(Boolean isColdBoot, InspectorListener<MaterialVO> listener) {
        // isColdBoot is unboxed on the calling thread, so a null value throws there rather than
        // reaching the listener.
        asyncGetAvailableMaterial(isColdBoot, listener);
    }
}
