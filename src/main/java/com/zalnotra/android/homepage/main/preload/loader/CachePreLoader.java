/*
 * Builds the home page bean from the locally persisted component and global caches, with no
 * practical expiry because mMaxAge is Integer.MAX_VALUE. action() runs synchronously. It first
 * reuses a result already produced by a pre-read step, waits briefly when that read is still in
 * flight, and reads the cache itself as a last resort. It then reports mCacheData to the callback
 * and returns false.
 */
package com.zalnotra.android.homepage.main.preload.loader;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.homepage.arise.AriseComponent;
import com.zalnotra.android.homepage.arise.AriseGlobalBean;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.main.preload.IPreLoadCallback;
import com.zalnotra.android.homepage.utils.CollectionUtils;
import com.zalnotra.android.homepage.utils.LazHPDataPersistenceUtils;

import java.util.List;

public final class CachePreLoader extends BasePreLoader<AriseHpBean> {
    public CachePreLoader(IPreLoadCallback callback) {
        super(callback, Type.Cache, Integer.MAX_VALUE);
    }

    @Override
    public final boolean action() {
        if (!hasValidData()) {
            List<AriseComponent> ariseComponents = LazHPDataPersistenceUtils.getPrReadHPComponentCache();

            if (ariseComponents == null) {
                long start = System.currentTimeMillis();
                // busy-wait up to 1.5s for a pending cache read to finish
                while (LazHPDataPersistenceUtils.readCachePending
                        && System.currentTimeMillis() - start < 1500L) {
                }

                // Rechecked after the wait because the pending read may have stored its result in
                // the meantime.
                ariseComponents = LazHPDataPersistenceUtils.getPrReadHPComponentCache();

                if (ariseComponents == null) {
                    ariseComponents = LazHPDataPersistenceUtils.preReadHPComponentCache(LazGlobal.application);
                }
            }

            AriseGlobalBean ariseGlobalBean = LazHPDataPersistenceUtils.getPrReadHPCache();

            if (ariseGlobalBean == null) {
                ariseGlobalBean = LazHPDataPersistenceUtils.preReadHPCache(LazGlobal.application);
            }

            // The bean is replaced only when components exist. With a null or empty list,
            // mCacheData keeps its previous value, possibly null, and the global bean that was
            // read is discarded.
            if (!CollectionUtils.isEmpty(ariseComponents)) {
                mCacheData = new AriseHpBean();
                mCacheData.components = ariseComponents;
                mCacheData.global = ariseGlobalBean;
            }

            // Stamped even when nothing was found. While mCacheData is null, hasValidData still
            // fails, so the next call reads again.
            mCacheTime = System.currentTimeMillis();
        }
        getSafeCallback().callback(mCacheData, getType());
        return false;
    }
}
