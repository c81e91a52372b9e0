/*
 * Returns the stored splash materials that match the current environment country code and language
 * tag according to SplashShowChecker.isMaterialMatch. Both inspector overrides lead to
 * getAllAvailableMaterials, which reads every row from MaterialDataSource. The listener form runs
 * it on the ThreadPoolManager executor and reports the list, or null, on that worker thread.
 */
package com.zalnotra.android.splash.manager;

import android.taobao.windvane.cache.MiscUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.login.user.fragment.LogMessageHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.splash.db.MaterialDataSource;
import com.zalnotra.android.splash.db.MaterialVO;
import com.zalnotra.android.splash.utils.ThreadPoolManager;
import com.zalnotra.android.splash.utils.SplashShowChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地开屏物料获取
 */
public class LocalMaterialInspectorImpl implements IMaterialInspector<Boolean, List<MaterialVO>> {

    private static final String TAG = "SPLASH_LOCAL_FETCHER";

    /**
     * 这个方法必须在子线程调用
     */
    private List<MaterialVO> getAllAvailableMaterials(Boolean isColdBoot){
        // The I18NMgt lookups sit outside the try, so an exception there escapes. The async
        // wrapper catches it and reports null.
        I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
        String countryCode = i18NMgt.getENVCountry().getCode();
        String language = i18NMgt.getENVLanguage().getTag();
        LogMessageHelper.appendAndLog(new StringBuilder("asyncGetAvailableMaterial.isColdBoot: ").append(isColdBoot).append(" countryCode： ").append(countryCode).append(" language： "), language, TAG);

        try {
            // Null comes back for an empty table or any exception, while a non-empty table with no
            // match gives an empty list, so callers must handle both.
            List<MaterialVO> alls = MaterialDataSource.getInstance().queryAll();
            if (MiscUtils.isEmptyCollection(alls)) {
                return null;
            }
            return getAvailableMaterials(alls, isColdBoot, countryCode, language);
        } catch (Exception e) {

        }
        return null;
    }

    private void asyncGetAllMaterials(Boolean isColdBoot, InspectorListener<List<MaterialVO>> listener) {
        a_2.c(TAG, "asyncGetAllMaterials.isColdBoot: " + isColdBoot);
        // The PriorityRunnable here uses its no-argument constructor, unlike the tasks in
        // AvailableMaterialInspectorImpl, which pass 8.
        ThreadPoolManager.getInstance().getExecutor().execute(new ThreadPoolManager.PriorityRunnable() {
            @Override
            public void run() {
                List<MaterialVO> availableMaterials = null;
                try {
                    availableMaterials = getAllAvailableMaterials(isColdBoot);
                } catch (Exception e) {

                }
                if (listener != null) {
                    listener.onResult(availableMaterials);
                }
            }
        });
    }



    /**
     * Returns a new list, never null, that keeps the stored order of the materials passing
     * isMaterialMatch.
     */
    private List<MaterialVO> getAvailableMaterials(List<MaterialVO> originalMaterials, Boolean isColdBoot, String countryCode, String language){
        List<MaterialVO> originalExtractMaterials = new ArrayList<MaterialVO>();
        for (int i = 0; i < originalMaterials.size(); i++) {
            MaterialVO vo = originalMaterials.get(i);
            if (SplashShowChecker.isMaterialMatch(vo, countryCode, language)) {
                originalExtractMaterials.add(vo);
            }
        }
        return originalExtractMaterials;
    }

    @Override
    public List<MaterialVO> inspector(Boolean param) {
        return getAllAvailableMaterials(param);
    }

    @Override
    public void inspector(Boolean param, InspectorListener<List<MaterialVO>> listener) {
        asyncGetAllMaterials(param, listener);
    }



}
