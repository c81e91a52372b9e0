/*
 * Loads a home page bean from a JSON file in the app's assets, parses it with app id "0", and
 * caches it with no practical expiry. A cached bean skips the read entirely. Otherwise the result
 * is stored, timestamped and delivered to the callback synchronously, and action() returns false.
 */
package com.zalnotra.android.homepage.main.preload.loader;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.diagnosis.base.HomepageUtils;
import com.alibaba.fastjson.JSON;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.main.preload.IPreLoadCallback;
import com.zalnotra.android.homepage.utils.BaseUtils;
import com.zalnotra.android.homepage.utils.LazStringUtils;
import com.zalnotra.android.i18n.I18NMgt;

public final class FilePreLoader extends BasePreLoader<AriseHpBean> {
    public FilePreLoader(IPreLoadCallback callback) {
        super(callback, Type.File, Integer.MAX_VALUE);
    }

    @Override
    public final boolean action() {
        if (hasValidData()) {
            getSafeCallback().callback(mCacheData, getType());
            return false;
        }
        String key = LazStringUtils.getCacheKeyV2(LazGlobal.application);
        // When no asset matches the default key, falls back to a key qualified by the environment
        // language subtag.
        if (!BaseUtils.isAssertExist(LazGlobal.application, key, "")) {
            key = LazStringUtils.getCacheKeyV2(LazGlobal.application, I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getSubtag());
        }
        String json = BaseUtils.readAssetCache(LazGlobal.application, key);

        // Whatever parseHpBean returns, including null, is cached and delivered. A null cache
        // fails hasValidData, so the next call reads the asset again.
        AriseHpBean bean = HomepageUtils.parseHpBean(JSON.parseObject(json), "0");


        mCacheData = bean;
        mCacheTime = System.currentTimeMillis();

        getSafeCallback().callback(mCacheData, getType());

        AppLogger.info("PreloadDebug", "file loader get bean: " + bean);
        return false;
    }
}
